package com.pelraria.business.app.util;

/**
 * Whether this process is the first launch after install (set once by AppInitializer).
 */
public class FirstOpenFlags {
    private static volatile boolean sFirstOpen;

    public static void setFirstOpen(boolean firstOpen) {
        sFirstOpen = firstOpen;
    }

    public static boolean isFirstOpen() {
        return sFirstOpen;
    }
}
