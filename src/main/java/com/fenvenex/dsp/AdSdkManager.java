/*
 * Process-wide entry point with three steps. getInstance creates one manager that keeps the
 * Application context, init hands that context and an AdContext to AdPipeline, and getAdManager
 * lazily creates a single LoaderDispatcher and returns it as the AdLoader.
 */
package com.fenvenex.dsp;

import android.app.Application;
import android.content.Context;

import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.interaction.LoaderDispatcher;

/**
 * 广告sdk初始化
 */
public class AdSdkManager {

    private static volatile AdSdkManager instance;

    private volatile AdLoader adManager;
    private Application application;

    private Object lock = new Object();

    private AdSdkManager(Context context) {
        // 只保存Application上下文
        application = (Application) context.getApplicationContext();
    }

    /**
     * Double-checked locking on the class. instance is volatile so a second thread can't see a
     * half-built object, and the context passed on any call after the first is ignored.
     */
    public static AdSdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager(context);
                }
            }
        }
        return instance;
    }

    public void init(AdContext adContext) {
        AdPipeline.init(application, adContext);
    }

    /**
     * Same double check, on a per-instance lock, so repeated calls return the same dispatcher.
     */
    public AdLoader getAdManager() {
        if (adManager == null) {
            synchronized (lock) {
                if (adManager == null) {
                    adManager = new LoaderDispatcher();
                }
            }
        }
        return adManager;
    }

}
