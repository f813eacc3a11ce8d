package com.pelraria.busniess.login.launcher;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.business.indulge.IndulgeManager;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.model.BaseLoginModel;
import com.pelraria.busniess.login.model.LoginModel;

import java.util.Map;

/**
 * 启动时登录：用保存的登录令牌（或分享安装带来的唯一标识）向服务器确认账号，
 * 完成后发出事件 20；令牌被服务器拒绝时退出登录（事件 6）
 */
public class LoginLauncher extends BaseLoginModel {

    /**
     * @param onlyMark 分享安装带来的唯一标识；为 null 时确认保存的登录
     */
    public static void launch(Context context, String onlyMark) {
        new LoginLauncher().login(context.getApplicationContext(), onlyMark);
    }

    private void login(final Context context, final String onlyMark) {
        final AccountManager accountManager = AccountManager.getInstance(context);
        Map<String, String> params = getCommonParams();
        if (TextUtils.isEmpty(onlyMark)) {
            if (!accountManager.isLogin()) {
                notifyDone();
                return;
            }
            params.put("lt", accountManager.getLoginToken());
        } else {
            params.put("only_mark", onlyMark);
        }
        HttpClient.request(ApiEndpoints.ACCOUNT_INFO, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoginResponseInfo reply = LoginModel.parse(result);
                if (reply != null && "0".equals(reply.getCode()) && reply.getData() != null) {
                    new LoginModel().handleLogin(context, reply, accountManager.getLoginType(), null);
                    IndulgeManager.getInstance().setLoggedIn(true);
                    notifyDone();
                } else if (reply != null && TextUtils.isEmpty(onlyMark)) {
                    // 保存的登录已失效
                    accountManager.logout();
                } else {
                    onFailure(result);
                }
            }

            @Override
            public void onFailure(String error) {
                // 连不上服务器时沿用保存的登录
                if (accountManager.isLogin()) {
                    IndulgeManager.getInstance().setLoggedIn(true);
                }
                notifyDone();
            }
        });
    }

    private static void notifyDone() {
        AppEvent event = new AppEvent();
        event.setType(20);
        AppNotifier.getInstance().notifyEvent(event);
    }
}
