// Stand-in for the CSJ (Pangle) ad SDK's TTDrawFeedAd (com.bytedance.sdk.openadsdk): a full-screen
// portrait video feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
