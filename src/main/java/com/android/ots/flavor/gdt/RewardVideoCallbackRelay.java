/*
 * Forwards reward video events to two targets set from outside. Show and click go to the
 * MaterialEventListener set with setVideoListener. Close and errors go to the RewardVideoCallback
 * set with setCallback. Each notify method does nothing while its target is null, so events
 * arriving before registration are dropped.
 */
package com.android.ots.flavor.gdt;

import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.RewardVideoCallback;
import com.fenvenex.shadow.mediation.source.IntFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

public class RewardVideoCallbackRelay {

    private RewardVideoCallback callback;
    private MaterialEventListener videoListener;

    public void notifyShow() {
        if (videoListener != null) {
            videoListener.onShow();
        }
    }

    public void notifyClick() {
        if (videoListener != null) {
            videoListener.onClick();
        }
    }

    public void notifyClose() {
        if (this.callback != null) {
            // Each close is reported to the callback as a reward carrying IntFlag(1).
            IntFlag reward = new IntFlag(1);
            callback.onReward(reward);
        }
    }

    public void notifyError(int adError, String message) {
        if (callback != null) {
            // The SDK's code and message are passed through unchanged, including -1 and "unknown"
            // for a null SDK error.
            RewardVideoError rewardVideoError = new RewardVideoError(adError, message);
            callback.onError(rewardVideoError);
        }
    }

    public void setCallback(RewardVideoCallback callback) {
        this.callback = callback;
    }

    public void setVideoListener(MaterialEventListener videoListener) {
        this.videoListener = videoListener;
    }

}
