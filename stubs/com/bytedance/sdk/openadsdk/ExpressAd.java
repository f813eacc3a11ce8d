// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): an express (template) ad, which the SDK
// draws itself. render() builds its view (the picture, the title, a close button) at the express
// size the request accepted (dp; 0 means as wide as the parent, with the picture's height) and
// answers onRenderSuccess; a click reports onAdClicked and starts an app ad's download; the show is
// reported once the view is on screen; the close button opens the "not interested" choice given
// to setDislikeCallback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.leshu.snake.standin.ShowWatcher;

class ExpressAd implements TTNativeExpressAd {

    static final int ERROR_DESTROYED = 4101;
    private static final String[] DISLIKE_REASONS = {"不感兴趣", "看过了", "内容质量差"};

    private final Context mContext;
    private final AdSlot mSlot;
    private final Creative mCreative;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ExpressAdInteractionListener mListener;
    private Activity mDislikeActivity;
    private TTAdDislike.DislikeInteractionCallback mDislikeCallback;
    private int mSlideIntervalMs;
    private FrameLayout mView;
    private boolean mDestroyed;

    ExpressAd(Context context, AdSlot slot, Creative creative) {
        mContext = context;
        mSlot = slot;
        mCreative = creative;
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        mListener = listener;
    }

    @Override
    public void render() {
        if (mDestroyed) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onRenderFail(null, "ad destroyed", ERROR_DESTROYED);
                    }
                }
            });
            return;
        }
        if (mView == null) {
            mView = buildView();
        }
        final float widthDp = mSlot.getExpressViewWidth();
        final float heightDp = mSlot.getExpressViewHeight() > 0 ? mSlot.getExpressViewHeight()
                : (widthDp > 0 ? widthDp * mCreative.image.getHeight() / mCreative.image.getWidth() : 0);
        mView.setLayoutParams(new ViewGroup.LayoutParams(
                widthDp > 0 ? dp(widthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? dp(heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && mView != null) {
                    mListener.onRenderSuccess(mView, widthDp, heightDp);
                }
            }
        });
    }

    private FrameLayout buildView() {
        final FrameLayout root = new FrameLayout(mContext);
        ImageView picture = new ImageView(mContext);
        picture.setAdjustViewBounds(true);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setImageBitmap(Creative.picture(mCreative.image));
        root.addView(picture, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        TextView title = new TextView(mContext);
        title.setText(mCreative.title);
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x88000000);
        title.setPadding(dp(6), dp(2), dp(6), dp(2));
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        TextView close = new TextView(mContext);
        close.setText("×");
        close.setContentDescription("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x88000000);
        close.setPadding(dp(6), 0, dp(6), 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDislike();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onAdClicked(root, mCreative.interactionType);
                }
                if (mCreative.download != null) {
                    mCreative.download.onClick();
                }
            }
        });
        ShowWatcher.watch(root, new Runnable() {
            @Override
            public void run() {
                if (mListener != null && !mDestroyed) {
                    mListener.onAdShow(root, mCreative.interactionType);
                }
            }
        });
        return root;
    }

    private void showDislike() {
        final TTAdDislike.DislikeInteractionCallback callback = mDislikeCallback;
        if (callback == null || mDislikeActivity == null || mDislikeActivity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(mDislikeActivity)
                .setItems(DISLIKE_REASONS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSelected(which, DISLIKE_REASONS[which]);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics()));
    }

    @Override
    public int getInteractionType() {
        return mCreative.interactionType;
    }

    @Override
    public int getImageMode() {
        return mCreative.imageMode;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        if (mCreative.download != null) {
            mCreative.download.setListener(listener);
        }
    }

    /** one ad per view here, so nothing rotates */
    @Override
    public void setSlideIntervalTime(int intervalMs) {
        mSlideIntervalMs = intervalMs;
    }

    @Override
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        mDislikeActivity = activity;
        mDislikeCallback = callback;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        if (mView != null && mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        mView = null;
        mListener = null;
        mDislikeCallback = null;
        mDislikeActivity = null;
    }
}
