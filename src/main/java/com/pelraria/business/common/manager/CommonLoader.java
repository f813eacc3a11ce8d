package com.pelraria.business.common.manager;

import com.pelraria.business.app.config.AppConfig2;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.common.config.CommonConfigHolder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共配置：启动时向定位接口取所在地区（省、市、区、位置），存入 CommonConfigHolder。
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
        Map<String, String> map = new HashMap<>(AppConfig2.getExtraParams());
        HttpClient.request(UrlConfig.locationUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject data = new JSONObject(ResponseDecoder.decode(result)).optJSONObject("data");
                    if (data != null) {
                        CommonConfigHolder holder = CommonConfigHolder.getInstance();
                        holder.setProvince(data.optString("province"));
                        holder.setCity(data.optString("city"));
                        holder.setDistrict(data.optString("district"));
                        holder.setPosition(data.optString("position"));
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
