package com.pelraria.business.app.config;

import android.os.Build;
import android.text.TextUtils;

import com.leshu.snake.R;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.business.common.config.CommonConfigHolder;
import com.pelraria.business.common.storage.cache.CacheStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求公共参数与登录状态。
 * 登录状态读 CacheStore：账号登录成功后写入 "login_token"（登录凭证）与 "login_acc_id"（账号 id），
 * 退出登录时清除；有凭证即为已登录。
 * 分享安装得到的邀请码、来源、唯一标识分别在 "share_install_invite_code"、"share_install_from"、
 * "share_install_only_mark"（ShareInstallLogin 写入）。
 */
public class AppConfig2 {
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

    public static String getChannel() {
        return AppConfig.getChannel();
    }

    public static String getOs() {
        return "Android";
    }

    public static String getOsVersion() {
        return AppConfig.getOsVersion();
    }

    public static String getAppVer() {
        return AppConfig.getAppVersion();
    }

    public static String getVersionName() {
        return AppConfig.getVer();
    }

    public static String getAppTypeId() {
        return AppConfig.getAppTypeId();
    }

    public static String getIme() {
        return AppConfig.getImei();
    }

    public static String getDeviceId() {
        return AppConfig.getAndroidId();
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
        map.put("oaid", AppConfig.getOaid());
        map.put("vaid", AppConfig.getVaid());
        map.put("aaid", AppConfig.getAaid());
        map.put("mac", AppConfig.getMac());
        map.put("brand", AppConfig.getDeviceBrand());
        map.put("packagename", AppConfig.getAppPackageName());
        return map;
    }
}
