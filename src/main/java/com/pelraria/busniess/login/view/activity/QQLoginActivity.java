/*
 * Runs the QQ SDK sign-in and hands the outcome to LoginResultReporter. onCreate starts
 * tencent.login with loginListener, and onActivityResult forwards the SDK's returned intent to
 * that same listener. Its handler stores the token under login type 3, sets up the Tencent client
 * and requests the user profile. The profile handler then builds a LoginInfo from the stored token
 * and reports it. Each ending finishes the activity and reports either the LoginInfo, 1 on cancel,
 * or 2 on any error.
 */
package com.pelraria.busniess.login.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.utils.thirdparty.QqSdkHelper;
import com.pelraria.busniess.login.platform.LoginResultReporter;
import com.pelraria.busniess.login.token.LoginTokenStore;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ登录Activity
 */
public class QQLoginActivity extends Activity {

    Tencent tencent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tencent = QqSdkHelper.with(this).getTencent();
        // "all" is the permission scope passed to the SDK.
        tencent.login(this, "all", loginListener);
    }

    IUiListener loginListener = new BaseUiListener() {
        @Override
        protected void onAuthResponse(JSONObject values) {
            String token;
            String expires;
            String openId;
            try {
                openId = values.getString("openid");
                // expires_in is read as a long and turned into its decimal string; for example,
                // 3600 becomes "3600".
                expires = values.getLong("expires_in") + "";
                token = values.getString("access_token");

                Oauth2AccessToken oauth2AccessToken = new Oauth2AccessToken();
                oauth2AccessToken.setExpiresIn(expires);
                oauth2AccessToken.setToken(token);
                oauth2AccessToken.setUid(openId);
                // The token is stored first because the profile handler reads it back from
                // LoginTokenStore instead of receiving it.
                LoginTokenStore.save(QQLoginActivity.this, 3, oauth2AccessToken);
                // The client needs the token and openid set before UserInfo is built from
                // getQQToken.
                tencent.setAccessToken(token, expires);
                tencent.setOpenId(openId);
                UserInfo info = new UserInfo(QQLoginActivity.this, tencent.getQQToken());
                info.getUserInfo(userInfoListener);
                ToastUtils.show(getApplicationContext(), "正在获取授权信息", 0);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                reportResult(2);
            }
        }
    };


    IUiListener userInfoListener = new BaseUiListener() {
        @Override
        protected void onAuthResponse(JSONObject json) {
            try {
                String picUrl = json.getString("figureurl_qq_2");
                String userName = json.getString("nickname");
                String gender = json.getString("gender");
                // Gender "男" maps to 1, "女" to 2; any other value stays 0.
                int sex = 0;
                if (gender.equals("男")) {
                    sex = 1;
                } else if (gender.equals("女")) {
                    sex = 2;
                }
                Oauth2AccessToken oauth2AccessToken = LoginTokenStore.get(QQLoginActivity.this, 3);
                LoginInfo userInfo = new LoginInfo(3, oauth2AccessToken, sex, userName, "",
                        picUrl);
                // No separate union id is requested, so the open id fills that field.
                userInfo.setUnionid(userInfo.getOpenId());
                reportLoginInfo(userInfo);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
                finish();
                reportResult(2);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The login listener gets the SDK's result only through this forwarding of the returned
        // intent.
        Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }

    /**
     * Screens SDK responses. A null response or an empty JSON object counts as error 2, onError
     * reports 2 and onCancel reports 1. Only a non-empty object reaches onAuthResponse, which the
     * two listeners override.
     */
    class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                finish();
                reportResult(2);
                return;
            }

            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                finish();
                reportResult(2);
                return;
            }
            onAuthResponse(jsonResponse);
        }

        @Override
        public void onError(UiError uiError) {
            finish();
            reportResult(2);
        }

        @Override
        public void onCancel() {
            finish();
            reportResult(1);
        }

        protected void onAuthResponse(JSONObject jsonObject) {

        }
    }

    private void reportResult(int code) {
        LoginResultReporter.getInstance().report(code);
    }

    private void reportLoginInfo(final LoginInfo info) {
        LoginResultReporter.getInstance().report(info);
    }

}
