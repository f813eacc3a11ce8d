/*
 * Wraps a loaded RewardVideoAD as an ImageMaterialSource, using a material bean built by
 * GdtRewardVideoMaterialMapper. The constructor points the relay's video listener at this source's
 * callback dispatcher, so show and click events from the SDK reach it. showFullScreen registers
 * the caller's callback on the same relay before showing the ad.
 */
package com.android.ots.flavor.gdt;

import android.app.Activity;
import android.support.branch.source.ImageMaterialSource;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.api.RewardVideoCallback;

public class GdtRewardVideoMaterial extends ImageMaterialSource {

    private RewardVideoAD ad;
    private RewardVideoCallbackRelay eventHandler;

    public GdtRewardVideoMaterial(RewardVideoAD ad, RewardVideoCallbackRelay eventHandler) {
        super(GdtRewardVideoMaterialMapper.toMaterialBean(ad));
        this.ad = ad;
        this.eventHandler = eventHandler;
        this.eventHandler.setVideoListener(getCallbackDispatcher());
    }

    @Override
    public void showFullScreen(Activity activity, RewardVideoCallback callback) {
        // Registered before showAD so that close and error events raised while the ad is displayed
        // reach this callback.
        setCallback(callback);
        this.ad.showAD();
    }

    public void setCallback(RewardVideoCallback callback) {
        this.eventHandler.setCallback(callback);
    }

    @Override
    public void setMediaControl(MediaControl listener) {
        //do not support
    }

    @Override
    public boolean isVideo() {
        return false;
    }

}
