package com.pelraria.lib.common.utils;

import android.os.SystemClock;

/**
 * 防连点：距上次放行不足 500ms 的点击不放行。
 */
public class ClickUtil {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -MIN_INTERVAL;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }
}
