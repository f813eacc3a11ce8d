/*
 * Exposes an AdItem as a NativeAd for ads laid out by the host app, with most getters reading
 * straight from the item. registerView attaches an AdDisplayView to the host group to detect
 * exposure and records touch coordinates into the item's ViewMetrics. It also wires click handlers
 * that consult ClickLimiter before notifying the listener and delegating to AdItem.handleClick.
 * buildList stamps each AdItem with values from an AdData plus page and source ids, then wraps it.
 */
package com.fenvenex.dsp.interaction;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvenex.dsp.AdData;
import com.fenvenex.dsp.AdImage;
import com.fenvenex.dsp.NativeAd;
import com.fenvenex.dsp.ViewMetrics;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.callback.ProgressListener;
import com.fenvenex.dsp.view.AdDisplayView;
import com.fenvenex.shadow.util.ToastUtils;
import com.fenvenex.shadow.widget.XMContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdItem implements NativeAd {
    /**
     * The wrapped item receives touch metrics, exposure and clicks.
     */
    private AdItem adInfo;

    public NativeAdItem(AdItem adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public String getTitle() {
        return adInfo.getTopic();
    }

    @Override
    public String getDescription() {
        return adInfo.getDesc();
    }

    @Override
    public int getType() {
        return adInfo.getTemplateType();
    }

    @Override
    public List<AdImage> getImages() {
        return adInfo.getImageList();
    }

    @Override
    public void registerView(final ViewGroup group, List<View> clickViews, List<View> reportViews, final NativeAd.NativeAdListener listener) {
        // An AdDisplayView already in the group is reused. It is removed and then added back, so
        // registering the same group twice leaves a single tracker, now last among the children.
        AdDisplayView adDisplayView = findAdView(group);
        if (adDisplayView == null) {
            adDisplayView = new AdDisplayView(group.getContext(), group);
        } else {
            group.removeView(adDisplayView);
        }
        // Only exposure is acted on; the visibility-change and hidden callbacks do nothing.
        adDisplayView.setCallback(new AdDisplayView.DisplayCallback() {
            @Override
            public void onExposed() {
                if (listener != null) {
                    listener.onAdExposed(NativeAdItem.this);
                }
                // The listener is told first, then the item itself starts.
                notifyExposure();
            }

            @Override
            public void onVisibilityChanged(boolean visible) {
            }

            @Override
            public void onHidden() {
            }
        });
        group.addView(adDisplayView);
        // Tracking starts only after the view has been added to the group.
        adDisplayView.startTracking();

        adDisplayView.setClickViewList(clickViews);

        // An XMContainer gets its own touch listener. It records only ACTION_DOWN: the touch
        // point, the container size, and the same point copied into marginLeft/marginTop, since no
        // up position is taken on this path.
        if (group instanceof XMContainer) {
            XMContainer xmContainer = (XMContainer) group;
            xmContainer.setXMOnTouchListener(new XMContainer.XMOnTouchListener() {
                @Override
                public void onTouch(View childView, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        // The ViewMetrics is created on the first touch and reused, so each new
                        // touch overwrites the previous coordinates.
                        if (adInfo.source == null) {
                            adInfo.source = new ViewMetrics();
                        }
                        adInfo.source.x = (int) motionEvent.getX();
                        adInfo.source.y = (int) motionEvent.getY();
                        adInfo.source.width = group.getWidth();
                        adInfo.source.height = group.getHeight();
                        adInfo.source.marginLeft = adInfo.source.x;
                        adInfo.source.marginTop = adInfo.source.y;
                    }
                }
            });
        } else {
            // For other groups, ACTION_DOWN records position and size, while ACTION_UP records its
            // own position into marginLeft/marginTop.
            group.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        if (adInfo.source == null) {
                            adInfo.source = new ViewMetrics();
                        }
                        adInfo.source.x = (int) motionEvent.getX();
                        adInfo.source.y = (int) motionEvent.getY();
                        adInfo.source.width = group.getWidth();
                        adInfo.source.height = group.getHeight();
                    }
                    else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (adInfo.source == null) {
                            adInfo.source = new ViewMetrics();
                        }
                        adInfo.source.marginLeft = (int) motionEvent.getX();
                        adInfo.source.marginTop = (int) motionEvent.getY();
                    }
                    // Returning false leaves the event unconsumed, so the group's normal touch
                    // handling still runs.
                    return false;
                }
            });
        }

        // The click and report handlers follow the same flow: limit check, then listener, then
        // handleClick. They differ only in the isAdSign flag, which is false here and true for
        // report views.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An over-limit click only shows a toast. Neither the listener nor the item hears
                // of it, though the limiter has already counted it. Items that are not DSP, or are
                // downloadable, are never limited.
                if (ClickLimiter.getInstance().isOverClickLimit(getAdInfo())) {
                    ToastUtils.show(AdPipeline.getContext(),
                            "你今天已经看了太多这类广告啦，请明天再来吧。",
                            Toast.LENGTH_SHORT);
                    return;
                }
                if (listener != null) {
                    listener.onAdClicked(view, NativeAdItem.this);
                }
                onItemClicked(view, false);
            }
        };

        // clickViews is iterated without a null check, so callers must pass a list; reportViews
        // may be null or empty.
        for (View v : clickViews) {
            v.setOnClickListener(clickListener);
        }

        // With no report views, registration ends here.
        if (reportViews == null || reportViews.isEmpty()) {
            return;
        }

        final View.OnClickListener reportListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickLimiter.getInstance().isOverClickLimit(getAdInfo())) {
                    ToastUtils.show(AdPipeline.getContext(),
                            "你今天已经看了太多这类广告啦，请明天再来吧。",
                            Toast.LENGTH_SHORT);
                    return;
                }
                if (listener != null) {
                    listener.onAdClicked(view, NativeAdItem.this);
                }
                onItemClicked(view, true);
            }
        };
        for (View v : reportViews) {
            v.setOnClickListener(reportListener);
        }
    }

    /**
     * Returns the first direct child that is an AdDisplayView, or null; nested descendants are not
     * searched.
     */
    private AdDisplayView findAdView(ViewGroup group) {
        final int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = group.getChildAt(i);
            if (child instanceof AdDisplayView) {
                return (AdDisplayView) child;
            }
        }
        return null;
    }

    private void onItemClicked(final View view, boolean isAdSign) {
        adInfo.handleClick(view, isAdSign);
    }

    private void notifyExposure() {
        adInfo.start();
    }

    /**
     * A null list gives null and an empty list gives an immutable empty list. Each item is changed
     * in place: tracking URL, landing path and APK path come from the AdData's description, image
     * URL and video URL. When cache is null they get the literal string "null", which
     * CommonUtils.isEmptyOrNull treats as empty. Progress and install status are both set to 1.
     */
    public static List<NativeAd> buildList(List<AdItem> list, final AdData cache, String pageId, String sourceId) {
        if (list == null) {
            return null;
        }
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        final List<NativeAd> result = new ArrayList<>(list.size());
        for (AdItem item : list) {
            item.setTrackingUrl(cache != null ? cache.getDescription() : "null");
            item.setLandingPath(cache != null ? cache.getImageUrl() : "null");
            item.setProgress(1);
            item.setInstallStatus(1);
            item.setApkPath(cache != null ? cache.getVideoUrl() : "null");
            item.setPageId(pageId);
            item.setSourceId(sourceId);

            result.add(new NativeAdItem(item));
        }
        return result;
    }

    public AdItem getAdInfo() {
        return adInfo;
    }

    @Override
    public boolean isExpired() {
        return adInfo.isExpired();
    }

    @Override
    public boolean isDownloadable() {
        return adInfo.isDownloadable();
    }

    @Override
    public void setEventListener(ProgressListener listener) {
        adInfo.setAdListener(listener);
    }

    /**
     * Reads the item's own video link, not the AdData video URL that buildList stored as the APK
     * path.
     */
    public String getVideoUrl() {
        return adInfo.getVideoLink();
    }
}
