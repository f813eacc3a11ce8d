/*
 * Shows a settlement dialog for a red-packet multiple and loops a pulse-and-spin animation while
 * the dialog is attached. On attach, one image pulses in scale and another turns a full circle,
 * all in one AnimatorSet. dismiss cancels that set if it is running, then lets the base class
 * dismiss. setRewardInfo ignores null, sets the extra to "null", passes the info to the base class
 * and writes the multiple text.
 */
package com.pelraria.common.view.widget.dialog.settlement;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.leshu.snake.R;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.fenvenex.shadow.request.AdvRequest;

/**
 * 结算红包弹窗
 */
public class SettleRedDialog extends BaseSettleDialog {

    private TextView redMultipleView;
    private ImageView spinImage;
    private ImageView scaleImage;
    /**
     * Held so dismiss can cancel the running animation.
     */
    private AnimatorSet animatorSet;

    public SettleRedDialog(AdvRequest advRequest) {
        super(advRequest);
    }

    @Override
    protected void bindViews() {
        spinImage = (ImageView) findViewById(R.id.iv_anim_spin);
        scaleImage = (ImageView) findViewById(R.id.iv_anim_scale);
        redMultipleView = (TextView) findViewById(R.id.tv_redMultiple);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations(scaleImage, spinImage);
    }

    private void startAnimations(View scaleImage,View spinImage) {
        // 缩放动画效果
        ObjectAnimator scaleXAnimator = null;
        ObjectAnimator scaleYAnimator = null;
        try {
            // Scales up by 10% and back within each 2000ms cycle.
            scaleXAnimator = ObjectAnimator.ofFloat(scaleImage, "scaleX", 1f, 1.1f, 1f);
            scaleYAnimator = ObjectAnimator.ofFloat(scaleImage, "scaleY", 1f, 1.1f, 1f);

            configureAnimator(scaleXAnimator);
            configureAnimator(scaleYAnimator);
            animatorSet = new AnimatorSet();
            // 旋转动画效果
            ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(spinImage, "rotation", 360f);
            // 100 repeats means 101 runs of 2000ms each, about 202 seconds in all; the pulse
            // animators get the same settings through configureAnimator.
            spinAnimator.setRepeatCount(100);
            spinAnimator.setInterpolator(new LinearInterpolator());
            spinAnimator.setDuration(2000);
            animatorSet.playTogether(scaleXAnimator, scaleYAnimator, spinAnimator);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void configureAnimator(ObjectAnimator animator) {
        animator.setRepeatCount(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(2000);
    }


    @Override
    public void setRewardInfo(RewardInfo2 rewardInfo) {
        if (rewardInfo == null) {
            return;
        }
        // Set before the base class sees the info.
        rewardInfo.extra = "null";
        super.setRewardInfo(rewardInfo);
        if (rewardInfo.roundStats != null){
            // A multiple of 3 shows as "红包券x3"; with no round stats, the text is left as it is.
            redMultipleView.setText("红包券x" + rewardInfo.roundStats.getMultiple());
        }
    }

    @Override
    public void dismiss() {
        // Cancels before the base dismiss so no repeats keep running after the dialog closes.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        super.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_settle_red;
    }
}
