// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): the SDK's reward video player, played as
// RewardPlayerActivity does; the bar reports onAdVideoBarClick, the end of the countdown
// onVideoComplete and onRewardVerify, the close onAdClose. The app watches for this class's simple name.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

import com.leshu.snake.standin.RewardPlayerActivity;

public class TTRewardVideoActivity extends RewardPlayerActivity {

    /** view tags: the countdown, the close button and the bottom bar */
    public static final String TAG_COUNTDOWN = "tt_reward_countdown";
    public static final String TAG_CLOSE = "tt_reward_close";
    public static final String TAG_BAR = "tt_reward_bar";

    private RewardVideoAd mAd;

    public TTRewardVideoActivity() {
        super(TAG_COUNTDOWN, TAG_CLOSE, TAG_BAR);
    }

    @Override
    protected boolean bind() {
        mAd = RewardVideoAd.take(getIntent().getStringExtra(RewardVideoAd.EXTRA_AD_ID));
        return mAd != null;
    }

    @Override
    protected Bitmap picture() {
        return Creative.picture(mAd.getCreative().image);
    }

    @Override
    protected String title() {
        return mAd.getCreative().title;
    }

    @Override
    protected boolean isAppAd() {
        return mAd.getCreative().download != null;
    }

    @Override
    protected void onShown() {
        mAd.onShow();
    }

    @Override
    protected void onBarClick() {
        mAd.onBarClick();
    }

    @Override
    protected void onComplete() {
        mAd.onComplete();
    }

    @Override
    protected void onClosed() {
        mAd.onClose();
    }
}
