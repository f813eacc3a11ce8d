/*
 * Builds a fallback banner that needs no network fill: a bundled drawable floated in a window at
 * the bottom of an activity. The constructor turns the MaterialInfo into a request record. show()
 * inflates the banner layout and passes it to the base class window helper. Tapping the image
 * opens the landing page through H5Launcher, and the close button calls release(), which removes
 * the window for the activity remembered by the latest show().
 */
package android.support.branch.source;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.leshu.snake.R;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.MaterialInfo;
import com.fenvenex.shadow.mediation.source.MaterialItem;
import com.fenvenex.shadow.mediation.util.AdUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DefaultBannerSource extends MaterialSourceBase {

    /**
     * Held weakly so the banner does not keep a finished activity alive. It is set only in show(),
     * so calling release() before any show() does nothing.
     */
    private WeakReference<Activity> activityRef;

    public DefaultBannerSource(SdkMaterialBean bean, MaterialInfo info) {
        super(bean);
        AdRequest adRequest = new AdRequest();
        long now = System.currentTimeMillis();
        // The request id is the millisecond time followed by a random number zero-padded to at
        // least six digits; for example, now = 123 and a random 42 give "123000042".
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
    public List<MaterialItem> getItems() {
        List<MaterialItem> ims = new ArrayList<>();
        // The only item is the bundled drawable, with 16 and 9 as its size pair, so no image has
        // to be downloaded.
        ims.add(new MaterialItem(R.drawable.banner_def_iv, 16, 9));
        return ims;
    }

    @Override
    public String getLandingUrl() {
        // Built on each call from UrlConfig.baseHost followed by the def_banner_url string
        // resource, resolved through the MediationManager context.
        return UrlConfig.baseHost + MediationManager.getContext().getString(R.string.def_banner_url);
    }

    @Override
    public void show(final Activity activity) {
        activityRef = new WeakReference<>(activity);

        View view = LayoutInflater.from(activity).inflate(R.layout.ad_banner_default, null);
        ImageView iv = view.findViewById(R.id.ad_img);
        iv.setImageResource(R.drawable.banner_def_iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The landing URL is read when the tap happens, not when the banner is shown.
                H5Launcher.openUrl(activity, getLandingUrl());
            }
        });
        view.findViewById(R.id.iv_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
        showInWindow(activity, view);
    }

    @Override
    public void release() {
        if (activityRef != null) {
            // Passes whatever the weak reference yields, which is null once the activity has been
            // collected. dismissFromWindow catches any exception itself.
            dismissFromWindow(activityRef.get());
        }
    }
}
