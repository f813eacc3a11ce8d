package com.pelraria.busniess.login.platform;

import android.content.Context;
import android.content.Intent;

import com.leshu.snake.R;
import com.pelraria.business.AppContext;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.model.BaseLoginModel;
import com.pelraria.busniess.login.model.LoginModel;
import com.pelraria.busniess.login.token.LoginTokenStore;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.Map;

/**
 * 微信授权：请微信授权，微信把授权码交给 WXEntryActivity，再由服务器换成微信资料
 */
public class WechatLoginManager extends BaseLoginModel implements IWXAPIEventHandler {

    private static WechatLoginManager sInstance;

    private LoginCallback callback;
    private String state;

    public static synchronized WechatLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new WechatLoginManager();
        }
        return sInstance;
    }

    private IWXAPI getApi() {
        Context context = AppContext.getContext();
        String appId = context.getString(R.string.wx_appid);
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        return api;
    }

    public void login(LoginCallback callback) {
        Context context = AppContext.getContext();
        if (!getApi().isWXAppInstalled()) {
            callback.onFailure(-1, 2, context.getString(R.string.no_install_weixin));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        state = String.valueOf(System.currentTimeMillis());
        req.state = state;
        this.callback = callback;
        if (!getApi().sendReq(req)) {
            report(-1, "微信授权失败，请重试");
        }
    }

    /**
     * 微信回到 WXEntryActivity 时调用
     */
    public boolean handleIntent(Intent intent) {
        return getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        SendAuth.Resp auth = (SendAuth.Resp) resp;
        if (resp.errCode == BaseResp.ERR_USER_CANCEL) {
            report(1, "");
        } else if (resp.errCode != BaseResp.ERR_OK || auth.code == null || state == null || !state.equals(auth.state)) {
            report(2, "微信授权失败，请重试");
        } else {
            requestUserInfo(auth.code);
        }
    }

    /**
     * 服务器用授权码换取微信资料
     */
    private void requestUserInfo(String code) {
        Map<String, String> params = getCommonParams();
        params.put("code", code);
        HttpClient.request(ApiEndpoints.WECHAT_AUTH, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(ResponseDecoder.decode(result));
                    JSONObject data = json.optJSONObject("data");
                    if (!"0".equals(json.optString("code")) || data == null) {
                        report(2, json.optString("message"));
                        return;
                    }
                    Oauth2AccessToken token = new Oauth2AccessToken();
                    token.setToken(data.optString("access_token"));
                    token.setUid(data.optString("openid"));
                    token.setExpiresIn(data.optString("expires_in"));
                    LoginTokenStore.save(AppContext.getContext(), 2, token);
                    LoginInfo info = new LoginInfo(2, token, data.optInt("sex"), data.optString("nickname"),
                            data.optString("unionid"), data.optString("headimgurl"));
                    LoginCallback cb = callback;
                    callback = null;
                    if (cb != null) {
                        cb.onSuccess(info);
                    }
                } catch (Exception e) {
                    report(2, LoginModel.NETWORK_ERROR);
                }
            }

            @Override
            public void onFailure(String error) {
                report(2, LoginModel.NETWORK_ERROR);
            }
        });
    }

    private void report(int code, String msg) {
        LoginCallback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onFailure(code, 2, msg);
        }
    }
}
