package com.pelraria.business.common.manager;

import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共配置：启动时向历史位置接口取服务器记下的地区（省、市、区、位置），存入 CacheStore（CommonConfigHolder 从那里读）。
 * 成功一次后不再请求；失败的可以在网络恢复时再加载。
 */
public class CommonLoader {
    private static final CommonLoader INSTANCE = new CommonLoader();
    private boolean mLoading;
    private boolean mLoaded;

    public static CommonLoader getInstance() {
        return INSTANCE;
    }

    public synchronized void load() {
        if (mLoading || mLoaded) {
            return;
        }
        mLoading = true;
        Map<String, String> map = new HashMap<>(AppConfig.getExtraParams());
        map.put("lt", AppConfig.getLoginToken());
        HttpClient.request(UrlConfig.historyPositionUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(ResponseDecoder.decode(result)).optJSONObject("data");
                    if (data != null) {
                        CacheStore.put("province", data.optString("province"));
                        CacheStore.put("city", data.optString("city"));
                        CacheStore.put("district", data.optString("district"));
                        CacheStore.put("position", data.optString("position"));
                        mLoaded = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mLoading = false;
            }

            @Override
            public void onFailure(String error) {
                mLoading = false;
            }
        });
    }
}
