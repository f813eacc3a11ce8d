package com.pelraria.business;

import android.app.Application;
import android.content.Context;

/**
 * 全局上下文：启动时由 AppInitializer 填入，之后各处通过 getContext 取应用上下文。
 */
public class AppContext {
    private static Application sApplication;
    private static Context sContext;
    private static boolean sDebug;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /**
     * 未调用 setContext 时退回 Application。
     */
    public static Context getContext() {
        return sContext != null ? sContext : sApplication;
    }
}
