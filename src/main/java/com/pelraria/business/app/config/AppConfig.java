package com.pelraria.business.app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.leshu.snake.R;
import com.pelraria.business.AppContext;
import com.pelraria.lib.common.util.NetUtil;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 应用与设备信息：类型、版本由启动时的 AppInitializer 从资源设入，设备信息按需从系统读取。
 */
public class AppConfig {
    /**
     * 大于 0 时作为显示余额的下限。
     */
    public static int minBalance;

    private static String appTypeId;
    private static String ver;
    private static String appVer;

    public static void setAppTypeId(String value) {
        appTypeId = value;
    }

    public static void setVer(String value) {
        ver = value;
    }

    public static void setAppVer(String value) {
        appVer = value;
    }

    static String getAppTypeId() {
        return appTypeId == null ? "" : appTypeId;
    }

    /**
     * 版本名，未设入时取安装包的 versionName。
     */
    static String getVer() {
        if (!TextUtils.isEmpty(ver)) {
            return ver;
        }
        PackageInfo info = packageInfo();
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getAppVersion() {
        if (!TextUtils.isEmpty(appVer)) {
            return appVer;
        }
        PackageInfo info = packageInfo();
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    private static PackageInfo packageInfo() {
        Context context = AppContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getChannel() {
        return AppContext.getContext().getString(R.string.channel);
    }

    /**
     * 没有读取电话状态的权限（或系统不再提供）时为空串。
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm != null ? tm.getDeviceId() : null;
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * OAID/VAID/AAID 需要厂商的移动安全联盟 SDK，应用未接入，均为空串。
     */
    public static String getOaid() {
        return "";
    }

    public static String getVaid() {
        return "";
    }

    public static String getAaid() {
        return "";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getUserId() {
        return AppConfig2.getAccId();
    }

    public static String getNetworkType() {
        return NetUtil.getNetworkName(AppContext.getContext());
    }

    /**
     * wlan0 的硬件地址，取不到时为空串。
     */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(ni.getName())) {
                    continue;
                }
                byte[] mac = ni.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getAppPackageName() {
        return AppContext.getContext().getPackageName();
    }
}
