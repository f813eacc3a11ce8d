package com.tencent.connect;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the QQ SDK's open-API user info request (com.tencent.connect.UserInfo): a GET of
 * user/get_user_info with the token, app id and openid, answered on the main thread. The open
 * API's base URL is the system property "qq.openapi.url" (default a placeholder host), so a
 * run can point it at the stand-in server.
 */
public class UserInfo {

    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    String base = System.getProperty("qq.openapi.url", "https://graph.qq.example");
                    String url = Uri.parse(base + "/user/get_user_info").buildUpon()
                            .appendQueryParameter("access_token", mToken.getAccessToken())
                            .appendQueryParameter("oauth_consumer_key", mToken.getAppId())
                            .appendQueryParameter("openid", mToken.getOpenId())
                            .build().toString();
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int status = conn.getResponseCode();
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    conn.disconnect();
                    if (status >= 400) {
                        result = new UiError(status, "http " + status, out.toString("UTF-8"));
                    } else {
                        JSONObject json = new JSONObject(out.toString("UTF-8"));
                        int ret = json.optInt("ret", 0);
                        result = ret == 0 ? json : new UiError(ret, json.optString("msg"), null);
                    }
                } catch (Exception e) {
                    result = new UiError(-1, String.valueOf(e.getMessage()), null);
                }
                final Object answer = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (answer instanceof UiError) {
                            listener.onError((UiError) answer);
                        } else {
                            listener.onComplete(answer);
                        }
                    }
                });
            }
        }).start();
    }
}
