// Stand-in for the Tencent X5 (TBS) web view SDK, com.tencent.smtt: its start-up. There is no X5 core
// to load here; the web view is the system's (android.webkit), as the real SDK falls back to it
// when its core is missing.
package com.tencent.smtt.sdk;

import android.content.Context;

import java.util.Map;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /** isX5Core: false, the system web view is used. */
        void onViewInitFinished(boolean isX5Core);
    }

    /** The settings tune how the X5 core is loaded; with no core they have nothing to act on. */
    public static void initTbsSettings(Map<String, Object> settings) {
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}
