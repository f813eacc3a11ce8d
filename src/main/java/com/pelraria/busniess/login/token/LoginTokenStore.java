package com.pelraria.busniess.login.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;

/**
 * 第三方授权令牌存储（按登录方式：2 微信，3 QQ）
 */
public class LoginTokenStore {

    private static final String PREFS_NAME = "login_token";

    public static void save(Context context, int type, Oauth2AccessToken token) {
        prefs(context).edit().putString(String.valueOf(type), token == null ? null : new Gson().toJson(token)).apply();
    }

    /**
     * @return 保存的令牌，没有时为 null
     */
    public static Oauth2AccessToken get(Context context, int type) {
        String json = prefs(context).getString(String.valueOf(type), null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, Oauth2AccessToken.class);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
