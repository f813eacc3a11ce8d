/*
 * Wraps a rendered template ad and its View as a NativeMaterialSource for the mediation display
 * code. The type is always Codes.SEVEN, and no image items or click views are used. Instead,
 * loadView moves the SDK's view into the template's render container, records exposure and
 * installs the listener that forwards clicks and shows to the dispatcher. Download tracking is
 * attached only to ads whose interaction type is 4.
 */
package android.support.branch.source.csjad;

import android.content.Context;
import android.support.branch.source.NativeMaterialSource;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.api.Lifecycle2;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.mediation.source.MaterialItem;

import java.util.List;

public class CSJTemplateEmbeddedSource extends NativeMaterialSource {


    private TTNativeExpressAd expressAd;
    private View adView;
    private TTAppDownloadListener downloadListener;


    public CSJTemplateEmbeddedSource(TTNativeExpressAd expressAd, View adView) {
        super(NativeExpressAdMapper.toMaterial(expressAd));
        this.expressAd = expressAd;
        this.adView = adView;
    }

    @Override
    public int getAdType() {
        return Codes.SEVEN;
    }

    /**
     * A template ad has no image items; this returns null, not an empty list.
     */
    @Override
    public List<MaterialItem> getItems() {
        return null;
    }

    @Override
    public boolean isVideo() {
        return expressAd.getInteractionType() == 4;
    }

    @Override
    public void setMediaControl(MediaControl mediaControl) {
        if (isVideo()) {
            super.setMediaControl(mediaControl);
            initDownloadListener(); // 初始化下载监听器
        }
    }

    private void initDownloadListener() {
        if (downloadListener == null) {
            downloadListener = DownloadListenerFactory.createDownloadListener(this);
            expressAd.setDownloadListener(downloadListener);
        }
    }

    /**
     * Empty: clicks and shows are forwarded by the listener that loadView installs.
     */
    @Override
    public void registerViews(Context context, ViewGroup container, List<View> clickViews, List<View> creativeViews) {

    }

    /**
     * Hides the custom container and shows the SDK view in the template container. If the template
     * container is null, nothing happens after the hide. If the view already sits in that
     * container, the method returns early without recording exposure again. A view in another
     * parent is detached first, since a View can have only one parent. A null adView still records
     * exposure and sets the listener.
     */
    @Override
    public void loadView(AdTemplateView templateView, RenderInfo renderInfo, Lifecycle2 lifecycle) {
        ViewGroup bannerContainer = templateView.getCustomRenderContainer(); // 自定义的渲染容器
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.GONE);
        }

        ViewGroup bannerTempContainer = templateView.getTemplateRenderContainer(); // 模版渲染容器

        if (bannerTempContainer == null) {
            return;
        }

        if (adView != null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                if (parent == bannerTempContainer) {
                    return;
                }
                parent.removeView(adView);
            }

            bannerTempContainer.removeAllViews();
            bannerTempContainer.setVisibility(View.VISIBLE);
            bannerTempContainer.addView(adView);
        }
        recordExposure();
        // This replaces the listener that the loader set for rendering, so render callbacks are
        // ignored from here on.
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                MaterialEventListener callbackDispatcher = getCallbackDispatcher();
                if (callbackDispatcher != null) {
                    callbackDispatcher.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                MaterialEventListener callbackDispatcher = getCallbackDispatcher();
                if (callbackDispatcher != null) {
                    callbackDispatcher.onShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

            }
        });
    }

    @Override
    public void bindAdvView(AdTemplateView adTemplateView) {

    }

    /**
     * Always returns the fixed label, whereas the feed source prefers the SDK's own source text.
     */
    @Override
    public String getSourceTag() {
        return "网盟";
    }
}
