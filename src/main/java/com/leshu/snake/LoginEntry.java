package com.leshu.snake;

import android.app.Activity;
import android.content.Intent;

import com.pelraria.busniess.login.platform.LoginResultReporter;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.tencent.tauth.Tencent;

/**
 * 登录入口
 */
public class LoginEntry {

    /**
     * 打开登录页（显示登录奖励），关闭当前页
     */
    public static void showLoginCoins(Activity activity, int coins) {
        LoginPigActivity.start(activity, coins);
        activity.finish();
    }

    /**
     * QQ 授权结果交给 QQ SDK；这里没有等待资料的 QQ 登录页，授权只能按失败（无结果时按取消）回报
     */
    public static void handleActivityResult(Activity activity, int requestCode, Intent data) {
        if (requestCode == Tencent.REQUEST_LOGIN) {
            LoginResultReporter.getInstance().report(data == null ? 1 : 2);
        }
    }
}
