package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.CultivateInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Client for the cultivate (upgrade) endpoints. One requesting flag covers list and update, so a
 * second call made while one is pending is dropped silently.
 */
public class CultivateRequest {
    CultivateCallback listener;
    private boolean requesting = false;

    public void requestList(CultivateCallback cultivateCallback) {
        if (cultivateCallback == null) {
            return;
        }
        if (!AppConfig.isLogin()) return;
        if (requesting) return;
        requesting = true;
        listener = cultivateCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.CULTIVATE_LIST, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result) || listener == null) {
                    requesting = false;
                    return;
                }
                // The list goes on as decoded JSON text; Lua reads it.
                listener.cultivateListSuccess(ResponseDecoder.decode(result));
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * cultivateType names what is upgraded, as Lua gives it. A failed call or a body that does not
     * parse reports cultivateFail.
     */
    public void requestUpdate(CultivateCallback cultivateCallback, String cultivateType) {
        if (cultivateCallback == null) {
            return;
        }
        if (!AppConfig.isLogin()) return;
        if (requesting) return;
        requesting = true;
        listener = cultivateCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("cultivate_type", cultivateType);
        HttpClient.request(ApiEndpoints.UPDATE_CULTIVATE, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result) || listener == null) {
                    requesting = false;
                    if (listener != null) {
                        listener.cultivateFail();
                    }
                    return;
                }
                String data = ResponseDecoder.decode(result);
                CultivateInfo cultivateInfo = JsonUtil.fromJson(data, CultivateInfo.class);
                requesting = false;
                if (listener != null) {
                    if (cultivateInfo != null) {
                        listener.cultivateUpdateSuccess(data, cultivateInfo);
                    } else {
                        listener.cultivateFail();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if (listener != null) {
                    listener.cultivateFail();
                }
            }
        });
    }

    public void clear() {
        listener = null;
    }

    public interface CultivateCallback {
        void cultivateListSuccess(String data);

        void cultivateUpdateSuccess(String data, CultivateInfo cultivateInfo);

        void cultivateFail();
    }
}
