/*
 * Fetches the logged-in user's anti-addiction info and hands the parsed IndulgeInfo to a callback.
 * load stores the callback and starts requestInfo, and the loading flag, shared with the HTTP
 * callbacks, blocks overlapping requests until a response clears it.
 */
package com.pelraria.business.indulge.api;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.business.indulge.bean.IndulgeInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 防沉迷信息拉取器
 */
public class IndulgeInfoLoader {

    IndulgeInfoCallback callback;
    private boolean loading = false;

    public void load(IndulgeInfoCallback callback) {
        if (callback == null) return;
        if (!AppConfig.isLogin()) return;
        // A call made while a request is pending returns without storing its callback, so that
        // caller never hears back.
        if (loading) return;
        loading = true;
        this.callback = callback;
        requestInfo();
    }

    private void requestInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.INDULGE_INFO, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body clears the flag but calls neither onLoaded nor onEmpty.
                if (TextUtils.isEmpty(result) || callback == null) {
                    loading = false;
                } else {
                    String data = ResponseDecoder.decode(result);
                    IndulgeInfo info = JsonUtil.fromJson(data, IndulgeInfo.class);
                    if (info != null && callback != null) {
                        callback.onLoaded(info);
                    } else if (callback != null) {
                        callback.onEmpty();
                    }
                    // The flag is cleared only after the callback, so a load issued from inside
                    // onLoaded or onEmpty is still rejected.
                    loading = false;
                }
            }

            @Override
            public void onFailure(String error) {
                // Here the flag is cleared before onEmpty, so a reload from inside onEmpty is
                // accepted.
                loading = false;
                if (callback != null) callback.onEmpty();
            }
        });
    }

    public interface IndulgeInfoCallback {
        void onLoaded(IndulgeInfo info);
        void onEmpty();
    }

}
