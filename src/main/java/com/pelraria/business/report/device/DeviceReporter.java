package com.pelraria.business.report.device;

import android.os.Build;

import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报 DeviceInfo 采集到的设备信息（安装上报接口）。
 */
public class DeviceReporter {

    public static void report() {
        Map<String, String> map = new HashMap<>();
        map.putAll(AppConfig.getExtraParams());
        map.put("imei", DeviceInfo.getImei());
        map.put("androidid", DeviceInfo.getAndroidId());
        map.put("operator", DeviceInfo.getOperator());
        map.put("brand", Build.BRAND);
        map.put("model", Build.MODEL);
        HttpClient.request(UrlConfig.bddInstallUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
