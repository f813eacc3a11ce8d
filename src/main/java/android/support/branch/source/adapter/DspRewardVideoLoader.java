/*
 * Loads a single reward video ad from the ad SDK and delivers it to the mediation layer as a list
 * of FullScreenMaterial. Request fields are copied into an AdData, which is wrapped in an
 * AdResponse with a fixed error code of 1, whereas the native loader passes the show count.
 * Results and errors are posted to the mediation main handler before the callback runs.
 * toRewardVideoAds wraps the ad in DspRewardVideoAd and filters it by ad type.
 */
package android.support.branch.source.adapter;

import android.content.Context;

import com.fenvenex.dsp.AdActionHandler;
import com.fenvenex.dsp.AdData;
import com.fenvenex.dsp.AdLoader;
import com.fenvenex.dsp.AdResponse;
import com.fenvenex.dsp.AdSdkManager;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.FullScreenMaterial;

import java.util.ArrayList;
import java.util.List;

public class DspRewardVideoLoader implements MaterialLoader<FullScreenMaterial> {
    @Override
    public void load(Context context, final AdRequest request, final MaterialCallback<FullScreenMaterial> callback) {
        // The loader is fetched from AdSdkManager on each load rather than stored in a field.
        AdLoader loader = AdSdkManager.getInstance(context).getAdManager();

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
                .setErrorCode(1)
                .setMessage(request.appId)
                .setDetail(request.advId)
                .build();
        loader.loadAd(builder, new AdLoader.LoadCallback() {
            @Override
            public void onLoaded(final AdActionHandler ad) {
                // Posting keeps the DspRewardVideoAd construction and callback.onLoaded on the
                // main handler's thread.
                MediationManager.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The single ad goes into a list because both toRewardVideoAds and
                        // MaterialCallback.onLoaded work on lists.
                        List<AdActionHandler> ads = new ArrayList<AdActionHandler>();
                        ads.add(ad);
                        List<FullScreenMaterial> rewardAds = toRewardVideoAds(request, ads);
                        callback.onLoaded(rewardAds);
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

    private List<FullScreenMaterial> toRewardVideoAds(AdRequest request,
                                                       List<AdActionHandler> ads) {
        // The load path always passes a one-element list. Null or empty input would give null
        // rather than an empty list.
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        List<FullScreenMaterial> rewardVideoAds = new ArrayList<FullScreenMaterial>(ads.size());
        for (AdActionHandler ad : ads) {
            FullScreenMaterial rewardAd = new DspRewardVideoAd(ad, request);
            // DspRewardVideoAd does not override getAdType, so this filter uses the inherited
            // value. If that value is Codes.NONE, the caller receives an empty list.
            if (rewardAd.getAdType() != Codes.NONE) {
                rewardVideoAds.add(rewardAd);
            }
        }
        return rewardVideoAds;
    }
}
