/*
 * Runs simple property animations on views. One is a looping scale "pulse" on both axes, held in
 * an AnimatorSet, and a helper instance runs only one of these at a time. The other is a one-shot
 * vertical slide. cancelAnimation stops the loop, which resets the scale, and frees the helper for
 * another start.
 */
package com.fenvenex.dsp.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimHelper {

    /**
     * Non-null while a scale animation is running; further starts are refused until
     * cancelAnimation clears it.
     */
    private AnimatorSet animatorSet;

    public void startPulse(final View view) {
        // Shrinks both axes to 90% and back, with each cycle lasting 800 ms.
        startScaleAnimation(view, new float[]{1, 0.9F, 1}, new float[]{1, 0.9F, 1});
    }

    public void startScaleAnimation(final View view, float[] scaleX, float[] scaleY) {
        if (view == null || scaleX == null || scaleY == null) {
            return;
        }
        // A second start while one is active is ignored, even for a different view.
        if (animatorSet != null) {
            return;
        }

        animatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY);
        scaleXAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also fires onAnimationEnd, so cancelAnimation returns the
                // view to full scale instead of leaving it mid-pulse.
                view.setScaleX(1);
            }
        });
        scaleYAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleY(1);
            }
        });
        scaleXAnimator.setDuration(800);
        scaleYAnimator.setDuration(800);
        // A repeat count of -1 equals ValueAnimator.INFINITE, so the set never ends on its own.
        scaleXAnimator.setRepeatCount(-1);
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator.setRepeatCount(-1);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);

        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();
    }

    public void cancelAnimation() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    public void startSlideAnimation(View view, boolean isSlideIn) {
        if (view == null) {
            return;
        }
        // Uses the current height, which is 0 before layout, leaving start offsets of only 40 or
        // -80 px.
        int viewHeight = view.getHeight();
        int start;
        if (isSlideIn) {
            // With a height of 200, slide-in starts at +240 (below) and the other case at -280
            // (above); both animate to translation 0 over 800 ms.
            start = viewHeight + 40;
        } else {
            start = -viewHeight - 80;
        }
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{start, 0});
        animatorY.setDuration(800);
        animatorY.start();
    }
}
