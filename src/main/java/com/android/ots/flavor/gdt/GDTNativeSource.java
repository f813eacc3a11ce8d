/*
 * Adapts a NativeUnifiedADData ad to the native material source API. The ad's pattern type decides
 * both the image list from getItems and the layout code from getAdType. getAdType in turn decides
 * whether createView builds a MediaView. bindAdvView must wrap the template in a NativeAdContainer
 * before registerViews runs, because registerViews casts its container to that type. registerViews
 * binds the ad to its views and forwards SDK exposure, click and status events to the dispatcher
 * and the media listeners.
 */
package com.android.ots.flavor.gdt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.leshu.snake.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.fenvenex.shadow.util.ListenerWrapper;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.util.DisplayUtil;
import android.support.branch.source.NativeMaterialSource;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GDTNativeSource extends NativeMaterialSource {
    private NativeUnifiedADData nativeAd;
    private MediaView mediaView;

    public GDTNativeSource(NativeUnifiedADData nativeAd) {
        super(GdtNativeMaterialMapper.toMaterialBean(nativeAd));
        this.nativeAd = nativeAd;
    }

    @Override
    public List<MaterialItem> getItems() {
        // A new list is built on every call, so getAdType re-reads the ad's images each time it
        // runs.
        final int adPatternType = nativeAd.getAdPatternType();
        List<MaterialItem> items = new ArrayList<MaterialItem>();
        if (adPatternType == 3) {
            List<String> imgs = nativeAd.getImgList();
            // Pattern 3 yields either one item or exactly three. Two URLs give one item (the
            // first), five give three, and an empty or null list gives none. Every item is
            // recorded as 1200x800.
            if (imgs == null || imgs.size() < 3) {
                if (imgs != null && imgs.size() > 0) {
                    items.add(new MaterialItem(imgs.get(0), 1200, 800));
                }
            } else {
                for (int i = 0; i < imgs.size() && i < 3; i++) {
                    items.add(new MaterialItem(imgs.get(i), 1200, 800));
                }
            }
            return items;
        }

        // Patterns 4 and 1 are handled identically. The image URL is tried first and the icon URL
        // second, giving one 1280x720 item or an empty list if both are empty.
        if (adPatternType == 4) {
            String imgUrl = nativeAd.getImgUrl();
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = nativeAd.getIconUrl();
            }
            if (TextUtils.isEmpty(imgUrl)) {
                return items;
            } else {
                items.add(new MaterialItem(imgUrl, 1280, 720));
                return items;
            }
        }

        if (adPatternType == 1) {
            String imgUrl = nativeAd.getImgUrl();
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = nativeAd.getIconUrl();
            }
            if (TextUtils.isEmpty(imgUrl)) {
                return items;
            } else {
                items.add(new MaterialItem(imgUrl, 1280, 720));
                return items;
            }
        }

        // Any other pattern, 2 included, has no image items.
        return items;
    }

    @Override
    public String getTitle() {
        return DisplayUtil.formatTitle(nativeAd.getTitle(), nativeAd.getDesc());
    }

    @Override
    public String getDescription() {
        return DisplayUtil.formatDescription(nativeAd.getTitle(), nativeAd.getDesc());
    }

    @Override
    public int getAdType() {
        final int adPatternType = nativeAd.getAdPatternType();
        // Pattern 2 maps to TYPE_VIDEO without looking at images. createView builds a MediaView
        // only for TYPE_VIDEO.
        if (adPatternType == 2) {
            return Codes.TYPE_VIDEO;
        } else if (adPatternType == 1 || adPatternType == 4) {
            List<MaterialItem> items = getItems();
            return items != null && items.size() > 0 ? Codes.LARGE_IMAGE : Codes.NONE;
        } else if (adPatternType == 3) {
            // Because getItems gives pattern 3 either one or three items, TWO here means a single
            // image was found.
            List<MaterialItem> items = getItems();
            if (items != null && !items.isEmpty()) {
                return items.size() >= 3 ? Codes.FOUR : Codes.TWO;
            } else {
                return Codes.NONE;
            }
        }
        // Patterns other than 1, 2, 3 and 4 are reported as TWO.
        return Codes.TWO;
    }

    @Override
    public boolean isVideo() {
        return nativeAd.isAppAd();
    }

    @Override
    public View createView(Context context) {
        // The first MediaView is cached and returned on every later call without checking the ad
        // type again.
        if (mediaView != null) {
            return mediaView;
        }
        if (getAdType() == Codes.TYPE_VIDEO) {
            mediaView = new MediaView(context);
            ViewGroup.LayoutParams mediaViewParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mediaView.setLayoutParams(mediaViewParams);
            return mediaView;
        }
        return null;
    }

    @Override
    public String getSourceTag() {
        // Fixed tag string identifying this source.
        return "\u5E7F\u70B9\u901A";
    }

    @Override
    public void bindAdvView(AdTemplateView root) {
        // Ensures the template's wrapper is a NativeAdContainer, which the cast in registerViews
        // relies on; a wrapper that already is one is left alone.
        if (!(root.getWrapper() instanceof NativeAdContainer)) {
            Context context = root.getRoot().getContext();
            root.attachTo(new NativeAdContainer(context));
        }
    }

    @Override
    public void registerViews(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        // Throws ClassCastException if the container is not a NativeAdContainer, so bindAdvView
        // must have run on the same template first.
        NativeAdContainer adContainer = (NativeAdContainer) container;
        nativeAd.bindAdToView(context, adContainer, null, clickViews);

        // createView returns null unless the type is TYPE_VIDEO, so a media view is bound only for
        // pattern 2.
        View mediaContainer = createView(context);
        if (mediaContainer != null) {
            MediaView mediaView = (MediaView) mediaContainer;
            VideoOption.Builder builder = new VideoOption.Builder();
            // Video autoplays muted, with the detail page enabled and user controls disabled.
            VideoOption option = builder.setAutoPlayMuted(true)
                    .setEnableDetailPage(true)
                    .setAutoPlayPolicy(1)
                    .setEnableUserControl(false)
                    .build();
            nativeAd.bindMediaView(mediaView, option, null);
        }

        // Runs after both bind calls, so whatever they appended can be inspected. Only the last
        // child is removed, and only when it is an ImageView.
        removeImageChild(adContainer);

        nativeAd.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                MaterialEventListener callback = getCallbackDispatcher();
                if (callback != null) {
                    callback.onShow();
                }
            }

            @Override
            public void onADClicked() {
                MaterialEventListener callback = getCallbackDispatcher();
                if (callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onADError(AdError error) {

            }

            @Override
            public void onADStatusChanged() {
                // Only live listeners are used; wrappers whose get returns null are skipped.
                HashSet<ListenerWrapper<MediaControl>> listeners = getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> mediaControlListener : listeners) {
                    MediaControl mediaControl = mediaControlListener.get();
                    if (mediaControl == null) {
                        continue;
                    }
                    // Status 0 reports (1, 0) and starts. Status 1 reports (4, 100) and stops.
                    // Status 2 reports (1, 0) only. Status 4 reports (2, progress) and resumes at
                    // progress. Status 8 reports (3, 100) and pauses. Any other status does
                    // nothing. setAdCallback runs once for each live listener.
                    int status = nativeAd.getAppStatus();
                    if (status == 0) {
                        AdListener msgTag = new AdListener(1, 0);
                        setAdCallback(msgTag);
                        mediaControl.start();
                    } else if (status == 1) {
                        AdListener msgTag = new AdListener(4, 100);
                        setAdCallback(msgTag);
                        mediaControl.stop();
                    }

                    else if (status == 2) {
                        AdListener msgTag = new AdListener(1, 0);
                        setAdCallback(msgTag);
                    } else if (status == 4) {
                        // Progress is read afresh for each listener inside the loop, so listeners
                        // may receive different values if it changes between iterations.
                        int progress = nativeAd.getProgress();
                        AdListener msgTag = new AdListener(2, progress);
                        setAdCallback(msgTag);
                        mediaControl.startAt(progress);
                    }

                    else if (status == 8) {
                        AdListener msgTag = new AdListener(3, 100);
                        setAdCallback(msgTag);
                         mediaControl.pause();
                    }
                }
            }
        });
    }

    private void removeImageChild(NativeAdContainer container) {
        int childCount = container.getChildCount();
        if (childCount > 0) {
            int lastChildIndex = childCount - 1;
            View lastChild = container.getChildAt(lastChildIndex);
            if (lastChild instanceof ImageView) {
                container.removeView(lastChild);
            }
        }
    }

    @Override
    public void bindLabelView(ImageView view) {
        // A null view is ignored; otherwise the view is made visible and shows the
        // adv_logo_gdt_plus drawable.
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setImageResource(R.drawable.adv_logo_gdt_plus);
        }
    }
}
