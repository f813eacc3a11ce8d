package com.fenvenex.shadow.interfaces;

/**
 * 宿主提供的用户、应用和设备信息，广告请求和上报参数从这里取。
 */
public interface ShadowAdapter {

    String getImei();

    String getAndroidId();

    String getOaid();

    String getAppVersion();

    String getChannel();

    String getOsVersion();

    String getDeviceBrand();

    String getDeviceModel();

    /**
     * 用户id
     */
    String getAccId();

    String getNetworkType();

    String getLatitude();

    String getLongitude();

    String getMac();

    String getAppPackageName();

    /**
     * 应用类型名
     */
    String getTypeId();

    /**
     * 渠道号
     */
    String getQid();

    String getAppVersionName();

    boolean isTestMode();

    boolean isLogin();

    String getProvince();

    String getDistrict();

    String getCity();

    String getPosition();

    String getVaid();

    String getAaid();

    String getMuid();

    String getAppCQid();

    String getCountry();

    String getIsTourist();

    String getObatchId();

    String getAppVersInt();

    String getSrcPlat();

    String getSrcQid();

    String getSoftType();

    String getSoftName();

    boolean hasApprentice();

    String getHispidc();

    String getHiscidc();

    String getHispid();

    String getHiscid();
}
