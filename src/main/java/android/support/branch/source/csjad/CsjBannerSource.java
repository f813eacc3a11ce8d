/*
 * Loads one banner express ad through the ad SDK and hands it to a mediation callback as a list of
 * activity materials. load gets the shared ad manager, names it after the app, sets this request's
 * app id, creates a native ad loader and sends a single-ad banner request. The SDK listener then
 * passes on either a wrapped error or the materials that toSources builds from the returned ads.
 */
package android.support.branch.source.csjad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.R;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.ActivityMaterial;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class CsjBannerSource implements MaterialLoader<ActivityMaterial> {


    private TTAdManager adManager;

    @Override
    public void load(Context context, final AdRequest adRequest, final MaterialCallback<ActivityMaterial> callback) {
        // The manager is kept in a field and reassigned on every load, so each call sets this
        // request's app id on it before the loader is created.
        this.adManager = CSJSdkHelper.getAdManager(context);
        String appName = MediationManager.getContext().getString(R.string.app_name);
        TTAdNative ttan = adManager.setName(appName).setAppId(adRequest.appId).createAdNative(MediationManager.getContext());
        final String codeId = adRequest.advId;

        // The SDK is given an accepted express view size of 320 by 80 and an image size of 228 by
        // 150, and exactly one ad is asked for.
        ttan.loadBannerExpressAd(new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(320, 80)
                .setImageAcceptedSize(228,150)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // The SDK's code and message are kept both on the outer load error and on the
                // CSJ-specific cause.
                CSJLoadMaterialError error = new CSJLoadMaterialError(i,s);
                LoadMaterialError loadMaterialError = new LoadMaterialError(i,s,error);
                callback.onError(loadMaterialError);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // toSources returns null for a null or empty list, and that null goes straight to
                // onLoaded.
                List<ActivityMaterial> materials = toSources(adRequest,list);
                callback.onLoaded(materials);
            }
        });

    }


    /**
     * Wraps each express ad in a CsjExpressAdSource and keeps only wrappers whose ad type is not
     * Codes.NONE. It returns null, not an empty list, when the SDK sends nothing, and it may
     * return an empty list when every wrapper is filtered out.
     */
    private List<ActivityMaterial> toSources(AdRequest adRequest, List<TTNativeExpressAd> ttNativeAds){
        if(null == ttNativeAds || ttNativeAds.isEmpty()){
            return null ;
        }

        List<ActivityMaterial> materials = new ArrayList<>(ttNativeAds.size());
        for (TTNativeExpressAd ttNativeAd : ttNativeAds) {
            CsjExpressAdSource source = new CsjExpressAdSource(ttNativeAd);
            if(source.getAdType() != Codes.NONE){
                materials.add(source);
            }

        }

        return materials ;
    }


}
