package com.pelraria.business.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.content.ContextCompat;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 定位：有定位权限时取系统最近一次位置，记为当前位置并上报定位接口。没有权限或没有位置时什么都不做。
 */
public class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        Context context = AppContext.getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        android.location.LocationManager lm = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location best = null;
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        if (best == null) {
            return;
        }
        String position = best.getLongitude() + "," + best.getLatitude();
        CacheStore.put("position", position);
        Map<String, String> map = new HashMap<>(AppConfig.getExtraParams());
        map.put("lt", AppConfig.getLoginToken());
        map.put("lng", String.valueOf(best.getLongitude()));
        map.put("lat", String.valueOf(best.getLatitude()));
        HttpClient.request(UrlConfig.locationUrl, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
