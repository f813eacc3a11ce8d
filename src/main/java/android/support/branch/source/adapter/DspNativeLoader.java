/*
 * Loads a list of native ads from the ad SDK for a mediation request and returns them as
 * ViewMaterial. load copies request fields into an AdData, wraps it in an AdResponse built with
 * the request's show count, and asks the SDK's AdLoader for a list. Both results and errors are
 * posted to the mediation main handler before the callback runs. toNativeAds wraps each SDK ad in
 * DspNativeAd and keeps only those whose ad type is known.
 */
package android.support.branch.source.adapter;

import android.content.Context;

import com.fenvenex.dsp.AdData;
import com.fenvenex.dsp.AdLoader;
import com.fenvenex.dsp.AdResponse;
import com.fenvenex.dsp.AdSdkManager;
import com.fenvenex.dsp.NativeAd;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ViewMaterial;

import java.util.ArrayList;
import java.util.List;

public class DspNativeLoader implements MaterialLoader<ViewMaterial> {
    @Override
    public void load(Context context, final AdRequest request,
                     final MaterialCallback<ViewMaterial> callback) {
        // The loader is fetched from AdSdkManager on each load rather than stored in a field.
        AdLoader loader = AdSdkManager.getInstance(context)
                .getAdManager();
        AdData params = new AdData();
        params.setImageUrl(request.imageUrl);
        params.setTitle(request.title);
        params.setIconUrl(request.iconUrl);
        params.setDescription(request.url);
        params.setVideoUrl(request.advId);
        params.setAppPackage(String.valueOf(request.slotType));
        params.setAdType(request.adsType);

        AdResponse builder = new AdResponse.Builder()
                .setData(params)
                .setErrorCode(request.showCount)
                .setMessage(request.appId)
                .setDetail(request.advId)
                .build();
        loader.loadAdList(builder, new AdLoader.ListLoadCallback() {
            @Override
            public void onLoaded(final List<NativeAd> ads) {
                // Posting keeps callback.onLoaded, and the DspNativeAd construction inside
                // toNativeAds, on the main handler's thread, whatever thread the SDK reports on.
                MediationManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        List<ViewMaterial> nativeAds = new ArrayList<ViewMaterial>();
                        nativeAds = toNativeAds(request, ads);
                        callback.onLoaded(nativeAds);
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String message) {
                MediationManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK error code and message pass through unchanged.
                        LoadMaterialError error = new LoadMaterialError(errorCode, message);
                        callback.onError(error);
                    }
                });
            }
        });
    }

    private List<ViewMaterial> toNativeAds(AdRequest request,
                                             List<NativeAd> ads) {
        // A null or empty SDK result gives null rather than an empty list, so callback.onLoaded
        // must accept null.
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        List<ViewMaterial> nativeAds = new ArrayList<ViewMaterial>(ads.size
                ());
        for (NativeAd ad : ads) {
            ViewMaterial nativeAd = new DspNativeAd(ad);
            // Ads that map to Codes.NONE are dropped. For example, three SDK ads of which one has
            // an unsupported template deliver a list of two. If every ad is unsupported, the
            // result is an empty list, not null.
            if (nativeAd.getAdType() != Codes.NONE) {
                nativeAds.add(nativeAd);
            }
        }
        return nativeAds;
    }
}
