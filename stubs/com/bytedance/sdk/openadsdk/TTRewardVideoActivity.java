// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): the SDK's reward video player. It shows
// the video's cover picture with a countdown of VIDEO_SECONDS; the bar at the bottom (title and
// button) reports onAdVideoBarClick; when the countdown ends it reports onVideoComplete and
// onRewardVerify and shows the close button, which (or Back, from then on) reports onAdClose and
// finishes. The app watches for this class's simple name.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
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

public class TTRewardVideoActivity extends Activity {

    public static final int VIDEO_SECONDS = 15;
    /** view tags: the countdown, the close button and the bottom bar */
    public static final String TAG_COUNTDOWN = "tt_reward_countdown";
    public static final String TAG_CLOSE = "tt_reward_close";
    public static final String TAG_BAR = "tt_reward_bar";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private RewardVideoAd mAd;
    private TextView mCountdown;
    private TextView mClose;
    private int mSecondsLeft = VIDEO_SECONDS;
    private boolean mShown;
    private boolean mClosed;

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
                mAd.onComplete();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAd = RewardVideoAd.take(getIntent().getStringExtra(RewardVideoAd.EXTRA_AD_ID));
        if (mAd == null) {
            finish();
            return;
        }
        Creative creative = mAd.getCreative();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        ImageView video = new ImageView(this);
        video.setScaleType(ImageView.ScaleType.FIT_CENTER);
        video.setImageBitmap(Creative.picture(creative.image));
        root.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mCountdown = label(VIDEO_SECONDS + "s");
        mCountdown.setTag(TAG_COUNTDOWN);
        root.addView(mCountdown, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mClose = label("×");
        mClose.setTag(TAG_CLOSE);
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
        bar.setTag(TAG_BAR);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xCCFFFFFF);
        TextView title = new TextView(this);
        title.setText(creative.title);
        title.setTextColor(Color.BLACK);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView button = label(creative.download != null ? "立即下载" : "查看详情");
        button.setBackgroundColor(0xFF2F80ED);
        bar.addView(button);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAd.onBarClick();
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
        if (mAd != null && !mShown) {
            mShown = true;
            mAd.onShow();
            mHandler.postDelayed(mTick, 1000);
        }
    }

    private void close() {
        if (!mClosed) {
            mClosed = true;
            mAd.onClose();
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
