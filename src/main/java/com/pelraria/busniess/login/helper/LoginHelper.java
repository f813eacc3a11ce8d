package com.pelraria.busniess.login.helper;

import android.content.Context;

import com.pelraria.busniess.login.launcher.LoginLauncher;

/**
 * 登录辅助
 */
public class LoginHelper {

    /**
     * 用分享安装带来的唯一标识自动登录，结果以 AppNotifier 事件通知
     */
    public static void autoLogin(Context context, String onlyMark) {
        LoginLauncher.launch(context, onlyMark);
    }

    /**
     * 登录奖励回调
     */
    public interface LoginCallback {
        void onResult(int coins);
    }
}
