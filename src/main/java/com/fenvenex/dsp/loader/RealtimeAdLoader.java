package com.fenvenex.dsp.loader;

import com.fenvenex.dsp.AdActionHandler;
import com.fenvenex.dsp.AdLoader;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.interaction.RewardVideoItemImpl;

import java.util.List;

/**
 * Loads one reward video ad through CacheRequest.
 */
public class RealtimeAdLoader {

    private com.fenvenex.dsp.AdResponse config;
    private AdLoader.LoadCallback callback;

    public RealtimeAdLoader(com.fenvenex.dsp.AdResponse config, AdLoader.LoadCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void load() {

        // realtime false, prefetch true, so URL, reqtype and callback params match
        // DefaultAdLoader's requests.
        RequestParamsBuilder builder = new RequestParamsBuilder(config, false, true);
        CacheRequest request = new CacheRequest(builder, new CacheRequest.CacheResponseListener() {
            @Override
            void onSuccess(AdResponse response) {
                boolean error = true;
                if (response != null) {
                    // Shares "callback_params_cache" with DefaultAdLoader, so whichever loader
                    // answered last sets the value sent next.
                    AdPipeline.getCache().put("callback_params_cache", response.getCallbackParams());
                    List<AdItem> records = response.getAds();
                    if (records != null && !records.isEmpty()) {
                        List<AdActionHandler> ads = RewardVideoItemImpl.buildList(records, config.data, config.getMessage(), config.getDetail());
                        // Only the first built item reaches the callback and the rest are dropped;
                        // buildList must return at least one item here.
                        callback.onLoaded(ads.remove(0));
                        error = false;
                    }
                }
                if (error) {
                    callback.onError(-1, "unknown");
                }
            }

            @Override
            void onFailure(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
        request.a(AdPipeline.getRequestQueue());
    }

}
