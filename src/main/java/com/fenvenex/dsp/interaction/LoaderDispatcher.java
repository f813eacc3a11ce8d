/*
 * Picks which loader handles an ad response by its ad type: type 4 goes to the union loaders and
 * any other type to the default or realtime loader. Each call builds a fresh loader and starts it
 * at once, passing the caller's callback straight through.
 */
package com.fenvenex.dsp.interaction;

import com.fenvenex.dsp.AdLoader;
import com.fenvenex.dsp.AdResponse;
import com.fenvenex.dsp.loader.AdRequester;
import com.fenvenex.dsp.loader.DefaultAdLoader;
import com.fenvenex.dsp.loader.RealtimeAdLoader;
import com.fenvenex.dsp.loader.UnionAdLoader;

public class LoaderDispatcher implements AdLoader {

    @Override
    public void loadAdList(AdResponse adResponse, AdLoader.ListLoadCallback callback) {
        if (adResponse.data.getAdType() == 4) {
            final UnionAdLoader loader = new UnionAdLoader(adResponse, callback);
            loader.load();
        } else {
            final DefaultAdLoader loader = new DefaultAdLoader(adResponse, callback);
            loader.load();
        }
    }

    @Override
    public void loadAd(AdResponse adResponse, AdLoader.LoadCallback callback) {
        // For a single ad, type 4 uses AdRequester rather than the UnionAdLoader used by the list
        // path.
        if (adResponse.data.getAdType() == 4) {
            final AdRequester requester = new AdRequester(adResponse, callback);
            requester.load();
        }
        else {
            final RealtimeAdLoader loader = new RealtimeAdLoader(adResponse, callback);
            loader.load();
        }
    }
}
