package android.support.branch.source.adapter;

import android.content.Context;

import com.fenvenex.dsp.AdLoader;
import com.fenvenex.dsp.AdSlot;
import com.fenvenex.dsp.DspSdk;
import com.fenvenex.dsp.NativeAd;
import com.fenvenex.dsp.RequestParams;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.MediationContext;
import com.fenvenex.dsp.LoadCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.NativeMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads from the SDK and wraps them. Both results are posted through the main handler
 * before the callback runs.
 */
public class DspNativeLoader implements MaterialLoader<NativeMaterial> {
    @Override
    public void load(Context context, final AdRequest request,
                     final LoadCallback<NativeMaterial> callback) {
        AdLoader loader = DspSdk.getInstance(context)
                .createLoader();
        RequestParams params = new RequestParams();
        params.setImageUrl(request.imageUrl);
        params.setTitle(request.title);
        params.setIconUrl(request.iconUrl);
        params.setDescription(request.description);
        params.setVideoUrl(request.videoUrl);
        params.setAppPackage(request.appPackage);
        params.setAdType(request.adType);

        AdSlot builder = new AdSlot.Builder()
                .setParams(params)
                .setAdCount(request.errorCode)
                .setMessage(request.message)
                .setDetail(request.detail)
                .build();
        loader.loadNativeAds(builder, new AdLoader.NativeAdLoadListener() {
            @Override
            public void onLoaded(final List<NativeAd> ads) {
                MediationContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        List<NativeMaterial> nativeAds = new ArrayList<NativeMaterial>();
                        nativeAds = toNativeAds(request, ads);
                        // This may receive null when the SDK returned no ads, or an empty list
                        // when every ad was filtered out.
                        callback.onLoaded(nativeAds);
                    }
                });
            }

            @Override
            public void onError(final int errorCode, final String message) {
                MediationContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        LoadMaterialError error = new LoadMaterialError(errorCode, message);
                        callback.onError(error);
                    }
                });
            }
        });
    }

    /**
     * Null or empty input gives null. Otherwise ads whose type maps to Codes.NONE are dropped, so
     * the result can still be empty.
     */
    private List<NativeMaterial> toNativeAds(AdRequest request,
                                             List<NativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        List<NativeMaterial> nativeAds = new ArrayList<NativeMaterial>(ads.size
                ());
        for (NativeAd ad : ads) {
            NativeMaterial nativeAd = new DspNativeAd(ad);
            if (nativeAd.getAdType() != Codes.NONE) {
                nativeAds.add(nativeAd);
            }
        }
        return nativeAds;
    }
}
