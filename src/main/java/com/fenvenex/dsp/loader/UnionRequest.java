package com.fenvenex.dsp.loader;

import com.mooc.network.core.o;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.interfaces.Transformer;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Request whose URL comes from ParamsBuilder when constructed and whose params are built on each
 * call to b().
 */
public class UnionRequest extends com.mooc.network.b.b {

    private ParamsBuilder config;

    public UnionRequest(ParamsBuilder config, UnionResponseListener listener) {
        super(POST, config.getRequestUrl(), listener);
        this.config = config;
    }

    @Override
    protected Map<String, String> b() {
        // Built at call time, so values read from the cache are current for each call.
        Map<String, String>  originalParams = config.buildParams();
        Transformer transformer = AdPipeline.getTransformer();
        return transformer != null
                ? transformer.transformMap(originalParams)
                : originalParams;
    }

    // Parses the response and passes it on to onSuccess or onFailure.
    public abstract static class UnionResponseListener implements o.a_2<String> {

        @Override
        public final void a(o<String> response) {
            // error is cleared just before dispatch, so a parse failure gives exactly one
            // onFailure, while an exception thrown inside onSuccess or onFailure is swallowed
            // without a second call.
            boolean error = true;
            try {
                String value = response.a;
                Transformer transformer = AdPipeline.getTransformer();
                if (transformer != null && value != null && value.contains("RQXGIr")) {
                    JSONObject holder = new JSONObject(value);
                    String transform = holder.optString("RQXGIr");
                    value = transformer.transform(transform);
                }
                // A body that is not a JSON object throws here and ends as onFailure(-1,
                // "unknown").
                AdResponse config = AdResponseParser.parse(value);
                List<AdItem> ads = config.getAds();
                error = false;
                // A reply without a "data" array, or with no usable items, counts as failure.
                if (ads == null || ads.isEmpty()) {
                    onFailure(-1, "unknown");
                } else {
                    onSuccess(config);
                }
            } catch (Exception e) {
                // Ignore.
            }
            if (error) {
                onFailure(-1, "unknown");
            }
        }

        @Override
        public final void b(o<String> response) {
            // This path always reports -1, "unknown"; nothing from response is passed on.
            try {
                onFailure(-1, "unknown");
            } catch (Exception e) {
                // Ignore.
            }
        }

        /**
         * Package-private, so listeners must be declared in this package.
         */
        abstract void onSuccess(AdResponse response);

        abstract void onFailure(int errorCode, String errorMsg);
    }

}
