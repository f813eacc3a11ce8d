package com.fenvenex.dsp.loader;

import com.fenvenex.dsp.AdData;
import com.fenvenex.dsp.AdLoader;
import com.fenvenex.dsp.NativeAd;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.interaction.NativeAdItem;

import java.util.List;

/**
 * Loads a list of native ads through UnionRequest and passes either the list or an error to the
 * callback.
 */
public class UnionAdLoader {

    private com.fenvenex.dsp.AdResponse config;
    private AdLoader.ListLoadCallback callback;

    public UnionAdLoader(com.fenvenex.dsp.AdResponse config, AdLoader.ListLoadCallback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void load() {
        final AdData adData = config.data;
        ParamsBuilder builder = new ParamsBuilder(config);
        UnionRequest request = new UnionRequest(builder, new UnionRequest.UnionResponseListener() {
            @Override
            void onSuccess(AdResponse response) {
                boolean error = true;
                if (response != null) {
                    // Kept under its own key, apart from the cache and realtime callback params;
                    // stored even when null.
                    AdPipeline.getCache().put("callback_params_union", response.getCallbackParams());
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
