// Part of the ad SDK stand-ins (CSJ's TTRewardVideoActivity, GDT's RewardVideoADActivity): the
// SDKs' reward video player. It shows the video's cover picture with a countdown of VIDEO_SECONDS
// and reports the show; the bar at the bottom (title and button) reports a click; when the
// countdown ends it reports the completion and shows the close button, which (or Back, from then
// on) reports the close and finishes. Each SDK's player hands over its ad and its callbacks.
package com.leshu.snake.standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class RewardPlayerActivity extends Activity {

    public static final int VIDEO_SECONDS = 15;

    /** view tags: the countdown, the close button and the bottom bar */
    private final String mTagCountdown;
    private final String mTagClose;
    private final String mTagBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mBound;
    private TextView mCountdown;
    private TextView mClose;
    private int mSecondsLeft = VIDEO_SECONDS;
    private boolean mShown;
    private boolean mClosed;

    protected RewardPlayerActivity(String tagCountdown, String tagClose, String tagBar) {
        mTagCountdown = tagCountdown;
        mTagClose = tagClose;
        mTagBar = tagBar;
    }

    /** Takes the ad the intent names; false when there is none. */
    protected abstract boolean bind();

    protected abstract Bitmap picture();

    protected abstract String title();

    protected abstract boolean isAppAd();

    protected abstract void onShown();

    protected abstract void onBarClick();

    protected abstract void onComplete();

    protected abstract void onClosed();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSecondsLeft--;
            mCountdown.setText(mSecondsLeft + "s");
            if (mSecondsLeft > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                mCountdown.setVisibility(View.GONE);
                mClose.setVisibility(View.VISIBLE);
                onComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBound = bind();
        if (!mBound) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ImageView video = new ImageView(this);
        video.setScaleType(ImageView.ScaleType.FIT_CENTER);
        video.setImageBitmap(picture());
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mCountdown = label(VIDEO_SECONDS + "s");
        mCountdown.setTag(mTagCountdown);
        root.addView(mCountdown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mClose = label("×");
        mClose.setTag(mTagClose);
        mClose.setContentDescription("关闭");
        mClose.setVisibility(View.GONE);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(mClose, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        LinearLayout bar = new LinearLayout(this);
        bar.setTag(mTagBar);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xCCFFFFFF);
        TextView title = new TextView(this);
        title.setText(title());
        title.setTextColor(Color.BLACK);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView button = label(isAppAd() ? "立即下载" : "查看详情");
        button.setBackgroundColor(0xFF2F80ED);
        bar.addView(button);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarClick();
            }
        });
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView label(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x88000000);
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        return view;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBound && !mShown) {
            mShown = true;
            onShown();
            mHandler.postDelayed(mTick, 1000);
        }
    }

    private void close() {
        if (!mClosed) {
            mClosed = true;
            onClosed();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // the video can't be skipped
        if (mClose != null && mClose.getVisibility() == View.VISIBLE) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
