package com.pelraria.busniess.login.model;

import com.pelraria.business.app.config.AppConfig2;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号接口的公共参数
 */
public class BaseLoginModel {

    protected Map<String, String> getCommonParams() {
        Map<String, String> map = new HashMap<>();
        putParam(map, "apptypeid", AppConfig2.getAppTypeId());
        putParam(map, "ver", AppConfig2.getVersionName());
        putParam(map, "appver", AppConfig2.getAppVer());
        putParam(map, "os", AppConfig2.getOs());
        putParam(map, "osversion", AppConfig2.getOsVersion());
        putParam(map, "deviceid", AppConfig2.getDeviceId());
        putParam(map, "ime", AppConfig2.getIme());
        putParam(map, "appqid", AppConfig2.getAppQid());
        putParam(map, "softname", AppConfig2.getSoftName());
        putParam(map, "softtype", AppConfig2.getSoftType());
        putParam(map, "position", AppConfig2.getPosition());
        return map;
    }

    private static void putParam(Map<String, String> map, String key, String value) {
        map.put(key, value == null ? "" : value);
    }
}
