/*
 * Reads device identifiers and display metrics and caches them in static fields, so a successful
 * lookup is not repeated within the process. The android ID, user agent and IMEI are looked up in
 * order from memory, then from SpUtils preferences, then from the system, and a freshly read value
 * is written back to preferences. Exceptions are swallowed, so these getters can return null or a
 * fallback string instead of throwing. Other helpers report root status (memoized), whether the
 * system toast can be used, and whether night mode is on.
 */
package com.fenvenex.shadow.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.fenvenex.shadow.cell.CellInfoProvider;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceUtils {
    private static String androidId;
    private static String userAgent;
    private static String imei;
    private static String macAddress;
    private static String subscriberId;

    private static int screenWidth;
    private static int screenHeight;

    private static float density;
    private static int densityDpi;

    private static boolean rootChecked;
    private static boolean rootDetected;

    public static String getAndroidId(Context context) {
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }

        // A stored ID is checked again with isValidId, so a rejected value in preferences is
        // replaced by a fresh system read; that system value is stored and returned without a
        // second check.
        androidId = SpUtils.getString(context, "xm_androidId", null);
        if (!isValidId(androidId)) {
            try {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                SpUtils.putString(context, "xm_androidId", androidId);
            } catch (Exception ignored) {

            }
        }

        return androidId;
    }

    /**
     * IDs that isValidId rejects even though they are not blank.
     */
    private final static List<String> invalidIds = new ArrayList<>();

    static {
        invalidIds.add("9774d56d682e549c");
        invalidIds.add("0123456789abcdef");
        invalidIds.add("a5f5faddde9e9f02");
        invalidIds.add("8e17f7422b35fbea");
    }

    /**
     * Returns false for a blank ID or any exact, case-sensitive match in invalidIds, and true
     * otherwise.
     */
    public static boolean isValidId(String id) {
        if (StringUtils.isBlank(id)) {
            return false;
        }
        if (invalidIds.contains(id)) {
            return false;
        }
        return true;
    }

    public static String getUserAgent(Context context) {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }

        userAgent = SpUtils.getString(context, "xm_userAgent", null);
        if (StringUtils.isBlank(userAgent)) {
            try {
                // http.agent is the runtime's default HTTP user agent and is persisted as read; if
                // reading it throws, the fallback "null" is cached in memory only, so preferences
                // are tried again in the next process.
                userAgent = System.getProperty("http.agent");
                SpUtils.putString(context, "xm_userAgent", userAgent);
            } catch (Exception e) {
                // System.getProperty 出现异常
                userAgent = "null";
            }
        }

        return userAgent;
    }

    public static String getImei(Context context) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        imei = SpUtils.getString(context, "xm_imei", null);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }

        try {
            // Without READ_PHONE_STATE nothing is read, and whatever preferences held (null or
            // empty) is returned.
            if (PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                imei = tm.getDeviceId();
                SpUtils.putString(context, "xm_imei", imei);
            }
        } catch (Exception ignored) {

        }

        return imei;
    }

    public static int getScreenWidth(Context context) {
        // Each screen getter fills both width and height, so after one call the other getter
        // returns the cached value; the cache is never refreshed, so a later rotation is not
        // reflected.
        if (screenWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager =
                    (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static int getDensityDpi(Context context) {
        // Cached once positive; later configuration changes do not update it, and the same holds
        // for getDensity.
        if (densityDpi > 0) {
            return densityDpi;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        densityDpi = dm.densityDpi;
        return densityDpi;
    }

    public static float getDensity(Context context) {
        if (density > 0) {
            return density;
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        return density;
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        // Once set, including to the string "null" or the fallback address, the value is reused
        // for the rest of the process.
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            if (wifiInfo != null) {
                // From Android M, WifiInfo no longer returns the hardware address, so the wlan0
                // interface is read instead; WifiInfo only decides whether any lookup happens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface iface : interfaces) {
                        if (iface.getName().equalsIgnoreCase("wlan0")) {
                            byte[] mac = iface.getHardwareAddress();
                            if (mac == null) {
                                macAddress = "null";
                            } else {
                                StringBuilder buffer = new StringBuilder();
                                for (byte aMac : mac) {
                                    // Each byte becomes two upper-case hex digits and a colon, and
                                    // the trailing colon is removed afterwards; bytes 0xAA and
                                    // 0x01 give "AA:01". Negative bytes still print as two digits
                                    // because a Byte argument is formatted at byte width.
                                    buffer.append(String.format("%02X:", aMac));
                                }
                                if (buffer.length() > 0) {
                                    buffer.deleteCharAt(buffer.length() - 1);
                                }
                                macAddress = buffer.toString();
                            }
                            break;
                        }
                    }
                } else {
                    macAddress = wifiInfo.getMacAddress();
                }
            }
        } catch (Exception e) {
            // no op
        }
        // Covers a missing Wi-Fi manager, no wlan0 interface, an exception or an empty address; an
        // address already set to "null" is not blank and is kept.
        if (StringUtils.isBlank(macAddress)) {
            macAddress = "02:00:00:00:00:00";
        }
        return macAddress;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId2(Context context) {
        // Only a non-empty ID is cached, so a null result is looked up again on the next call.
        if (!TextUtils.isEmpty(subscriberId)) {
            return subscriberId;
        }
        try {
            Context appContext = context.getApplicationContext();
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = tm.getSubscriberId();
        } catch (Exception e) {
            // no op
        }
        return subscriberId;
    }

    public static String getCellInfoJson(Context context) {
        return CellInfoProvider.getInstance(context).getCellInfoJson();
    }

    public static boolean isRooted(Context context) {
        // rootChecked lets a false result be memoized as well, so RootChecker runs once per
        // process.
        if (rootChecked) {
            return rootDetected;
        }

        rootDetected = RootChecker.isRooted();
        rootChecked = true;
        return rootDetected;
    }

    /**
     * 7.1 以下或能弹系统 Toast 时用系统 Toast，否则用窗口 Toast
     */
    public static boolean shouldUseSystemToast(Context context) {
        // Below 7.1 the system toast is always chosen; from 7.1 on it is chosen only when the
        // app's notifications are enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return true;
        }
        return android.support.v4.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isDarkMode(Context context) {
        // Masking uiMode keeps only the night bits, so the other mode flags do not affect the
        // result.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
