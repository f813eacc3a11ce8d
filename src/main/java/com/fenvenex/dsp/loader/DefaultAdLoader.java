package com.fenvenex.dsp.loader;

import com.fenvenex.dsp.AdData;
import com.fenvenex.dsp.AdLoader;
import com.fenvenex.dsp.NativeAd;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.interaction.NativeAdItem;

import java.util.List;

/**
 * Loads a list of native ads through CacheRequest and passes either the list or an error to the
 * callback.
 */
public class DefaultAdLoader {

    private com.fenvenex.dsp.AdResponse config;
    private AdLoader.ListLoadCallback callback;

    public DefaultAdLoader(com.fenvenex.dsp.AdResponse config, AdLoader.ListLoadCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void load() {

        final AdData adData = config.data;
        // realtime false, prefetch true: the URL comes from getCacheUrl and reqtype is "0".
        RequestParamsBuilder builder = new RequestParamsBuilder(config, false, true);
        CacheRequest request = new CacheRequest(builder, new CacheRequest.CacheResponseListener() {
            @Override
            void onSuccess(AdResponse response) {
                boolean error = true;
                if (response != null) {
                    // Stored even when null; the next non-realtime request sends it back as
                    // callback_params.
                    AdPipeline.getCache().put("callback_params_cache", response.getCallbackParams());
                    List<AdItem> records = response.getAds();
                    if (records != null && !records.isEmpty()) {
                        List<NativeAd> ads = NativeAdItem.buildList(records, adData, config.getMessage(),config.getDetail());
                        callback.onLoaded(ads);
                        error = false;
                    }
                }
                // A null response or an empty record list is reported as -1, "unknown".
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
