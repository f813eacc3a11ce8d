package com.pelraria.busniess.login.callback;

import com.pelraria.business.app.account.bean.LoginInfo;

/**
 * 第三方登录结果回调
 */
public interface LoginCallback {

    void onSuccess(LoginInfo loginInfo);

    /**
     * @param code 错误码（QQ: 1 取消，2 授权失败；服务器返回的错误码）
     * @param type 登录方式（2 微信，3 QQ）
     * @param msg  提示文字，可能为空
     */
    void onFailure(int code, int type, String msg);
}
