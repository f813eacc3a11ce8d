/*
 * Requests draw-feed video ads from the SDK and delivers them to a mediation callback as
 * CsjDrawAdSource wrappers. load gets the shared ad manager and creates a native loader from the
 * given context. It asks for as many ads as the request's showCount, with an accepted image size
 * of 1080 by 1920. The SDK listener then passes on either a wrapped error or the converted list.
 */
package android.support.branch.source.csjad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.facebook.stetho.common.LogUtil;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class CsjDrawLoader implements MaterialLoader<CsjDrawAdSource> {

    private TTAdManager adManager;

    @Override
    public void load(Context context, final AdRequest config, final MaterialCallback<CsjDrawAdSource> callback) {

        LogUtil.i("jonas performRequest CSJDrawVideoEmbeddedSource ：");
        this.adManager = CSJSdkHelper.getAdManager(context);
        // Unlike the banner loader, this one sets no app name or app id on the manager before
        // creating the loader.
        TTAdNative ttan = adManager.createAdNative(context);
        String codeId = config.advId;
        // showCount is passed through unchecked as the ad count, so the SDK receives whatever the
        // request carries.
        AdSlot build1 = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(config.showCount)
                .build();
        ttan.loadDrawFeedAd(build1, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int i, String s) {
                CSJLoadMaterialError error = new CSJLoadMaterialError(i, s) ;
                LoadMaterialError loadMaterialError = new LoadMaterialError(i, s,error) ;
                callback.onError(loadMaterialError);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // A null list from toSources, which happens when the SDK returns nothing, reaches
                // onLoaded unchanged.
                List<CsjDrawAdSource> csjDrawAdSources = toSources(config, list);
                callback.onLoaded(csjDrawAdSources);
            }
        });
    }


    /**
     * Filters like the banner path: wrappers reporting Codes.NONE are skipped, and null is
     * returned instead of an empty list when the SDK gives no ads.
     */
    private List<CsjDrawAdSource> toSources(AdRequest adRequest, List<TTDrawFeedAd> ttDrawFeedAds) {

        if (null == ttDrawFeedAds || ttDrawFeedAds.isEmpty()) {
            return null;
        }

        List<CsjDrawAdSource> materials = new ArrayList<>(ttDrawFeedAds.size());
        for (TTDrawFeedAd ttDrawFeedAd : ttDrawFeedAds) {
            CsjDrawAdSource source = new CsjDrawAdSource(ttDrawFeedAd);
            if (source.getAdType() != Codes.NONE) {
                materials.add(source);
            }
        }

        return materials;
    }

}
