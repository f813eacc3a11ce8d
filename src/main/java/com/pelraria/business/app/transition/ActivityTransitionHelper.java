package com.pelraria.business.app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.leshu.snake.R;

/**
 * 打开页面的过场：在页面上盖一层底色，用 duration 毫秒淡出，结束后移除并回调。
 */
public class ActivityTransitionHelper {
    /**
     * 过场时长（毫秒），H5 可改。
     */
    public static int duration = 400;

    private final Activity activity;

    public ActivityTransitionHelper(Activity activity) {
        this.activity = activity;
    }

    public void start(final TransitionCallback callback) {
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final View cover = new View(activity);
        cover.setBackgroundColor(activity.getResources().getColor(R.color.core_transition_cover));
        cover.setClickable(true);
        decor.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cover.animate().alpha(0f).setDuration(Math.max(0, duration)).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                decor.removeView(cover);
                if (callback != null) {
                    callback.call();
                }
            }
        }).start();
    }

    public interface TransitionCallback {
        void call();
    }
}
