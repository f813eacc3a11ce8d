// Stand-in for the CSJ (Pangle) ad SDK's TTNativeAd (com.bytedance.sdk.openadsdk): a self-rendered
// ad's events.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
