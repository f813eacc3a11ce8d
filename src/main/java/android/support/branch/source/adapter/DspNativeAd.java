/*
 * Adapts one SDK native ad to the mediation layer's NativeMaterialSource. The constructor builds
 * the base material bean through NativeMaterialBeanFactory, and the overrides answer type, image,
 * text and expiry queries by reading the wrapped ad on each call. registerViews routes the SDK's
 * exposure and click events to the base class's callback dispatcher. setMediaControl installs a
 * single playback-progress bridge on the ad. getVideoUrl, bindLabelView and the bean factory cast
 * the ad to NativeAdItem, so they depend on the SDK returning that implementation.
 */
package android.support.branch.source.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.branch.source.NativeMaterialSource;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.leshu.snake.R;
import com.pelraria.lib.common.image.CacheStrategyHelper;
import com.fenvenex.dsp.AdImage;
import com.fenvenex.dsp.NativeAd;
import com.fenvenex.dsp.TemplateType;
import com.fenvenex.dsp.callback.ProgressListener;
import com.fenvenex.dsp.interaction.NativeAdItem;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DspNativeAd extends NativeMaterialSource {
    /**
     * Wrapped SDK ad, set once in the constructor and read by every query override.
     */
    private NativeAd dspAd;
    /**
     * Progress bridge installed on the ad. It stays null until the first setMediaControl call and
     * then stops a second one from being installed.
     */
    private ProgressListener listener;

    public DspNativeAd(NativeAd dspAd) {
        super(NativeMaterialBeanFactory.toMaterialBean(dspAd));
        this.dspAd = dspAd;
    }

    @Override
    public int getAdType() {
        // Maps the SDK template type onto a mediation code; for example TYPE_THREE_IMAGE yields
        // Codes.FOUR. Any type not listed falls through to Codes.NONE, and DspNativeLoader drops
        // ads with that code.
        int dspType = dspAd.getType();
        if (dspType == TemplateType.TYPE_LARGE_IMAGE) {
            //大图
            return Codes.LARGE_IMAGE;
        }

        if (dspType == TemplateType.TYPE_THREE_IMAGE) {
            //组图
            return Codes.FOUR;
        }
        if (dspType == TemplateType.TYPE_TWO_IMAGE) {
            //图文
            return Codes.TWO;
        }

        //视频
        if (dspType == TemplateType.TYPE_VIDEO) {
            return Codes.NINE;
        }

        return Codes.NONE;
    }

    @Override
    public List<MaterialItem> getItems() {
        List<AdImage> images = dspAd.getImages();
        // With no images the result is an immutable empty list rather than null, so callers can
        // iterate without a check but must not add to it.
        if (images == null || images.isEmpty()) {
            return Collections.emptyList();
        }

        List<MaterialItem> items = new ArrayList<MaterialItem>(images.size());
        // One MaterialItem per image, in SDK order, keeping each image's own source, width and
        // height.
        for (AdImage image : images) {
            items.add(new MaterialItem(image.getSrc(), image.getWidth(), image.getHeight()));
        }
        return items;
    }

    @Override
    public boolean isVideo() {
        return dspAd.isDownloadable();
    }

    @Override
    public void registerViews(Context context, ViewGroup container, List<View> clickableViews, List<View> creativeViews) {
        // Both handlers look up the dispatcher when the event fires, not at registration. A
        // dispatcher set later therefore still receives onShow and onClick, and events that arrive
        // while none is set are dropped.
        dspAd.registerView(container, clickableViews, creativeViews,
                new NativeAd.NativeAdListener() {
                    @Override
                    public void onAdExposed(NativeAd nativeAd) {
                        MaterialEventListener dispatcher = getCallbackDispatcher();
                        if (dispatcher != null) {
                            dispatcher.onShow();
                        }
                    }

                    @Override
                    public void onAdClicked(View view, NativeAd nativeAd) {
                        MaterialEventListener dispatcher = getCallbackDispatcher();
                        if (dispatcher != null) {
                            dispatcher.onClick();
                        }
                    }
                });
    }

    @Override
    public boolean isExpired() {
        return dspAd.isExpired();
    }

    @Override
    public void setMediaControl(MediaControl control) {
        // The base class is updated before the bridge is installed, so progress events can already
        // reach the new control through the material's listeners.
        super.setMediaControl(control);
        registerListener();
    }

    private void registerListener() {
        // Repeated setMediaControl calls reuse the first bridge instead of stacking listeners on
        // the ad.
        if (listener != null) {
            return;
        }
        listener = MediationCallbackBridge.create(this);
        dspAd.setEventListener(listener);
    }

    @Override
    public String getVideoUrl() {
        return ((NativeAdItem) dspAd).getVideoUrl();
    }

    @Override
    public String getTitle() {
        // Title and description are both derived from the same pair of SDK strings through
        // DisplayUtil, so a change to either SDK field can affect both results.
        return DisplayUtil.formatTitle(dspAd.getTitle(), dspAd.getDescription());
    }

    @Override
    public String getDescription() {
        return DisplayUtil.formatDescription(dspAd.getTitle(), dspAd.getDescription());
    }

    @Override
    public String getSourceTag() {
        return "dsp";
    }

    @Override
    public void bindLabelView(final ImageView adLabel) {
        // A null view is ignored. Otherwise the label is made visible and shows the ad's
        // corner-mark image when the SDK supplies one, or the bundled adv_label drawable when it
        // does not.
        if (null != adLabel) {
            adLabel.setVisibility(View.VISIBLE);
            NativeAdItem item = (NativeAdItem) dspAd;
            AdItem adInfo = item.getAdInfo();
            if (null != adInfo) {
                String cornerMark = adInfo.getCornerMark();
                if (!TextUtils.isEmpty(cornerMark)) {
                    // The disk caching policy is chosen per URL by CacheStrategyHelper instead of
                    // being fixed here.
                    DiskCacheStrategy strategy = CacheStrategyHelper.forUrl(cornerMark);
                    // The load is asynchronous and the custom target updates the view itself: the
                    // downloaded bitmap on success, adv_label on failure.
                    Glide.with(adLabel.getContext())
                            .load(cornerMark)
                            .asBitmap()
                            .placeholder(R.drawable.adv_label)
                            .error(R.drawable.adv_label)
                            .diskCacheStrategy(strategy)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onLoadFailed(Exception e, Drawable drawable) {
                                    adLabel.setImageResource(R.drawable.adv_label);
                                }

                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    adLabel.setImageBitmap(resource);
                                }
                            });
                    // The view is filled later by the target, so the default drawable below
                    // applies only when there is no corner mark.
                    return;
                }
            }
            // Reached when the SDK returns no ad info or an empty corner-mark string.
            adLabel.setImageResource(R.drawable.adv_label);
        }
    }

    @Override
    public void bindAdvView(AdTemplateView adLabel) {
    }
}
