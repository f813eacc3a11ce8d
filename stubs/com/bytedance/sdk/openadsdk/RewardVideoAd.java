// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): a reward video. showRewardVideoAd opens
// the SDK's player, TTRewardVideoActivity (TTRewardExpressVideoActivity when the request asked for
// an express view size), which calls back here; an ad plays once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

class RewardVideoAd implements TTRewardVideoAd {

    static final String EXTRA_AD_ID = "tt_reward_ad_id";
    private static final Map<String, RewardVideoAd> sShowing = new HashMap<>();
    private static int sNextId;

    private final AdSlot mSlot;
    private final Creative mCreative;
    private RewardAdInteractionListener mListener;
    private boolean mShown;

    RewardVideoAd(AdSlot slot, Creative creative) {
        mSlot = slot;
        mCreative = creative;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        if (activity == null || mShown) {
            return;
        }
        mShown = true;
        String id;
        synchronized (sShowing) {
            id = String.valueOf(++sNextId);
            sShowing.put(id, this);
        }
        Class<?> player = mSlot.isExpress() ? TTRewardExpressVideoActivity.class : TTRewardVideoActivity.class;
        activity.startActivity(new Intent(activity, player).putExtra(EXTRA_AD_ID, id));
    }

    /** the ad the player was opened for, taken off the list */
    static RewardVideoAd take(String id) {
        synchronized (sShowing) {
            return sShowing.remove(id);
        }
    }

    @Override
    public int getInteractionType() {
        return mCreative.interactionType;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        if (mCreative.download != null) {
            mCreative.download.setListener(listener);
        }
    }

    Creative getCreative() {
        return mCreative;
    }

    void onShow() {
        if (mListener != null) {
            mListener.onAdShow();
        }
    }

    void onBarClick() {
        if (mListener != null) {
            mListener.onAdVideoBarClick();
        }
        if (mCreative.download != null) {
            mCreative.download.onClick();
        }
    }

    void onComplete() {
        if (mListener != null) {
            mListener.onVideoComplete();
            mListener.onRewardVerify(true, mSlot.getRewardAmount(), mSlot.getRewardName());
        }
    }

    void onClose() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }
}
