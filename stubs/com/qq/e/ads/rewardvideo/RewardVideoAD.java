// Stand-in for the GDT (Tencent ads) SDK's RewardVideoAD (com.qq.e.ads.rewardvideo): one reward
// video for a position (see AdContent for what the stand-in makes). loadAD answers onADLoad, then
// onVideoCached once the video (here its cover picture) is on disk, or onError when the app id or
// the position id is empty. showAD opens the SDK's player, RewardVideoADActivity, which calls back
// here; an ad plays once (showAD before the load or a second time answers onError).
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qq.e.comm.util.AdContent;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoAD {

    static final String EXTRA_AD_ID = "gdt_reward_ad_id";
    private static final int VIDEO_WIDTH = 720;
    private static final int VIDEO_HEIGHT = 1280;
    private static final Map<String, RewardVideoAD> sShowing = new HashMap<>();
    private static int sNextId;

    private final Context mContext;
    private final String mAppId;
    private final String mPosId;
    private final RewardVideoADListener mListener;
    private AdContent mContent;
    private boolean mShown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        mContext = context;
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void loadAD() {
        final AdError error = AdContent.check(mAppId, mPosId);
        if (error != null) {
            AdContent.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError(error);
                }
            });
            return;
        }
        final AdContent content = AdContent.make(mContext, mPosId, 0, VIDEO_WIDTH, VIDEO_HEIGHT);
        AdContent.post(new Runnable() {
            @Override
            public void run() {
                mContent = content;
                mListener.onADLoad();
                mListener.onVideoCached();
            }
        });
    }

    public void showAD() {
        if (mContent == null || mShown) {
            mListener.onError(mContent == null ? new AdError(AdContent.ERROR_NOT_LOADED, "ad not loaded")
                    : new AdError(AdContent.ERROR_SHOWN, "ad already shown"));
            return;
        }
        mShown = true;
        String id;
        synchronized (sShowing) {
            id = String.valueOf(++sNextId);
            sShowing.put(id, this);
        }
        Intent intent = new Intent(mContext, RewardVideoADActivity.class).putExtra(EXTRA_AD_ID, id);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    /** the ad the player was opened for, taken off the list */
    static RewardVideoAD take(String id) {
        synchronized (sShowing) {
            return sShowing.remove(id);
        }
    }

    AdContent getContent() {
        return mContent;
    }

    RewardVideoADListener getListener() {
        return mListener;
    }
}
