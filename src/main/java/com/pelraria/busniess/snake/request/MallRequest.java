/*
 * Loads mall data for a MallCallback, first from a locally cached copy and then from the server.
 * When the cache under "mall_infos" is non-empty, it is parsed on a background thread and
 * delivered on the main thread. Only after that delivery does the network fetch start; without a
 * cache the fetch starts at once. A successful fetch overwrites the cache with the raw response
 * and delivers a second MallBean, so a listener can see onMallLoaded twice for one request.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.MallBean;
import com.pelraria.lib.common.utils.JsonUtil;
import com.pelraria.lib.common.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

public class MallRequest {
    /**
     * Stays true from requestMall through the cached delivery and the network fetch. It is
     * released only when fetchMall gets a response or fails.
     */
    private boolean requesting = false;
    MallCallback listener;

    public interface MallCallback {
        public void onMallLoaded(MallBean mallBean);
    }

    public void requestMall(MallCallback listener) {
        if (null == listener) {
            return;
        }
        if (!AppConfig.isLogin()) {
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;
        this.listener = listener;
        // The cache holds the server body as received, still encoded, so parseMall decodes both
        // the cached and the fresh copy the same way.
        final String cache = CacheStore.getString("mall_infos", "");
        if (!TextUtils.isEmpty(cache)) {
            // Deliver the cached data first, then refresh it from the server
            MainHandler.runInBackground(new Runnable() {
                @Override
                public void run() {
                    final MallBean mallBean = parseMall(cache);
                    MainHandler.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (MallRequest.this.listener != null) {
                                MallRequest.this.listener.onMallLoaded(mallBean);
                            }
                            // The fetch is chained after the cached delivery, so the fresh result
                            // arrives after the cached one.
                            fetchMall();
                        }
                    });
                }
            });
        } else {
            fetchMall();
        }
    }

    private void fetchMall() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.MALL_INFO, params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty body leaves the existing cache untouched and delivers nothing.
                if (TextUtils.isEmpty(response)) {
                    requesting = false;
                    return;
                }
                CacheStore.putString("mall_infos", response);
                MallBean mallBean = parseMall(response);
                // A body that fails to parse is still written to the cache, but no callback is
                // made.
                if (mallBean != null && MallRequest.this.listener != null) {
                    MallRequest.this.listener.onMallLoaded(mallBean);
                }
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    public void clear() {
        listener = null;
    }

    /**
     * Decodes the body with ResponseDecoder, then maps the JSON onto MallBean. fetchMall skips
     * delivery when the result is null.
     */
    private MallBean parseMall(String data) {
        return JsonUtil.fromJson(ResponseDecoder.decode(data), MallBean.class);
    }
}
