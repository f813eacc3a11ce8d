/*
 * Declares a source of app, device, locale, screen, network and location details that exposes only
 * getters with no parameters. Implementations supply every value. Screen size comes both as two
 * ints and as the single string from getPixel. Latitude and longitude come back as strings rather
 * than numbers.
 */
package com.fenvenex.shadow.interfaces;

public interface AppInfo {

    String getAppName();

    String getAppVersion();

    String getPackageName();

    long getInstallTime();

    String getDeviceId();

    String getOsVersion();

    String getChannel();

    String getModel();

    String getBrand();

    String getImei();

    String getMacAddress();

    String getNetworkType();

    String getLanguage();

    String getCountry();

    int getScreenWidth();

    int getScreenHeight();

    String getUserAgent();

    String getAndroidId();

    String getOaid();

    int getDensityDpi();

    int getSdkVersion();

    float getDensity();

    float getFontScale();

    long getTotalMemory();

    String getCpuAbi();

    float getBatteryLevel();

    int getOrientation();

    int getStatusBarHeight();

    String getRegion();

    boolean isRooted();

    String getAppVerInt();

    String getOs();

    /**
     * 屏幕分辨率，宽*高
     */
    String getPixel();

    boolean isYueyu();

    long getTs();

    /**
     * 基站信息 JSON
     */
    String getBaseStation();

    String getLat();

    String getLng();
}
