/*
 * Requests ads for one slot and hands the first result to a load callback. load builds request
 * parameters from the config and wraps them in a CacheRequest. Its listener stores the response's
 * callback params in the shared AdPipeline cache, turns the returned ads into handlers and passes
 * one handler to onLoaded. A failure callback is forwarded with its own code and message.
 */
package com.fenvenex.dsp.loader;

import com.fenvenex.dsp.AdActionHandler;
import com.fenvenex.dsp.AdLoader;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.interaction.RewardVideoItemImpl;

import java.util.List;

public class AdRequester {
    private com.fenvenex.dsp.AdResponse config;
    private AdLoader.LoadCallback listener;

    public AdRequester(com.fenvenex.dsp.AdResponse config, AdLoader.LoadCallback listener) {
        this.config = config;
        this.listener = listener;
    }

    public void load() {
        RequestParamsBuilder requestParamsBuilder = new RequestParamsBuilder(config, true, false);
        CacheRequest request = new CacheRequest(requestParamsBuilder, new CacheRequest.CacheResponseListener() {
            @Override
            void onSuccess(AdResponse response) {
                // failed stays true unless an ad was delivered, so a null response and a null or
                // empty ad list both end in onError(-1, "unknown").
                boolean failed = true;
                if (response != null) {
                    // Stored before the ad check, so callback params are kept even when the
                    // response carries no ads.
                    AdPipeline.getCache().put("callback_params_realtime", response.getCallbackParams());
                    List<AdItem> ads = response.getAds();
                    if (ads != null && !ads.isEmpty()) {
                        List<AdActionHandler> adList = RewardVideoItemImpl.buildList(ads, config.data, config.getMessage(), config.getDetail());
                        // Only the first built handler is delivered; any others in the list are
                        // dropped.
                        listener.onLoaded(adList.remove(0));
                        failed = false;
                    }
                }
                if (failed) {
                    listener.onError(-1, "unknown");
                }
            }

            @Override
            void onFailure(int errorCode, String errorMsg) {
                listener.onError(errorCode, errorMsg);
            }
        });
        request.a(AdPipeline.getRequestQueue());
    }
}
