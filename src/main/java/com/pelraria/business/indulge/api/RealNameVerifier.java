/*
 * Sends a name and ID-card number for real-name verification and reports the result to a
 * RealNameCallback. After the same login and in-flight guards as the other loaders, a decoded code
 * of "0" resets IndulgeManager, caches binding_status and calls onSuccess, any other code passes
 * the server message to onError, and parse or transport errors report a fixed retry message.
 */
package com.pelraria.business.indulge.api;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.indulge.IndulgeManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 实名认证验证
 */
public class RealNameVerifier {

    RealNameCallback callback;
    private boolean verifying = false;

    public void verify(String name, String idCard, RealNameCallback callback) {
        if (callback == null) return;
        if (!AppConfig.isLogin()) return;
        // A second verify while one is pending is dropped, so its callback is never called.
        if (verifying) return;
        verifying = true;
        this.callback = callback;
        requestVerify(name, idCard);
    }

    private void requestVerify(String name, String idCard) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", AppConfig.getLoginToken());
        map.put("name", name);
        map.put("IDcard", idCard);
        HttpClient.request(ApiEndpoints.REAL_NAME_VERIFY, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body reports the network message and clears the flag.
                if (TextUtils.isEmpty(result) || callback == null) {
                    if (callback != null) callback.onError("网络异常，请重试");
                    verifying = false;
                } else {
                    String data = ResponseDecoder.decode(result);
                    try {
                        JSONObject json = new JSONObject(data);
                        // optString never returns null for a missing key, so a response without
                        // code fails the "0" comparison and takes the error branch.
                        String code = json.optString("code");
                        String message = json.optString("message");
                        if ("0".equals(code)) {
                            // If data is absent, optJSONObject returns null and the cache write
                            // throws NullPointerException after reset has run; the catch then
                            // reports the retry message instead of onSuccess.
                            JSONObject jsonData = json.optJSONObject("data");
                            IndulgeManager.getInstance().reset();
                            // IndulgePromptManager reads this value to decide whether to close its
                            // notice; a missing field is stored as 0.
                            CacheStore.put("binding_status", jsonData.optInt("binding_status"));
                            callback.onSuccess();
                        } else {
                            if (callback != null) callback.onError(message);
                        }
                    } catch (Exception e) {
                        if (callback != null) callback.onError("网络异常，请重试");
                    }
                    // The flag is cleared after the callback, so a verify from inside onSuccess or
                    // onError is still ignored, while the failure path below clears it first.
                    verifying = false;
                }
            }

            @Override
            public void onFailure(String error) {
                verifying = false;
                if (callback != null) callback.onError("网络异常，请重试");
            }
        });
    }

    public interface RealNameCallback {
        void onSuccess();
        void onError(String message);
    }

}
