package com.fenvenex.shadow.impl;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenvenex.shadow.ShadowSdk;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.util.DeviceUtils;
import com.fenvenex.shadow.util.PackageUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 从系统读取的设备和应用信息；渠道、oaid 取宿主适配器（ShadowAdapter）给的值。
 */
public class PresetParamsImpl implements AppInfo {

    private final Application app;

    public PresetParamsImpl(Application app) {
        this.app = app;
    }

    @Override
    public String getAppName() {
        try {
            return app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getAppVersion() {
        return PackageUtils.getVersionName(app);
    }

    @Override
    public String getPackageName() {
        return app.getPackageName();
    }

    @Override
    public long getInstallTime() {
        String day = PackageUtils.getInstallTime(app);
        try {
            return new SimpleDateFormat("yyMMdd", Locale.US).parse(day).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public String getDeviceId() {
        String imei = DeviceUtils.getImei(app);
        return imei != null && imei.length() > 0 ? imei : DeviceUtils.getAndroidId(app);
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getChannel() {
        ShadowAdapter adapter = ShadowSdk.getAdapter();
        return adapter == null ? null : adapter.getChannel();
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getImei() {
        return DeviceUtils.getImei(app);
    }

    @Override
    public String getMacAddress() {
        return DeviceUtils.getMacAddress(app);
    }

    /**
     * wifi、2g/3g/4g 或 unknown
     */
    @Override
    public String getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "unknown";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    return "unknown";
                default:
                    return "3g";
            }
        } catch (Exception e) {
            return "unknown";
        }
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public String getCountry() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public int getScreenWidth() {
        return DeviceUtils.getScreenWidth(app);
    }

    @Override
    public int getScreenHeight() {
        return DeviceUtils.getScreenHeight(app);
    }

    @Override
    public String getUserAgent() {
        return DeviceUtils.getUserAgent(app);
    }

    @Override
    public String getAndroidId() {
        return DeviceUtils.getAndroidId(app);
    }

    @Override
    public String getOaid() {
        ShadowAdapter adapter = ShadowSdk.getAdapter();
        return adapter == null ? null : adapter.getOaid();
    }

    @Override
    public int getDensityDpi() {
        return DeviceUtils.getDensityDpi(app);
    }

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    @Override
    public float getDensity() {
        return DeviceUtils.getDensity(app);
    }

    @Override
    public float getFontScale() {
        return app.getResources().getConfiguration().fontScale;
    }

    @Override
    public long getTotalMemory() {
        try {
            ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public String getCpuAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : null;
    }

    /**
     * 电量百分比，取不到时为 -1
     */
    @Override
    public float getBatteryLevel() {
        try {
            BatteryManager bm = (BatteryManager) app.getSystemService(Context.BATTERY_SERVICE);
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            return -1f;
        }
    }

    @Override
    public int getOrientation() {
        return app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    @Override
    public int getStatusBarHeight() {
        int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? app.getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    @Override
    public boolean isRooted() {
        return DeviceUtils.isRooted(app);
    }

    @Override
    public String getAppVerInt() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getOs() {
        return "Android";
    }

    @Override
    public String getPixel() {
        return getScreenWidth() + "*" + getScreenHeight();
    }

    /**
     * 是否越狱（root）
     */
    @Override
    public boolean isYueyu() {
        return isRooted();
    }

    @Override
    public long getTs() {
        return System.currentTimeMillis();
    }

    @Override
    public String getBaseStation() {
        return DeviceUtils.getCellInfoJson(app);
    }

    @Override
    public String getLat() {
        ShadowAdapter adapter = ShadowSdk.getAdapter();
        return adapter == null ? null : adapter.getLatitude();
    }

    @Override
    public String getLng() {
        ShadowAdapter adapter = ShadowSdk.getAdapter();
        return adapter == null ? null : adapter.getLongitude();
    }
}
