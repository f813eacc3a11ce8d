package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent Bugly's CrashReport (its crash server can't be reached here). It keeps the
 * facts the app sets and writes each caught exception it is handed to the log with them, where
 * Bugly would upload it.
 */
public class CrashReport {

    private static final String TAG = "CrashReport";

    private static String sAppId;
    private static String sAppVersion;
    private static String sAppChannel;
    private static String sUserId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
    }

    public static void setAppVersion(Context context, String version) {
        sAppVersion = version;
    }

    public static void setAppChannel(Context context, String channel) {
        sAppChannel = channel;
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void postCatchedException(Throwable thr) {
        Log.e(TAG, "caught exception (app " + sAppId + " " + sAppVersion + ", channel " + sAppChannel
                + ", user " + sUserId + ")", thr);
    }
}
