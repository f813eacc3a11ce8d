// Stand-in for the GDT (Tencent ads) SDK's RewardVideoADListener (com.qq.e.ads.rewardvideo): a
// reward video's load and play events.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {

    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
