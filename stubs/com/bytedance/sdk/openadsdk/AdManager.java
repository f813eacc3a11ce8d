// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): the TTAdManager. setName/setAppId
// override the name and app id given to TTAdSdk.init for the ad natives made afterwards.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

class AdManager implements TTAdManager {

    private volatile String mName;
    private volatile String mAppId;

    @Override
    public TTAdNative createAdNative(Context context) {
        return new AdNative(context.getApplicationContext(), this);
    }

    @Override
    public TTAdManager setName(String appName) {
        mName = appName;
        return this;
    }

    @Override
    public TTAdManager setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    String getAppId() {
        TTAdConfig config = TTAdSdk.getConfig();
        if (mAppId != null) {
            return mAppId;
        }
        return config != null ? config.getAppId() : null;
    }
}
