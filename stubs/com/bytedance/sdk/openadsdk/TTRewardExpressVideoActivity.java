// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): the player of an express reward video;
// it plays as TTRewardVideoActivity does. The app watches for this class's simple name.
package com.bytedance.sdk.openadsdk;

public class TTRewardExpressVideoActivity extends TTRewardVideoActivity {
}
