// Part of the GDT (Tencent ads) SDK stand-in (see AdContent): the SDK's reward video player, played
// as RewardPlayerActivity does; the show reports onADShow and onADExpose, the bar onADClick, the end
// of the countdown onVideoComplete and onReward, the close onADClose.
package com.qq.e.ads.rewardvideo;

import android.graphics.Bitmap;

import com.leshu.snake.standin.RewardPlayerActivity;
import com.qq.e.comm.util.AdContent;

public class RewardVideoADActivity extends RewardPlayerActivity {

    /** view tags: the countdown, the close button and the bottom bar */
    public static final String TAG_COUNTDOWN = "gdt_reward_countdown";
    public static final String TAG_CLOSE = "gdt_reward_close";
    public static final String TAG_BAR = "gdt_reward_bar";

    private RewardVideoADListener mListener;
    private AdContent mContent;

    public RewardVideoADActivity() {
        super(TAG_COUNTDOWN, TAG_CLOSE, TAG_BAR);
    }

    @Override
    protected boolean bind() {
        RewardVideoAD ad = RewardVideoAD.take(getIntent().getStringExtra(RewardVideoAD.EXTRA_AD_ID));
        if (ad == null) {
            return false;
        }
        mListener = ad.getListener();
        mContent = ad.getContent();
        return true;
    }

    @Override
    protected Bitmap picture() {
        return mContent.picture();
    }

    @Override
    protected String title() {
        return mContent.title;
    }

    @Override
    protected boolean isAppAd() {
        return mContent.appAd;
    }

    @Override
    protected void onShown() {
        mListener.onADShow();
        mListener.onADExpose();
    }

    @Override
    protected void onBarClick() {
        mListener.onADClick();
    }

    @Override
    protected void onComplete() {
        mListener.onVideoComplete();
        mListener.onReward();
    }

    @Override
    protected void onClosed() {
        mListener.onADClose();
    }
}
