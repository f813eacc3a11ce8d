package com.pelraria.business.common.config;

import com.pelraria.business.common.storage.cache.CacheStore;

/**
 * 定位得到的省、市、区与位置（经纬度文字），存于 CacheStore 的 "province"、"city"、"district"、
 * "position"，由定位写入；未定位时为空串。
 */
public class CommonConfigHolder {
    private static final CommonConfigHolder INSTANCE = new CommonConfigHolder();

    private CommonConfigHolder() {
    }

    public static CommonConfigHolder getInstance() {
        return INSTANCE;
    }

    public String getProvince() {
        return CacheStore.getString("province", "");
    }

    public String getCity() {
        return CacheStore.getString("city", "");
    }

    public String getDistrict() {
        return CacheStore.getString("district", "");
    }

    public String getPosition() {
        return CacheStore.getString("position", "");
    }
}
