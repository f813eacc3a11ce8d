package com.pelraria.busniess.login.platform;

import android.app.Activity;
import android.content.Intent;

import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.view.activity.QQLoginActivity;

/**
 * QQ 授权：打开 QQLoginActivity，由它回报结果
 */
public class LoginResultReporter {

    private static LoginResultReporter sInstance;

    private LoginCallback callback;

    public static synchronized LoginResultReporter getInstance() {
        if (sInstance == null) {
            sInstance = new LoginResultReporter();
        }
        return sInstance;
    }

    public void login(Activity activity, LoginCallback callback) {
        this.callback = callback;
        activity.startActivity(new Intent(activity, QQLoginActivity.class));
    }

    /**
     * 授权未完成
     *
     * @param code 1 取消，2 失败
     */
    public void report(int code) {
        LoginCallback cb = take();
        if (cb != null) {
            cb.onFailure(code, 3, code == 1 ? "" : "QQ授权失败，请重试");
        }
    }

    public void report(LoginInfo info) {
        LoginCallback cb = take();
        if (cb != null) {
            cb.onSuccess(info);
        }
    }

    /**
     * 每次授权只回报一次
     */
    private LoginCallback take() {
        LoginCallback cb = callback;
        callback = null;
        return cb;
    }
}
