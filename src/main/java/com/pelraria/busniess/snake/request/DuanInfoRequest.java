package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.DuanInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Client for the rank (段位) endpoints. One requesting flag covers index and settle. There is no
 * failure callback, so callers see nothing on a network error.
 */
public class DuanInfoRequest {
    DuanCallback listener;
    private boolean requesting = false;

    public void requestIndex(DuanCallback duanCallback) {
        if (duanCallback == null) {
            return;
        }
        if (!AppConfig.isLogin()) return;
        if (requesting) return;
        requesting = true;
        listener = duanCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.DUAN_INDEX, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result) || listener == null) {
                    requesting = false;
                    return;
                }
                listener.dunaIndexSuccess(ResponseDecoder.decode(result));
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * dunaSettleSuccess fires only when the body parses into a DuanInfo.
     */
    public void requestSettle(DuanCallback duanCallback) {
        if (duanCallback == null) {
            return;
        }
        if (!AppConfig.isLogin()) return;
        if (requesting) return;
        requesting = true;
        listener = duanCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.DUAN_SETTLE, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result) || listener == null) {
                    requesting = false;
                    return;
                }
                String data = ResponseDecoder.decode(result);
                DuanInfo duanInfo = JsonUtil.fromJson(data, DuanInfo.class);
                if (duanInfo != null && listener != null) listener.dunaSettleSuccess(duanInfo, data);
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

    public interface DuanCallback {
        void dunaIndexSuccess(String data);

        void dunaSettleSuccess(DuanInfo duanInfo, String data);
    }
}
