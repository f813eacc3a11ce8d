package com.pelraria.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler，以及在后台线程 / 主线程执行任务。
 */
public class MainHandler {
    private static volatile Handler sHandler;

    public static Handler getInstance() {
        if (sHandler == null) {
            synchronized (MainHandler.class) {
                if (sHandler == null) {
                    sHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sHandler;
    }

    public static void runInBackground(Runnable runnable) {
        ThreadUtil.execute(runnable);
    }

    /**
     * 已在主线程时立即执行，否则投递到主线程。
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            getInstance().post(runnable);
        }
    }
}
