/*
 * Keeps process-wide static state: the application context stored by init, plus a callback and an
 * adapter that callers set and read through static accessors. init does its work only on the first
 * call, and that call also starts activity tracking. Each getter returns null until init or the
 * matching setter has run.
 */
package com.fenvenex.shadow;

import android.app.Application;
import android.content.Context;

import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.ShadowAdapter;

public class ShadowSdk
{
    private static Context context;
    private static boolean initialized;

    private static AppInfo callback;
    private static ShadowAdapter adapter;

    public static Context getContext()
    {
        return context;
    }

    /**
     * 初始化Sdk环境
     */
    public static void init(Application app)
    {
        // A second call returns here, so the first Application passed is kept and
        // ActivityTracker.init is not repeated.
        if (initialized)
            return;
        initialized = true;
        // Stores the Application itself as the shared context.
        context = app;
        ActivityTracker.init(app);
    }

    /**
     * 获取外部提供的回调信息
     */
    public static AppInfo getCallback()
    {
        return callback;
    }

    /**
     * 设置回调
     */
    public static void setCallback(AppInfo info)
    {
        // Replaces any earlier value; passing null clears it.
        callback = info;
    }

    /**
     * 获取适配器
     */
    public static ShadowAdapter getAdapter()
    {
        return adapter;
    }

    /**
     * 设置适配器
     */
    public static void setAdapter(ShadowAdapter shadowAdapter)
    {
        // Replaces any earlier adapter; passing null clears it.
        adapter = shadowAdapter;
    }

}
