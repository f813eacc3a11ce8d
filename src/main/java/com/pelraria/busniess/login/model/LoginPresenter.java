package com.pelraria.busniess.login.model;

import android.app.Activity;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.LoginManager;
import com.pelraria.busniess.login.bean.LoginResponseInfo;

import java.util.Map;

/**
 * 手机号登录、绑定手机号
 */
public class LoginPresenter extends BaseLoginModel {

    private final Activity activity;
    private final LoginManager.BindCallback callback;

    public LoginPresenter(Activity activity, LoginManager.BindCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * 发送短信验证码
     *
     * @param purpose "login" 登录，"bind" 绑定
     */
    public void sendSmsCode(String mobile, String purpose) {
        Map<String, String> params = getCommonParams();
        params.put("mobile", mobile);
        params.put("type", purpose);
        HttpClient.request(ApiEndpoints.SEND_SMS_CODE, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResponseInfo info = LoginModel.parse(result);
                if (info == null) {
                    callback.onBindFailed("", LoginModel.NETWORK_ERROR);
                } else if ("0".equals(info.getCode())) {
                    callback.onSendCodeSuccess();
                } else {
                    callback.onBindFailed(info.getCode(), info.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onBindFailed("", LoginModel.NETWORK_ERROR);
            }
        });
    }

    /**
     * 手机号 + 验证码登录
     *
     * @param captchaToken 人机验证通过后的令牌（服务器返回 "20" 后才有）
     * @param riskFlag     "1" 表示用户已确认风险提示（服务器返回 "96" 后）
     */
    public void login(String mobile, String code, String captchaToken, String riskFlag) {
        Map<String, String> params = getCommonParams();
        params.put("type", "1");
        params.put("mobile", mobile);
        params.put("sms_code", code);
        params.put("captcha_token", captchaToken == null ? "" : captchaToken);
        params.put("risk_flag", riskFlag == null ? "0" : riskFlag);
        HttpClient.request(ApiEndpoints.LOGIN, params, accountReply(new AccountHandler() {
            @Override
            public void onAccount(LoginResponseInfo info) {
                new LoginModel().handleLogin(activity, info, 1, LoginModel.loginEvent(1));
            }
        }));
    }

    /**
     * 当前账号绑定手机号
     */
    public void bindPhone(String mobile, String smsCode, int oldUserId) {
        Map<String, String> params = getCommonParams();
        params.put("lt", AppConfig.getLoginToken());
        params.put("mobile", mobile);
        params.put("sms_code", smsCode);
        params.put("old_userid", String.valueOf(oldUserId));
        HttpClient.request(ApiEndpoints.BIND_PHONE, params, accountReply(new AccountHandler() {
            @Override
            public void onAccount(LoginResponseInfo info) {
                AppEvent event = new AppEvent();
                event.setType(12);
                new LoginModel().handleLogin(activity, info, AccountManager.getInstance(activity).getLoginType(), event);
            }
        }));
    }

    private interface AccountHandler {
        void onAccount(LoginResponseInfo info);
    }

    /**
     * 返回账号资料的接口：code "0" 保存后回调成功，否则回调失败
     */
    private HttpCallback accountReply(final AccountHandler handler) {
        return new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResponseInfo info = LoginModel.parse(result);
                if (info == null) {
                    callback.onBindFailed("", LoginModel.NETWORK_ERROR);
                } else if ("0".equals(info.getCode()) && info.getData() != null) {
                    handler.onAccount(info);
                    callback.onBindSuccess(info.getMessage());
                } else {
                    callback.onBindFailed(info.getCode(), info.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                callback.onBindFailed("", LoginModel.NETWORK_ERROR);
            }
        };
    }
}
