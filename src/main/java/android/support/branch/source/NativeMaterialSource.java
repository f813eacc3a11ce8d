/*
 * Base for native ads drawn into an AdTemplateView from an SdkMaterialBean. loadView is the main
 * path. It installs a listener that turns show and click events into start and stop on the
 * caller's Lifecycle2, fills the title, and picks a display style through dispatchDisplay and
 * canFill. It then labels the action button, wires the info bar as a video control, records
 * exposure, and passes the collected click and creative views to registerViews. Subclasses such as
 * DefaultNativeSource supply the items, ad type and registerViews, and may hook bindAdvView,
 * bindLabelView and getSourceTag.
 */
package android.support.branch.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.api.Lifecycle2;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaContainer;
import com.fenvenex.shadow.mediation.api.VideoControl;
import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.source.ViewMaterial;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeMaterialSource extends ViewMaterial {
    private SdkMaterialBean material;

    public NativeMaterialSource(SdkMaterialBean material) {
        this.material = material;
    }

    @Override
    public String getTitle() {
        return material != null ? material.title : null;
    }

    @Override
    public String getLandingUrl() {
        return material != null ? material.landingPageUrl : null;
    }

    @Override
    public String getAdId() {
        return material != null ? material.ad_id : null;
    }

    @Override
    public String getDescription() {
        return material != null ? material.desc : null;
    }

    @Override
    public String getIconUrl() {
        return material != null ? material.iconUrl : null;
    }

    @Override
    public String getVideoUrl() {
        return material != null ? material.videoUrl : null;
    }

    @Override
    public String getEndCardUrl() {
        return material != null ? material.endCardUrl : null;
    }

    @Override
    public String getPackageName() {
        return material != null ? material.packageName : null;
    }

    @Override
    public String getAppName() {
        return material != null ? material.appName : null;
    }

    @Override
    public String getDownloadUrl() {
        return material != null ? material.downloadUrl : null;
    }

    @Override
    public boolean isVideo() {
        return false;
    }

    @Override
    public int getImageMode() {
        return material != null ? material.imageMode : 0;
    }

    // whether this material can be shown in the given display style
    @Override
    protected boolean canFill(int type) {
        // Styles 1 and 2 need at least one item, style 4 needs three or more, and styles 8 and 32
        // depend only on the ad type; any other id returns false. For example, a single-image
        // material fills style 1 but not style 4.
        List<MaterialItem> items = getItems();
        if (type == 1) {
            return items.size() > 0;
        } else if (type == 2) {
            return items.size() > 0;
        } else if (type == 4) {
            return items.size() >= 3;
        } else if (type == 8) {
            return getAdType() == Codes.TYPE_VIDEO;
        } else if (type == 32) {
            return getAdType() == Codes.TYPE_FULL_VIDEO;
        }
        return false;
    }

    public void dispatchDisplay(MediaContainer container, RenderInfo renderInfo) {
        // Tries the render ids in order and binds the first one this material can fill. For
        // example, ids {4, 1} with one item fail at 4 and bind 1; if no id fits, nothing is bound.
        int[] ids = renderInfo.ids;
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            if (this.canFill(id)) {
                container.bind(id, renderInfo, this);
                break;
            }
        }
    }

    @Override
    public void loadView(AdTemplateView container, RenderInfo renderInfo, Lifecycle2 listener) {
        // Installed first so that show and click events fired later in this method, or by
        // registerViews, already reach the caller's Lifecycle2.
        setEventListener(new ForwardingListener(this, listener));
        bindAdvView(container);

        //title
        container.release();
        TextView titleView = container.getTitleView();
        if (titleView != null) {
            titleView.setText(getTitle());
        }

        //media
        MediaContainer display = container.getMediaView();
        if (display != null) {
            dispatchDisplay(display, renderInfo);
        }

        // Each view that is found goes into both lists. The content view is always added last,
        // after exposure is recorded.
        List<View> clickViews = new ArrayList<>();
        List<View> creativeViews = new ArrayList<>();
        View titleBar = container.getTitleBar();
        if (titleBar != null) {
            clickViews.add(titleBar);
            creativeViews.add(titleBar);
        }
        if (titleView != null) {
            creativeViews.add(titleView);
            clickViews.add(titleView);
        }
        if (display != null) {
            View mediaView = display.getRoot();
            if (mediaView != null) {
                creativeViews.add(mediaView);
                clickViews.add(mediaView);
            }
            ImageView labelView = display.getLabelView();
            if (labelView != null) {
                // bindLabelView is an empty hook here, so the label is left as the template set it
                // unless a subclass overrides it.
                bindLabelView(labelView);
            }
        }

        //action
        TextView actionButton = container.getActionButton();
        if (actionButton != null) {
            // isVideo is false in this class, so the second label is shown unless a subclass
            // overrides it.
            actionButton.setText(isVideo() ? "立即下载" : "查看详情");
            creativeViews.add(actionButton);
            clickViews.add(actionButton);
        }

        View infoBar = container.getInfoBar();
        if (infoBar != null) {
            // The info bar must implement VideoControl; any other view type throws
            // ClassCastException at this cast.
            VideoControl control = (VideoControl) infoBar;
            control.setSource(getSourceTag());
            if (isVideo()) {
                // For video, an existing adCallback is kept and reused. Otherwise adCallback is
                // always replaced with a new AdListener(-1, 0).
                if (adCallback == null) {
                    adCallback = new AdListener(1, 0);
                }
                setMediaControl(control);
            } else {
                adCallback = new AdListener(-1, 0);
            }
            control.setListener(adCallback);
            creativeViews.add(infoBar);
            clickViews.add(infoBar);
        }
        // Exposure is recorded after the media has been bound and before registerViews runs.
        recordExposure();

        ViewGroup contentView = container.getAdvContent();
        // getAdvContent must not return null, since its context is used below to call
        // registerViews.
        clickViews.add(contentView);
        creativeViews.add(contentView);

        ViewGroup wrapper = container.getWrapper();
        // Without a wrapper, the content view itself serves as the wrapper passed to
        // registerViews.
        if (wrapper == null) {
            wrapper = contentView;
        }
        registerViews(contentView.getContext(), wrapper, clickViews, creativeViews);
    }

    /**
     * Empty hook called for the media label view during loadView.
     */
    public void bindLabelView(ImageView labelView) {

    }

    /**
     * Empty hook called at the start of loadView, before the title is filled.
     */
    public void bindAdvView(AdTemplateView container) {

    }

    @Override
    public View createView(Context context) {
        // Returns null because this material fills a template view in loadView instead of creating
        // its own.
        return null;
    }

    /**
     * The empty default tag is passed to the info bar's VideoControl in loadView.
     */
    public String getSourceTag() {
        return "";
    }

    /**
     * Turns onShow into listener.start() and onClick into listener.stop(), ignores close and
     * reward, and does nothing when the listener is null.
     */
    private static class ForwardingListener implements MaterialEventListener {
        private AdMaterial source;
        private Lifecycle2 listener;

        public ForwardingListener(AdMaterial source, Lifecycle2 listener) {
            this.source = source;
            this.listener = listener;
        }

        @Override
        public void onShow() {
            if (listener != null) {
                listener.start();
            }
        }

        @Override
        public void onClick() {
            if (listener != null) {
                listener.stop();
            }
        }

        @Override
        public void onClose() {

        }

        @Override
        public void onReward() {

        }

    }
}
