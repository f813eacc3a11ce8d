package com.pelraria.busniess.login.model;

import android.app.Activity;
import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.callback.LoginCallback;

import java.util.Map;

/**
 * 当前账号绑定微信/QQ
 */
public class ThirdBindModel extends BaseLoginModel {

    private final Activity activity;

    public ThirdBindModel(Activity activity) {
        this.activity = activity;
    }

    public void bind(final LoginInfo info, final LoginCallback callback) {
        Map<String, String> params = getCommonParams();
        params.put("lt", AppConfig.getLoginToken());
        params.put("type", String.valueOf(info.getType()));
        params.put("openid", nonNull(info.getOpenId()));
        params.put("unionid", nonNull(info.getUnionid()));
        params.put("nickname", nonNull(info.getNickname()));
        params.put("figureurl", nonNull(info.getFigureurl()));
        params.put("sex", String.valueOf(info.getSex()));
        HttpClient.request(ApiEndpoints.BIND_THIRD, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResponseInfo reply = LoginModel.parse(result);
                if (reply != null && "0".equals(reply.getCode())) {
                    AccountManager.getInstance(activity).putBindInfo(info);
                    callback.onSuccess(info);
                } else {
                    fail(callback, info.getType(), reply);
                }
            }

            @Override
            public void onFailure(String error) {
                fail(callback, info.getType(), null);
            }
        });
    }

    /**
     * 失败时提示服务器返回的原因（页面只关闭加载框）
     */
    static void fail(LoginCallback callback, int type, LoginResponseInfo reply) {
        String msg = reply == null ? LoginModel.NETWORK_ERROR : reply.getMessage();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
        callback.onFailure(reply == null ? -1 : LoginModel.parseCode(reply.getCode()), type, msg);
    }

    static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
