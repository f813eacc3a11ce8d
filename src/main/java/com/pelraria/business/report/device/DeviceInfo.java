package com.pelraria.business.report.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pelraria.business.AppContext;

/**
 * 设备信息：电话状态权限授予后采集一次，供 DeviceReporter 上报。
 */
public class DeviceInfo {
    private static String sImei = "";
    private static String sAndroidId = "";
    private static String sOperator = "";

    /**
     * IMEI may be refused by the system (API 29+ for ordinary apps): it then stays empty.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static void collect() {
        Context context = AppContext.getContext();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            try {
                String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
                sImei = imei == null ? "" : imei;
            } catch (SecurityException e) {
                sImei = "";
            }
            String operator = tm.getNetworkOperatorName();
            sOperator = operator == null ? "" : operator;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sAndroidId = androidId == null ? "" : androidId;
    }

    public static String getImei() {
        return sImei;
    }

    public static String getAndroidId() {
        return sAndroidId;
    }

    public static String getOperator() {
        return sOperator;
    }
}
