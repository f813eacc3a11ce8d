// Part of the GDT (Tencent ads) SDK stand-in (see AdContent): one native ad. bindAdToView makes
// the click views report onADClicked (an app ad's click also starts, pauses or resumes its
// download, in five steps 300 ms apart, with no network; each change is onADStatusChanged), puts
// the ad mark (an ImageView) last into the container and reports onADExposed once the container
// is on screen. bindMediaView shows a video ad's cover in the MediaView.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdContent;
import com.leshu.snake.standin.ShowWatcher;

import java.util.Collections;
import java.util.List;

class UnifiedADData implements NativeUnifiedADData {

    static final int PATTERN_LARGE_IMAGE = 1;
    static final int PATTERN_VIDEO = 2;
    static final int STATUS_NOT_INSTALLED = 0;
    static final int STATUS_INSTALLED = 1;
    static final int STATUS_DOWNLOADING = 4;
    static final int STATUS_DOWNLOADED = 8;
    static final int STATUS_PAUSED = 32;
    private static final int STEP_PERCENT = 20;
    private static final long STEP_MS = 300;

    private final Context mContext;
    private final AdContent mContent;
    private NativeADEventListener mListener;
    private int mStatus = STATUS_NOT_INSTALLED;
    private int mProgress;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            mProgress = Math.min(100, mProgress + STEP_PERCENT);
            if (mProgress >= 100) {
                mStatus = STATUS_DOWNLOADED;
            } else {
                AdContent.postDelayed(this, STEP_MS);
            }
            statusChanged();
        }
    };

    UnifiedADData(Context context, AdContent content) {
        mContext = context;
        mContent = content;
    }

    @Override
    public int getAdPatternType() {
        return mContent.appAd ? PATTERN_VIDEO : PATTERN_LARGE_IMAGE;
    }

    @Override
    public List<String> getImgList() {
        return Collections.singletonList(mContent.imageUrl);
    }

    @Override
    public String getImgUrl() {
        return mContent.imageUrl;
    }

    @Override
    public String getIconUrl() {
        return mContent.iconUrl;
    }

    @Override
    public String getTitle() {
        return mContent.title;
    }

    @Override
    public String getDesc() {
        return mContent.desc;
    }

    @Override
    public boolean isAppAd() {
        return mContent.appAd;
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.onADClicked();
                        }
                        if (mContent.appAd) {
                            onAppClick();
                        }
                    }
                });
            }
        }
        ImageView mark = new ImageView(context);
        mark.setImageDrawable(new ColorDrawable(0x99000000));
        mark.setContentDescription("广告");
        if (logoParams == null) {
            float density = context.getResources().getDisplayMetrics().density;
            logoParams = new FrameLayout.LayoutParams(Math.round(46 * density), Math.round(14 * density),
                    Gravity.BOTTOM | Gravity.END);
        }
        container.addView(mark, logoParams);
        ShowWatcher.watch(container, new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onADExposed();
                }
            }
        });
    }

    @Override
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        if (getAdPatternType() != PATTERN_VIDEO) {
            return;
        }
        ImageView cover = new ImageView(mediaView.getContext());
        cover.setAdjustViewBounds(true);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cover.setImageBitmap(mContent.picture());
        mediaView.removeAllViews();
        mediaView.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        mListener = listener;
    }

    @Override
    public int getAppStatus() {
        return mStatus;
    }

    @Override
    public int getProgress() {
        return mProgress;
    }

    private void onAppClick() {
        if (mStatus == STATUS_NOT_INSTALLED || mStatus == STATUS_PAUSED) {
            mStatus = STATUS_DOWNLOADING;
            AdContent.postDelayed(mStep, STEP_MS);
        } else if (mStatus == STATUS_DOWNLOADING) {
            AdContent.cancel(mStep);
            mStatus = STATUS_PAUSED;
        } else if (mStatus == STATUS_DOWNLOADED && isInstalled()) {
            mStatus = STATUS_INSTALLED;
        } else {
            return;
        }
        statusChanged();
    }

    private boolean isInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo(mContent.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void statusChanged() {
        if (mListener != null) {
            mListener.onADStatusChanged();
        }
    }
}
