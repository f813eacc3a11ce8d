/*
 * Shows a banner ad when the JS bridge asks for one, and hides it on a later bridge call.
 * loadBanner reads params.position, stamps the load's start time and asks
 * MediationManager.loadTypeFour for a material. onBannerHidden stamps endTime and releases the
 * banner held in bannerAd. Both load callbacks compare their own start time with endTime, so a
 * load that finishes after a hide shows nothing.
 */
package android.support.branch;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.support.branch.source.DefaultBannerSource;

import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.source.ActivityMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialInfo;
import com.fenvenex.shadow.mediation.source.SimpleListener;

import org.json.JSONObject;

public class BannerLoader {

    private Activity activity;
    private ActivityMaterial bannerAd;
    private long startTime;
    private long endTime;

    public BannerLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadBanner(JSONObject jsonObject, final JsCallback callback) {
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        JSONObject data = jsonObject.optJSONObject("params");
        if (data == null) return;
        final String position = data.optString("position");
        if (position == null) return;

        // The start time is copied into a final local so each callback checks its own load, not
        // the latest one. elapsedRealtime is monotonic, so wall-clock changes can't reorder it
        // against endTime. Example: a load starts at 1000, a hide comes at 1500 and the ad arrives
        // at 2000; since 1000 <= 1500, nothing is shown.
        final long loadStartTime = startTime = SystemClock.elapsedRealtime();
        EventLogger.log(position, "开始加载小游戏banner广告");
        // The position fills the title and url, and "A" plus the position fills the desc. The
        // error path reuses this same object for its fallback banner.
        final MaterialInfo materialInfo = new MaterialInfo();
        materialInfo.setTitle(position);
        materialInfo.setUrl(position);
        materialInfo.setDesc("A"+position);
        MediationManager.loadTypeFour(position, materialInfo, new SimpleListener<ActivityMaterial>() {
            @Override
            public boolean accept(ActivityMaterial data) {
                if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return false;
                }
                // The banner was hidden after this load started
                if (loadStartTime <= endTime) return false;
                // The material is kept so that onBannerHidden can release it later.
                bannerAd = data;
                data.show(activity);
                return true;
            }

            @Override
            public void onError(LoadMaterialError e) {
                super.onError(e);
                if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                    return;
                }
                if (loadStartTime <= endTime) return;
                // When loading fails, a DefaultBannerSource built from the same materialInfo is
                // shown instead, under the same activity and hide checks.
                bannerAd = new DefaultBannerSource(null, materialInfo);
                bannerAd.show(activity);
            }
        });
    }

    public void onBannerHidden(JSONObject jsonObject, JsCallback callback) {
        try {
            if (activity.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) return;
            // endTime is set before the release, so any load still in flight sees loadStartTime <=
            // endTime and skips showing.
            endTime = SystemClock.elapsedRealtime();
            if (bannerAd != null) bannerAd.release();
        } catch (Exception ignore) {
        }
    }
}
