/*
 * Loads one reward video ad from the GDT SDK and hands it to a MaterialCallback once the video is
 * cached. A per-request LoadState holds the ad and the pending callback. The callback is cleared
 * after the first success or failure, which is how the listener tells load results apart from
 * later events. A per-request RewardVideoCallbackRelay receives show, click, close and post-load
 * error events. It forwards them to the listeners GdtRewardVideoMaterial registers on it.
 */
package com.android.ots.flavor.gdt;

import android.content.Context;

import com.facebook.stetho.common.LogUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class GdtRewardVideoSource implements MaterialLoader<GdtRewardVideoMaterial> {

    @Override
    public void load(Context context, AdRequest request, MaterialCallback<GdtRewardVideoMaterial> callback) {
        LogUtil.i("tom performRequest GDTRewardVideoSource ：");
        loadRewardVideo(context, request, callback);
    }

    private void loadRewardVideo(Context context, AdRequest request, final MaterialCallback<GdtRewardVideoMaterial> callback) {
        // The listener needs both the ad and the callback, and can clear the callback; both live
        // in this mutable holder. The ad can only be stored after the RewardVideoAD constructor
        // returns, so a captured final local would not work.
        final LoadState state = new LoadState();
        state.callback = callback;

        final RewardVideoCallbackRelay relay = new RewardVideoCallbackRelay();

        state.ad = new RewardVideoAD(context, request.appId, request.advId, new RewardVideoADListener() {
            // Delivery waits for onVideoCached, so a loaded but not yet cached ad is not reported.
            @Override
            public void onADLoad() {

            }

            @Override
            public void onVideoCached() {
                // state.ad is still null if the SDK calls back before the constructor returns and
                // the assignment runs; in that case nothing is delivered.
                RewardVideoAD ad = state.ad;
                MaterialCallback<GdtRewardVideoMaterial> callback = state.callback;
                if (ad != null && callback != null) {
                    GdtRewardVideoMaterial vam = new GdtRewardVideoMaterial(ad, relay);
                    List<GdtRewardVideoMaterial> resources = new ArrayList<>();
                    resources.add(vam);
                    callback.onLoaded(resources);
                }
                // Cleared every time, so a repeated onVideoCached delivers nothing and every later
                // error is routed to the relay.
                state.callback = null;
            }

            @Override
            public void onADShow() {
                relay.notifyShow();
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {

            }

            @Override
            public void onADClick() {
                relay.notifyClick();
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                relay.notifyClose();
            }

            @Override
            public void onError(AdError adError) {
                // A null AdError is reported as code -1 with message "unknown".
                int code;
                String message;
                if (adError == null) {
                    code = -1;
                } else {
                    code = adError.getErrorCode();
                }
                if (adError == null) {
                    message = "unknown";
                } else {
                    message = adError.getErrorMsg();
                }

                // A non-null callback means no load result has been delivered yet. A null one
                // means the error arrived after a result, so the relay forwards it to the show
                // callback, if one is set.
                MaterialCallback<GdtRewardVideoMaterial> callback = state.callback;
                if (callback == null) {
                    //after cached success
                    relay.notifyError(code, message);
                } else {
                    //cache failed
                    LoadMaterialError mError = new LoadMaterialError(code, message);
                    callback.onError(mError);
                    state.callback = null;
                }
            }
        });
        // loadAD runs only after state.ad is assigned, so callbacks it triggers can find the ad.
        state.ad.loadAD();
    }


    private static class LoadState {
        RewardVideoAD ad;
        MaterialCallback<GdtRewardVideoMaterial> callback;
    }

}
