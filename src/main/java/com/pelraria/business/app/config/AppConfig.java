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
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.business.common.config.CommonConfigHolder;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.lib.common.util.NetUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用与设备信息：类型、版本由启动时的 AppInitializer 从资源设入，设备信息按需从系统读取。
 * 请求公共参数与登录状态。
 * 登录状态读 CacheStore：账号登录成功后写入 "login_token"（登录凭证）与 "login_acc_id"（账号 id），
 * 退出登录时清除；有凭证即为已登录。
 * 分享安装得到的邀请码、来源、唯一标识分别在 "share_install_invite_code"、"share_install_from"、
 * "share_install_only_mark"（ShareInstallLogin 写入）。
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

    public static String getAppTypeId() {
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
        return AppConfig.getAccId();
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

    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_ACC_ID = "login_acc_id";
    private static final String LOGIN_ACTIVITY = "com.pelraria.busniess.login.view.activity.LoginPigActivity";

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getLoginToken());
    }

    public static String getLoginToken() {
        return CacheStore.getString(KEY_LOGIN_TOKEN, "");
    }

    public static String getAccId() {
        return CacheStore.getString(KEY_ACC_ID, "");
    }

    /**
     * 登录页已在前台时不再打开第二个。
     */
    public static boolean isLoginBlocked() {
        return ActivityHelper.isActivityRunning(LOGIN_ACTIVITY);
    }

    /**
     * 一键登录的预取号结果只留在一键登录 SDK 里，应用不记录，每次都重新预取。
     */
    public static boolean hasPrefetchedNumber() {
        return false;
    }

    public static String getOnlyMark() {
        return CacheStore.getString("share_install_only_mark", "");
    }

    public static String getInviteCode() {
        return CacheStore.getString("share_install_invite_code", "");
    }

    public static String getFrom() {
        return CacheStore.getString("share_install_from", "");
    }

    /**
     * 未登录即游客："1" 游客，"0" 已登录。
     */
    public static String getIsTourists() {
        return isLogin() ? "0" : "1";
    }

    public static String getOs() {
        return "Android";
    }

    public static String getAppVer() {
        return getAppVersion();
    }

    public static String getVersionName() {
        return getVer();
    }

    public static String getIme() {
        return getImei();
    }

    public static String getDeviceId() {
        return getAndroidId();
    }

    public static String getAppQid() {
        return AppContext.getContext().getString(R.string.app_qid);
    }

    public static String getSoftName() {
        return AppContext.getContext().getString(R.string.softname);
    }

    public static String getSoftType() {
        return AppContext.getContext().getString(R.string.softtype);
    }

    public static String getDevice() {
        return Build.MODEL;
    }

    public static String getPosition() {
        return CommonConfigHolder.getInstance().getPosition();
    }

    public static String getCity() {
        return CommonConfigHolder.getInstance().getCity();
    }

    /**
     * 其余设备参数，H5 取日志参数时补进未有的键。
     */
    public static Map<String, String> getExtraParams() {
        Map<String, String> map = new HashMap<>();
        map.put("oaid", getOaid());
        map.put("vaid", getVaid());
        map.put("aaid", getAaid());
        map.put("mac", getMac());
        map.put("brand", getDeviceBrand());
        map.put("packagename", getAppPackageName());
        return map;
    }
}
