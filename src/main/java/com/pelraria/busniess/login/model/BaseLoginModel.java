package com.pelraria.busniess.login.model;

import com.pelraria.business.app.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号接口的公共参数
 */
public class BaseLoginModel {

    protected Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();
        putParam(map, "apptypeid", AppConfig.getAppTypeId());
        putParam(map, "ver", AppConfig.getVersionName());
        putParam(map, "appver", AppConfig.getAppVer());
        putParam(map, "os", AppConfig.getOs());
        putParam(map, "osversion", AppConfig.getOsVersion());
        putParam(map, "deviceid", AppConfig.getDeviceId());
        putParam(map, "ime", AppConfig.getIme());
        putParam(map, "appqid", AppConfig.getAppQid());
        putParam(map, "softname", AppConfig.getSoftName());
        putParam(map, "softtype", AppConfig.getSoftType());
        putParam(map, "position", AppConfig.getPosition());
        return map;
    }

    private static void putParam(Map<String, String> map, String key, String value) {
        map.put(key, value == null ? "" : value);
    }
}
