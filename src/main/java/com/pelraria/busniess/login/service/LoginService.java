package com.pelraria.busniess.login.service;

import android.app.Activity;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.model.BaseLoginModel;
import com.pelraria.busniess.login.model.LoginModel;
import com.pelraria.busniess.login.platform.LoginResultReporter;
import com.pelraria.busniess.login.platform.WechatLoginManager;

import java.util.Map;

/**
 * 第三方登录：平台授权后用授权资料登录服务器
 */
public class LoginService extends BaseLoginModel {

    private static LoginService sInstance;

    public static synchronized LoginService getInstance() {
        if (sInstance == null) {
            sInstance = new LoginService();
        }
        return sInstance;
    }

    /**
     * @param type 2 微信，3 QQ
     */
    public void loginByType(final Activity activity, final int type, final LoginCallback callback) {
        LoginCallback authorized = new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                login(activity, loginInfo, callback);
            }

            @Override
            public void onFailure(int code, int loginType, String msg) {
                callback.onFailure(code, loginType, msg);
            }
        };
        if (type == 3) {
            LoginResultReporter.getInstance().login(activity, authorized);
        } else if (type == 2) {
            WechatLoginManager.getInstance().login(authorized);
        }
    }

    private void login(final Activity activity, final LoginInfo info, final LoginCallback callback) {
        final int type = info.getType();
        Map<String, String> params = getCommonParams();
        params.put("type", String.valueOf(type));
        params.put("openid", nonNull(info.getOpenId()));
        params.put("unionid", nonNull(info.getUnionid()));
        params.put("nickname", nonNull(info.getNickname()));
        params.put("figureurl", nonNull(info.getFigureurl()));
        params.put("sex", String.valueOf(info.getSex()));
        params.put("access_token", info.getToken() == null ? "" : nonNull(info.getToken().getToken()));
        HttpClient.request(ApiEndpoints.LOGIN, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResponseInfo reply = LoginModel.parse(result);
                if (reply == null) {
                    callback.onFailure(-1, type, LoginModel.NETWORK_ERROR);
                } else if ("0".equals(reply.getCode()) && reply.getData() != null) {
                    new LoginModel().handleLogin(activity, reply, type, LoginModel.loginEvent(type));
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(LoginModel.parseCode(reply.getCode()), type, reply.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(-1, type, LoginModel.NETWORK_ERROR);
            }
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
