/*
 * Exposes device, app and location values as static string getters. Each getter reads the current
 * value from the host-supplied ShadowSdk callback or adapter on every call, with no caching.
 * buildParamMap gathers them into one map keyed by lowercase parameter names, passing each value
 * through StringUtils.safeString, so request parameters can be filled in one step. The ShadowSdk
 * callback and adapter must be set before any getter runs, since every getter calls straight into
 * them.
 */
package com.fenvenex.shadow.util;

import com.fenvenex.shadow.ShadowSdk;

import java.util.HashMap;
import java.util.Map;

public class DeviceParams {

    /**
     * Device-level values like this one come from the callback, while account and channel values
     * such as accid or appqid come from the adapter.
     */
    public static String getImei() {
        return ShadowSdk.getCallback().getImei();
    }

    public static String getDeviceId() {
        return ShadowSdk.getCallback().getDeviceId();
    }

    public static String getAccId() {
        return ShadowSdk.getAdapter().getAccId();
    }

    public static String getMuid() {
        return ShadowSdk.getAdapter().getMuid();
    }

    public static String getAppTypeId() {
        return ShadowSdk.getAdapter().getTypeId();
    }

    public static String getAppQid() {
        return ShadowSdk.getAdapter().getQid();
    }

    public static String getAppCQid() {
        return ShadowSdk.getAdapter().getAppCQid();
    }

    /**
     * getAppVer and getAppVerInt read the callback, whereas getAppVers and getAppVersInt further
     * down read the adapter; the two pairs fill different keys, "appver"/"appverint" and
     * "appvers"/"appversint".
     */
    public static String getAppVer() {
        return ShadowSdk.getCallback().getAppVersion();
    }

    public static String getAppVerInt() {
        return ShadowSdk.getCallback().getAppVerInt();
    }

    public static String getOs() {
        return ShadowSdk.getCallback().getOs();
    }

    public static String getOsVersion() {
        return ShadowSdk.getCallback().getOsVersion();
    }

    public static String getDevice() {
        return ShadowSdk.getCallback().getModel();
    }

    public static String getDeviceBrand() {
        return ShadowSdk.getCallback().getBrand();
    }

    public static String getProvince() {
        return ShadowSdk.getAdapter().getProvince();
    }

    public static String getCity() {
        return ShadowSdk.getAdapter().getCity();
    }

    public static String getCountry() {
        return ShadowSdk.getAdapter().getCountry();
    }

    public static String getPixel() {
        return ShadowSdk.getCallback().getPixel();
    }

    public static String getNetwork() {
        return ShadowSdk.getCallback().getNetworkType();
    }

    public static String getIsTourist() {
        return ShadowSdk.getAdapter().getIsTourist();
    }

    public static String getObatchId() {
        return ShadowSdk.getAdapter().getObatchId();
    }

    /**
     * The boolean is sent as "1" for true and "0" for false.
     */
    public static String getIsYueyu() {
        return ShadowSdk.getCallback().isYueyu() ? "1" : "0";
    }

    /**
     * Concatenating with an empty string turns the timestamp into its string form.
     */
    public static String getTs() {
        return ShadowSdk.getCallback().getTs() + "";
    }

    public static String getBaseStation() {
        return ShadowSdk.getCallback().getBaseStation();
    }

    /**
     * Already wrapped in safeString here, so buildParamMap applies it a second time to lat and
     * lng.
     */
    public static String getLat() {
        return StringUtils.safeString(ShadowSdk.getCallback().getLat());
    }

    public static String getLng() {
        return StringUtils.safeString(ShadowSdk.getCallback().getLng());
    }

    public static String getAppVers() {
        return ShadowSdk.getAdapter().getAppVersionName();
    }

    public static String getAppVersInt() {
        return ShadowSdk.getAdapter().getAppVersInt();
    }

    public static String getAaid() {
        return ShadowSdk.getAdapter().getAaid();
    }

    public static String getOaid() {
        return ShadowSdk.getAdapter().getOaid();
    }

    public static String getSrcPlat() {
        return ShadowSdk.getAdapter().getSrcPlat();
    }

    public static String getSrcQid() {
        return ShadowSdk.getAdapter().getSrcQid();
    }

    /**
     * A new HashMap is built on each call, and every getter runs once per call. Each key is the
     * getter's name in lowercase without the "get" prefix, for example getAppCQid fills "appcqid",
     * and getDevice fills "device" with the callback's model.
     */
    public static Map<String, String> buildParamMap() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", StringUtils.safeString(DeviceParams.getImei()));
        params.put("deviceid", StringUtils.safeString(DeviceParams.getDeviceId()));
        params.put("accid", StringUtils.safeString(DeviceParams.getAccId()));
        params.put("muid", StringUtils.safeString(DeviceParams.getMuid()));
        params.put("apptypeid", StringUtils.safeString(DeviceParams.getAppTypeId()));
        params.put("appqid", StringUtils.safeString(DeviceParams.getAppQid()));
        params.put("appcqid", StringUtils.safeString(DeviceParams.getAppCQid()));
        params.put("appver", StringUtils.safeString(DeviceParams.getAppVer()));
        params.put("appverint", StringUtils.safeString(DeviceParams.getAppVerInt()));
        params.put("os", StringUtils.safeString(DeviceParams.getOs()));
        params.put("osversion", StringUtils.safeString(DeviceParams.getOsVersion()));
        params.put("device", StringUtils.safeString(DeviceParams.getDevice()));
        params.put("devicebrand", StringUtils.safeString(DeviceParams.getDeviceBrand()));
        params.put("province", StringUtils.safeString(DeviceParams.getProvince()));
        params.put("city", StringUtils.safeString(DeviceParams.getCity()));
        params.put("country", StringUtils.safeString(DeviceParams.getCountry()));
        params.put("pixel", StringUtils.safeString(DeviceParams.getPixel()));
        params.put("network", StringUtils.safeString(DeviceParams.getNetwork()));
        params.put("istourist", StringUtils.safeString(DeviceParams.getIsTourist()));
        params.put("obatchid", StringUtils.safeString(DeviceParams.getObatchId()));
        params.put("isyueyu", StringUtils.safeString(DeviceParams.getIsYueyu()));
        params.put("ts", StringUtils.safeString(DeviceParams.getTs()));
        params.put("basestation", StringUtils.safeString(DeviceParams.getBaseStation()));
        params.put("lat", StringUtils.safeString(DeviceParams.getLat()));
        params.put("lng", StringUtils.safeString(DeviceParams.getLng()));
        params.put("appvers", StringUtils.safeString(DeviceParams.getAppVers()));
        params.put("appversint", StringUtils.safeString(DeviceParams.getAppVersInt()));
        params.put("aaid", StringUtils.safeString(DeviceParams.getAaid()));
        params.put("oaid", StringUtils.safeString(DeviceParams.getOaid()));
        params.put("srcplat", StringUtils.safeString(DeviceParams.getSrcPlat()));
        params.put("srcqid", StringUtils.safeString(DeviceParams.getSrcQid()));
        return params;
    }
}
