/*
 * Loads ads from an AdResponse asynchronously. It delivers either one action handler or a list of
 * native ads, or an error code and message.
 */
package com.fenvenex.dsp;

import java.util.List;

public interface AdLoader {

    interface LoadCallback {
        void onLoaded(AdActionHandler handler);

        void onError(int code, String msg);
    }

    interface ListLoadCallback {
        void onLoaded(List<NativeAd> list);

        void onError(int code, String msg);
    }

    void loadAd(AdResponse response, LoadCallback callback);

    void loadAdList(AdResponse response, ListLoadCallback callback);
}
