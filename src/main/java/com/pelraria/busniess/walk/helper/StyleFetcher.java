/*
 * Fetches the gold dia style setting for a logged-in user and caches it for later reads. With no
 * login token it returns at once without a request. Otherwise it sends os, app version and token,
 * decodes the response, parses it into a StyleBean and stores its dia style under
 * "key_gold_dia_style".
 */
package com.pelraria.busniess.walk.helper;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.walk.bean.StyleBean;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;

public class StyleFetcher {

    public static void fetch() {
        String token = AccountManager.getInstance(AppContext.getContext()).getLoginToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("os", AppConfig.getOs());
        params.put("appver", AppConfig.getAppVer());
        params.put("lt", token);
        HttpClient.request(ApiEndpoints.STYLE_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                // An empty decode result or a null parse leaves the previously cached value
                // untouched.
                String respData = ResponseDecoder.decode(data);
                if (!TextUtils.isEmpty(respData)) {
                    StyleBean styleBean = JsonUtil.fromJson(respData, StyleBean.class);
                    if (styleBean != null) {
                        CacheStore.putString("key_gold_dia_style", styleBean.getDiaStyle());
                    }
                }
            }

            // Failures are ignored, so the cache keeps whatever an earlier successful fetch
            // stored.
            @Override
            public void onFailure(String data) {

            }
        });

    }
}
