// Stand-in for the CSJ (Pangle) ad SDK's entry point TTAdSdk (com.bytedance.sdk.openadsdk). The
// real SDK fetches its ads from the ad network; this one builds each ad on this machine from the
// request it gets (AdNative, Creative) and calls the app's listeners as the SDK does. No network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final AdManager sManager = new AdManager();
    private static volatile Context sContext;
    private static volatile TTAdConfig sConfig;

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig config) {
        sContext = context.getApplicationContext();
        sConfig = config;
        return sManager;
    }

    /** the manager; its loads fail until init has run */
    public static TTAdManager getAdManager() {
        return sManager;
    }

    static TTAdConfig getConfig() {
        return sConfig;
    }

    static Context getContext() {
        return sContext;
    }
}
