package android.support.branch.source.adapter;

import android.content.Context;

import com.fenvenex.dsp.AdActionHandler;
import com.fenvenex.dsp.AdLoader;
import com.fenvenex.dsp.AdSlot;
import com.fenvenex.dsp.DspSdk;
import com.fenvenex.dsp.RequestParams;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.MediationContext;
import com.fenvenex.dsp.LoadCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.RewardVideoMaterial;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests exactly one reward video. The result and any error are posted through the main handler
 * before the callback runs.
 */
public class DspRewardVideoLoader implements MaterialLoader<RewardVideoMaterial> {
    @Override
    public void load(Context context, final AdRequest request, final LoadCallback<RewardVideoMaterial> callback) {
        AdLoader loader = DspSdk.getInstance(context).createLoader();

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
                .setAdCount(1)
                .setMessage(request.message)
                .setDetail(request.detail)
                .build();
        loader.loadRewardVideo(builder, new AdLoader.RewardVideoLoadListener() {
            @Override
            public void onLoaded(final AdActionHandler ad) {
                MediationContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The single ad is wrapped in a list so the list-based conversion and
                        // callback can be reused.
                        List<AdActionHandler> ads = new ArrayList<AdActionHandler>();
                        ads.add(ad);
                        List<RewardVideoMaterial> rewardAds = toRewardVideoAds(request, ads);
                        callback.onLoaded(rewardAds);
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
     * Null or empty input gives null. Ads whose type is Codes.NONE are dropped, so onLoaded can
     * receive an empty list.
     */
    private List<RewardVideoMaterial> toRewardVideoAds(AdRequest request,
                                                       List<AdActionHandler> ads) {
        // When called from load the list always holds one element, so this branch is not reached
        // from there.
        if (ads == null || ads.isEmpty()) {
            return null;
        }

        List<RewardVideoMaterial> rewardVideoAds = new ArrayList<RewardVideoMaterial>(ads.size());
        for (AdActionHandler ad : ads) {
            RewardVideoMaterial rewardAd = new DspRewardVideoAd(ad, request);
            if (rewardAd.getAdType() != Codes.NONE) {
                rewardVideoAds.add(rewardAd);
            }
        }
        return rewardVideoAds;
    }
}
