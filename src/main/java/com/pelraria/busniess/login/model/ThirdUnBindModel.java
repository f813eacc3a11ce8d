package com.pelraria.busniess.login.model;

import android.app.Activity;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.callback.LoginCallback;

import java.util.Map;

/**
 * 当前账号解绑微信/QQ
 */
public class ThirdUnBindModel extends BaseLoginModel {

    private final Activity activity;

    public ThirdUnBindModel(Activity activity) {
        this.activity = activity;
    }

    public void unbind(final LoginInfo info, final LoginCallback callback) {
        Map<String, String> params = getCommonParams();
        params.put("lt", AppConfig.getLoginToken());
        params.put("type", String.valueOf(info.getType()));
        params.put("openid", ThirdBindModel.nonNull(info.getOpenId()));
        HttpClient.request(ApiEndpoints.UNBIND_THIRD, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResponseInfo reply = LoginModel.parse(result);
                if (reply != null && "0".equals(reply.getCode())) {
                    AccountManager.getInstance(activity).removeBindInfo(info.getType());
                    callback.onSuccess(info);
                } else {
                    ThirdBindModel.fail(callback, info.getType(), reply);
                }
            }

            @Override
            public void onFailure(String error) {
                ThirdBindModel.fail(callback, info.getType(), null);
            }
        });
    }
}
