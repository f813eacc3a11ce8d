package com.fenvenex.shadow.interfaces;

/**
 * Device and app facts supplied by the host. MediationManager.init passes this same object to
 * ShadowSdk.setCallback before anything else.
 */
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
}
