package com.pelraria.business.app.account.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.bean.Oauth2AccessToken;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.busniess.login.bean.LoginResponseInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 账号管理：保存服务器登录返回的账号资料（用户 id、登录令牌、昵称、头像、邀请码、绑定的登录方式）
 */
public class AccountManager {

    private static final String PREFS_NAME = "account";
    private static final String KEY_USER = "user";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_LOGIN_TOKEN = "login_token";
    private static final String KEY_ACC_ID = "login_acc_id";
    private static final String LOGIN_ACTIVITY = "com.pelraria.busniess.login.view.activity.LoginPigActivity";

    private static AccountManager sInstance;

    private final Context mContext;
    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();
    private LoginResponseInfo.UserData mUser;
    private int mLoginType;

    private AccountManager(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String json = mPrefs.getString(KEY_USER, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                mUser = mGson.fromJson(json, LoginResponseInfo.UserData.class);
            } catch (Exception e) {
                mUser = null;
            }
        }
        mLoginType = mPrefs.getInt(KEY_LOGIN_TYPE, 0);
    }

    public static synchronized AccountManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (app == null) {
            app = context;
        }
        // 同一个 Application 只有一个实例
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new AccountManager(app);
        }
        return sInstance;
    }

    /**
     * 保存登录返回的账号资料
     *
     * @param loginType 1 手机号，2 微信，3 QQ
     */
    public synchronized void saveLogin(LoginResponseInfo.UserData user, int loginType) {
        mUser = user;
        mLoginType = loginType;
        save();
    }

    private void save() {
        mPrefs.edit()
                .putString(KEY_USER, mUser == null ? null : mGson.toJson(mUser))
                .putInt(KEY_LOGIN_TYPE, mLoginType)
                .apply();
        // 请求参数里的登录凭证和账号 id 由 AppConfig 从缓存读
        CacheStore.putString(KEY_LOGIN_TOKEN, mUser == null ? null : mUser.getLoginToken());
        CacheStore.putString(KEY_ACC_ID, mUser == null ? null : mUser.getUserId());
    }

    public boolean isLogin() {
        return mUser != null && !TextUtils.isEmpty(mUser.getLoginToken());
    }

    public LoginResponseInfo.UserData getUserInfo() {
        return mUser;
    }

    public String getUserId() {
        return mUser == null ? "" : nonNull(mUser.getUserId());
    }

    public String getLoginToken() {
        return mUser == null ? "" : nonNull(mUser.getLoginToken());
    }

    public String getNickname() {
        return mUser == null ? "" : nonNull(mUser.getNickname());
    }

    public String getAvatarUrl() {
        return mUser == null ? "" : nonNull(mUser.getAvatar());
    }

    public String getInviteCode() {
        return mUser == null ? "" : nonNull(mUser.getInviteCode());
    }

    public String getTsid() {
        return mUser == null ? "" : nonNull(mUser.getTsid());
    }

    public int getLoginType() {
        return mLoginType;
    }

    public int getOldUserId() {
        return mUser == null ? 0 : mUser.getOldUserId();
    }

    public boolean isInviteCodeBound() {
        return mUser != null && mUser.isInviteBound();
    }

    public synchronized void setInviteCodeBound(boolean bound) {
        if (mUser != null) {
            mUser.setInviteBound(bound);
            save();
        }
    }

    /**
     * @param type 1 手机号，2 微信，3 QQ
     * @return 该方式的绑定资料，未绑定为 null
     */
    public LoginInfo getBindInfo(int type) {
        if (mUser == null || mUser.getBinds() == null) {
            return null;
        }
        for (LoginResponseInfo.BindInfo bind : mUser.getBinds()) {
            if (bind.getType() == type) {
                Oauth2AccessToken token = new Oauth2AccessToken();
                token.setUid(bind.getOpenid());
                return new LoginInfo(type, token, bind.getSex(), bind.getNickname(), bind.getUnionid(), bind.getFigureurl());
            }
        }
        return null;
    }

    /**
     * 记录新绑定的登录方式（替换同一方式的旧记录）
     */
    public synchronized void putBindInfo(LoginInfo info) {
        if (mUser == null) {
            return;
        }
        List<LoginResponseInfo.BindInfo> binds = removeBind(info.getType());
        binds.add(new LoginResponseInfo.BindInfo(info.getType(), info.getOpenId(), info.getUnionid(),
                info.getNickname(), info.getFigureurl(), info.getSex()));
        mUser.setBinds(binds);
        save();
    }

    public synchronized void removeBindInfo(int type) {
        if (mUser == null) {
            return;
        }
        mUser.setBinds(removeBind(type));
        save();
    }

    private List<LoginResponseInfo.BindInfo> removeBind(int type) {
        List<LoginResponseInfo.BindInfo> binds = new ArrayList<>();
        if (mUser.getBinds() != null) {
            binds.addAll(mUser.getBinds());
        }
        Iterator<LoginResponseInfo.BindInfo> it = binds.iterator();
        while (it.hasNext()) {
            if (it.next().getType() == type) {
                it.remove();
            }
        }
        return binds;
    }

    /**
     * 打开登录页（登录页已打开时不再打开）
     */
    public void goToLogin() {
        if (AppConfig.isLoginBlocked()) {
            return;
        }
        Activity activity = ActivityHelper.getCurrentActivity();
        Context context = activity != null ? activity : mContext;
        Intent intent = new Intent().setClassName(context, LOGIN_ACTIVITY);
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 退出登录：清除账号资料，发出事件 6
     */
    public void logout() {
        synchronized (this) {
            mUser = null;
            mLoginType = 0;
            save();
        }
        AppEvent event = new AppEvent();
        event.setType(6);
        AppNotifier.getInstance().notifyEvent(event);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
