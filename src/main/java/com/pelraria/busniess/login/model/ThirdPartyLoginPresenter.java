package com.pelraria.busniess.login.model;

import android.app.Activity;

import com.pelraria.busniess.login.LoginManager;

/**
 * 第三方授权登录（登录页创建后不再使用；第三方登录走 LoginService）
 */
public class ThirdPartyLoginPresenter extends BaseLoginModel {

    public ThirdPartyLoginPresenter(Activity activity, LoginManager.BindCallback callback) {
    }
}
