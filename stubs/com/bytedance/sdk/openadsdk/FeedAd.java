// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): a feed ad (and a draw ad, the portrait
// video kind). The app lays it out; registerViewForInteraction makes the given views report clicks
// (a creative view's click also starts an app ad's download) and reports the show once the
// container is on screen. Video ads give their own view: the video's cover picture.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.leshu.snake.standin.ShowWatcher;

import java.util.List;

class FeedAd implements TTDrawFeedAd {

    private final Context mContext;
    private final Creative mCreative;
    private View mAdView;

    FeedAd(Context context, Creative creative) {
        mContext = context;
        mCreative = creative;
    }

    @Override
    public int getImageMode() {
        return mCreative.imageMode;
    }

    @Override
    public List<TTImage> getImageList() {
        return mCreative.images();
    }

    @Override
    public int getInteractionType() {
        return mCreative.interactionType;
    }

    @Override
    public View getAdView() {
        if (!mCreative.isVideo()) {
            return null;
        }
        if (mAdView == null) {
            ImageView cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cover.setImageBitmap(Creative.picture(mCreative.image));
            mAdView = cover;
        }
        return mAdView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(v, FeedAd.this);
                        }
                    }
                });
            }
        }
        // a view in both lists counts as a creative view
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdCreativeClick(v, FeedAd.this);
                        }
                        if (mCreative.download != null) {
                            mCreative.download.onClick();
                        }
                    }
                });
            }
        }
        ShowWatcher.watch(container, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(FeedAd.this);
                }
            }
        });
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        if (mCreative.download != null) {
            mCreative.download.setListener(listener);
        }
    }

    @Override
    public String getSource() {
        return mCreative.source;
    }

    @Override
    public String getTitle() {
        return mCreative.title;
    }

    @Override
    public String getDescription() {
        return mCreative.description;
    }

    @Override
    public TTImage getIcon() {
        return mCreative.icon;
    }
}
