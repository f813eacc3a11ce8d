// Stand-in for the CSJ (Pangle) ad SDK's TTAdManager (com.bytedance.sdk.openadsdk): hands out the
// TTAdNative that loads ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);

    TTAdManager setName(String appName);

    TTAdManager setAppId(String appId);
}
