package com.pelraria.busniess.login;

/**
 * 手机号登录/绑定的回调
 */
public class LoginManager {

    public interface BindCallback {

        /**
         * 验证码已发送
         */
        void onSendCodeSuccess();

        /**
         * 登录或绑定成功，msg 为服务器提示（可能为空）
         */
        void onBindSuccess(String msg);

        /**
         * 失败：code 为服务器返回码（"20" 需要人机验证，"96" 需要二次确认），msg 为提示
         */
        void onBindFailed(String code, String msg);

        void showNonCancelableLoading();

        void dismissLoadingDialog();
    }
}
