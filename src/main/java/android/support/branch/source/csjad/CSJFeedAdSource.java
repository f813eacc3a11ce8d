/*
 * Adapts one SDK feed ad to the mediation layer's NativeMaterialSource, so shared display code can
 * read its type, images, text and label and can attach views. The constructor hands FeedAdMapper's
 * result to the superclass and keeps the raw ad, which the other methods query directly.
 * Interaction events from registerViews, and download events after setMediaControl, go to the
 * dispatcher that the superclass provides.
 */
package android.support.branch.source.csjad;

import android.content.Context;
import android.support.branch.source.NativeMaterialSource;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.leshu.snake.R;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.source.MaterialItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CSJFeedAdSource extends NativeMaterialSource {

    private TTFeedAd feedAd;
    private TTAppDownloadListener downloadListener;

    public CSJFeedAdSource(TTFeedAd ad) {
        super(FeedAdMapper.toMaterial(ad));
        this.feedAd = ad;
    }

    /**
     * Translates the SDK's image mode into a Codes constant. Mode -1, and any mode not listed
     * here, gives Codes.NONE, which makes CSJEmbeddedSourceLoader drop the ad.
     */
    @Override
    public int getAdType() {
        int imgMode = feedAd.getImageMode();
        if (imgMode == -1) {
            return Codes.NONE;
        }
        if (imgMode == 2) {
            return Codes.TWO;
        }
        if (imgMode == 4) {
            return Codes.FOUR;
        }
        if (imgMode == 3) {
            return Codes.LARGE_IMAGE;
        }
        if (imgMode == 16) {
            return Codes.SIXTEEN;
        }
        if (imgMode == 5) {
            return Codes.TYPE_VIDEO;
        }
        if (imgMode == 15) {
            return Codes.TYPE_FULL_VIDEO;
        }
        return Codes.NONE;
    }

    /**
     * Builds one MaterialItem per SDK image, with its URL, width and height. A null or empty image
     * list gives the immutable Collections.emptyList, never null.
     */
    @Override
    public List<MaterialItem> getItems() {
        List<TTImage> ttImages = feedAd.getImageList();
        if (ttImages == null || ttImages.isEmpty()) {
            return Collections.emptyList();
        }
        List<MaterialItem> items = new ArrayList<>(ttImages.size());
        for (TTImage ttImage : ttImages) {
            items.add(new MaterialItem(ttImage.getImageUrl(), ttImage.getWidth(), ttImage.getHeight()));
        }
        return items;
    }

    @Override
    public boolean isVideo() {
        return feedAd.getInteractionType() == 4;
    }

    /**
     * Only image mode 5, the mode getAdType reports as Codes.TYPE_VIDEO, returns the SDK's own
     * view; every other mode returns null.
     */
    @Override
    public View createView(Context context) {
        if (feedAd.getImageMode() == 5) {
            return feedAd.getAdView();
        }
        return null;
    }

    @Override
    public void registerViews(final Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews) {
        // Both kinds of click, on the ad and on its creative, reach the dispatcher as the same
        // onClick. Any event is dropped when getCallbackDispatcher returns null.
        feedAd.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() { // 注册交互事件
            @Override
            public void onAdClicked(View view, TTNativeAd ad) { // 广告被点击
                MaterialEventListener callbackDispatcher = getCallbackDispatcher();
                if (callbackDispatcher != null) {
                    callbackDispatcher.onClick();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) { // 广告创意被点击
                MaterialEventListener callbackDispatcher = getCallbackDispatcher();
                if (callbackDispatcher != null) {
                    callbackDispatcher.onClick();
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) { // 广告显示
                MaterialEventListener callbackDispatcher = getCallbackDispatcher();
                if (callbackDispatcher != null) {
                    callbackDispatcher.onShow();
                }
            }
        });
    }

    /**
     * Media control and the download listener are set up only when isVideo is true, which needs
     * interaction type 4. For any other ad the call does nothing, including the superclass part.
     */
    @Override
    public void setMediaControl(MediaControl mediaControl) {
        if (isVideo()) {
            super.setMediaControl(mediaControl);
            initDownloadListener(); // 初始化下载监听器
        }
    }

    /**
     * Creates and attaches the download listener at most once per source, so repeated
     * setMediaControl calls do not replace it.
     */
    private void initDownloadListener() {
        if (downloadListener == null) {
            downloadListener = DownloadListenerFactory.createDownloadListener(this);
            feedAd.setDownloadListener(downloadListener);
        }
    }

    /**
     * Falls back to a fixed label when the SDK gives a null or empty source.
     */
    @Override
    public String getSourceTag() {
        String source = feedAd.getSource();
        if (TextUtils.isEmpty(source)) {
            source = "网盟";
        }
        return source;
    }

    /**
     * This method and getDescription both pass the SDK's title and description together to
     * DisplayUtil, so each result depends on both fields.
     */
    @Override
    public String getTitle() {
        return com.fenvenex.shadow.util.DisplayUtil.formatTitle(feedAd.getTitle(), feedAd.getDescription());
    }

    @Override
    public String getDescription() {
        return com.fenvenex.shadow.util.DisplayUtil.formatDescription(feedAd.getTitle(), feedAd.getDescription());
    }

    /**
     * A null view is ignored; otherwise the view is made visible and shows a fixed logo drawable.
     */
    @Override
    public void bindLabelView(ImageView adSourceView) {
        if (adSourceView != null) {
            adSourceView.setVisibility(View.VISIBLE);
            adSourceView.setImageResource(R.drawable.adv_logo_ss_plus);
        }
    }

    @Override
    public void bindAdvView(AdTemplateView adTemplateView) {
    }
}
