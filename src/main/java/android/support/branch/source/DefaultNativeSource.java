/*
 * Provides a fallback native ad made of one bundled image with an empty title, for use when no
 * network supplies material. It builds the same kind of request record as DefaultBannerSource and
 * reports itself as an image ad. registerViews fires the show event at once and sends clicks on
 * the given views to the event listener. dispatchDisplay is overridden to bind display style 1
 * directly instead of searching the render ids.
 */
package android.support.branch.source;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.leshu.snake.R;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaContainer;
import com.fenvenex.shadow.mediation.display.RenderInfo;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.MaterialInfo;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.util.AdUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultNativeSource extends NativeMaterialSource {

    public DefaultNativeSource(SdkMaterialBean bean, MaterialInfo info) {
        super(bean);
        AdRequest adRequest = new AdRequest();
        long now = System.currentTimeMillis();
        // Same id format as the banner: the millisecond time followed by a random number padded to
        // six digits.
        String id = String.format("%d%06d", now, AdUtil.nextRandom(1000000));
        adRequest.requestId = id;
        adRequest.pageType = "hdbottom";
        adRequest.subType = "";
        adRequest.platformName = "";
        adRequest.showCount = 1;
        adRequest.url = info.getUrl();
        adRequest.timestamp = now;
        adRequest.index = 0;
        adRequest.desc = info.getDesc();
        adRequest.title = info.getTitle();
        adRequest.adsType = 5;
        adRequest.adModel = 1;
        adRequest.adStyle = 0;
        adRequest.reportFlag = "0";
        setRequest(adRequest);
    }

    @Override
    public String getTitle() {
        // The empty title means the title view filled in NativeMaterialSource.loadView shows no
        // text, whatever the bean holds.
        return "";
    }

    @Override
    public List<MaterialItem> getItems() {
        List<MaterialItem> ims = new ArrayList<>();
        // One bundled drawable, so canFill passes for styles 1 and 2 but fails for style 4, which
        // needs three items.
        ims.add(new MaterialItem(R.drawable.default_dialog_bg_zhangyu1, 16, 9));
        return ims;
    }

    @Override
    public int getAdType() {
        return Codes.TYPE_IMAGE;
    }

    @Override
    public void registerViews(Context context, ViewGroup radiusView, List<View> clickViews, List<View> creativeViews) {
        final MaterialEventListener listener = getCallbackDispatcher();
        // onShow fires once for each registerViews call, as soon as the views are registered and
        // before any click.
        listener.onShow();
        // With a null or empty click list, only the show event fires.
        if (clickViews != null && !clickViews.isEmpty()) {
            for (View view : clickViews) {
                // This replaces any click listener the view already had.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onClick();
                    }
                });
            }
        }
    }

    @Override
    public void dispatchDisplay(MediaContainer container, RenderInfo renderInfo) {
        // Skips the canFill search in NativeMaterialSource and binds style 1 even when
        // renderInfo.ids does not list it.
        container.bind(1, renderInfo, this);
    }
}
