// Stand-in for the GDT (Tencent ads) SDK's UnifiedBannerView (com.qq.e.ads.banner2): a banner,
// which is itself the view that shows it (see AdContent for what the stand-in makes). loadAD
// answers onADReceive once the banner (its picture, the title, a close button) is drawn, or onNoAD
// when the app id or the position id is empty. A click reports onADClicked, the close button
// onADClosed (the banner then hides), and the show is reported once the banner is on screen.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.comm.util.AdContent;
import com.qq.e.comm.util.AdError;
import com.leshu.snake.standin.ShowWatcher;

public class UnifiedBannerView extends FrameLayout {

    private static final int IMAGE_WIDTH = 640;
    private static final int IMAGE_HEIGHT = 100;

    private final String mAppId;
    private final String mPosId;
    private UnifiedBannerADListener mListener;
    private int mRefreshSeconds;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    /** seconds between new banners, 0 for none; the stand-in shows one banner */
    public void setRefresh(int seconds) {
        mRefreshSeconds = seconds;
    }

    public void loadAD() {
        final AdError error = AdContent.check(mAppId, mPosId);
        if (error != null) {
            AdContent.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onNoAD(error);
                    }
                }
            });
            return;
        }
        final AdContent content = AdContent.make(getContext(), mPosId, 0, IMAGE_WIDTH, IMAGE_HEIGHT);
        AdContent.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                draw(content);
                mListener.onADReceive();
            }
        });
    }

    private void draw(AdContent content) {
        removeAllViews();
        int height = Math.round(getResources().getDisplayMetrics().widthPixels * IMAGE_HEIGHT / (float) IMAGE_WIDTH);
        ImageView picture = new ImageView(getContext());
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setImageBitmap(content.picture());
        addView(picture, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView title = new TextView(getContext());
        title.setText(content.title);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_VERTICAL | Gravity.START));

        TextView close = new TextView(getContext());
        close.setText("×");
        close.setContentDescription("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x88000000);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
                if (mListener != null) {
                    mListener.onADClosed();
                }
            }
        });
        addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END));

        picture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onADClicked();
                }
            }
        });
        ShowWatcher.watch(this, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onADExposure();
                }
            }
        });
    }

    public void destroy() {
        removeAllViews();
        mListener = null;
    }
}
