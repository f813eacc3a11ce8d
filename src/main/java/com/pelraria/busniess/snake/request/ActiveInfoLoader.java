package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.ActiveInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the user centre's activity cards and wallet row. The callback gets null when the call
 * fails or the body does not parse.
 */
public class ActiveInfoLoader {
    private Callback callback;

    public void load(Callback callback) {
        if (callback == null || !AppConfig.isLogin()) {
            return;
        }
        this.callback = callback;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.ACTIVE_INFO, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                ActiveInfo info = TextUtils.isEmpty(result) ? null
                        : JsonUtil.fromJson(ResponseDecoder.decode(result), ActiveInfo.class);
                if (ActiveInfoLoader.this.callback != null) {
                    ActiveInfoLoader.this.callback.onLoaded(info);
                }
            }

            @Override
            public void onFailure(String error) {
                if (ActiveInfoLoader.this.callback != null) {
                    ActiveInfoLoader.this.callback.onLoaded(null);
                }
            }
        });
    }

    /**
     * Later answers reach no one.
     */
    public void release() {
        callback = null;
    }

    public interface Callback {
        void onLoaded(ActiveInfo info);
    }
}
