package com.pelraria.busniess.login.model;

import android.app.Activity;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.busniess.login.helper.LoginHelper;

import org.json.JSONObject;

import java.util.Map;

/**
 * 登录奖励：向服务器取新用户登录可得的红包金额，交给页面（LoginHelper.LoginCallback.onResult），
 * 登录页显示该金额
 */
public class LoginDialog extends BaseLoginModel {

    private LoginHelper.LoginCallback host;

    public LoginDialog(Activity activity) {
        if (activity instanceof LoginHelper.LoginCallback) {
            host = (LoginHelper.LoginCallback) activity;
        }
    }

    public void show() {
        Map<String, String> params = getCommonParams();
        HttpClient.request(ApiEndpoints.LOGIN_REWARD, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (host == null || result == null || result.length() == 0) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.decode(result));
                    JSONObject data = json.optJSONObject("data");
                    if ("0".equals(json.optString("code")) && data != null) {
                        host.onResult(data.optInt("coins"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 页面关闭后不再回调
     */
    public void dismiss() {
        host = null;
    }
}
