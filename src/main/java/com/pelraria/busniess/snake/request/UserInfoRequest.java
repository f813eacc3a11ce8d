/*
 * Loads the logged-in user's profile, balance and game type and passes them to a UserInfoCallback.
 * Profile loading can first serve a copy cached under the user id, parsed off the main thread and
 * delivered on it, then refresh from the server. That refresh writes the raw reply back to the
 * same cache for the next call. All calls share the requesting flag and the listener field, so
 * only one runs at a time and the last caller receives the reply. Profile and balance replies are
 * parsed into UserInfo; game type is passed on as decoded text and has a failure method.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.UserInfo;
import com.pelraria.lib.common.utils.JsonUtil;
import com.pelraria.lib.common.utils.MainHandler;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest {

    UserInfoCallback listener;
    /**
     * Shared by profile, balance and game-type calls. It stays set through the cached-first phase
     * until the server reply or the listener check clears it.
     */
    private boolean requesting = false;

    /**
     * Takes the cached-first path.
     */
    public void getUserInfo(UserInfoRequest.UserInfoCallback userInfoCallback){
        getUserInfo(userInfoCallback, false);
    }

    public void getUserInfo(UserInfoRequest.UserInfoCallback userInfoCallback, boolean syncRequest){

        if(userInfoCallback == null){
            return;
        }
        if(!AppConfig.isLogin()) return;

        if(requesting) return;
        requesting = true;
        this.listener = userInfoCallback;
        // With syncRequest true the cache is skipped, and only the server reply is delivered.
        if(syncRequest){
            requestUserInfo();

        } else{
            // Deliver the cached user info first, then refresh it from the server.
            final String key = AccountManager.getInstance(AppContext.getContext()).getUserId()+"userinfo";
            // The key is the user id followed by "userinfo"; for example, id 42 gives
            // "42userinfo". requestUserInfo writes under the same key.
            final String cache = CacheStore.getString(key, "");
            if(!TextUtils.isEmpty(cache)){
                // Parsing runs in the background, and the result is handed back to the main thread
                // before the listener is touched.
                MainHandler.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        UserInfo userInfo = parseUserInfo(cache);
                        MainHandler.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the listener was cleared during parsing, no refresh is made
                                // and the flag is reset here, since no HTTP callback will do it.
                                if(listener != null){
                                    // A cache that fails to parse still leads to the server
                                    // refresh, so success can fire once or twice per call.
                                    if(userInfo != null){
                                        listener.success(userInfo);
                                    }
                                    requestUserInfo();
                                }else{
                                    requesting = false;
                                }
                            }
                        });
                    }
                });
            }else{
                requestUserInfo();
            }

        }
    }

    /**
     * Does not touch the flag on entry; both callers set requesting beforehand and rely on these
     * callbacks to clear it.
     */
    private void requestUserInfo(){
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.USER_INFO, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }

                // The raw, still-encoded reply is stored, which is why the cached copy goes
                // through parseUserInfo and its decode step again.
                CacheStore.putString(AccountManager.getInstance(AppContext.getContext()).getUserId()+"userinfo",result);
                UserInfo userInfo = parseUserInfo(result);

                if(userInfo != null && listener != null)listener.success(userInfo);

                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * Shares the profile flag, so a balance call made while the profile is loading, including the
     * cached-first phase, is dropped.
     */
    public void getBalance(UserInfoRequest.UserInfoCallback userInfoCallback){
        if(userInfoCallback == null){
            return;
        }
        if(!AppConfig.isLogin()){
            return;
        }
        if(requesting) return;
        requesting = true;
        listener = userInfoCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.BALANCE, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }
                UserInfo userInfo = parseUserInfo(result);
                // Balance replies are parsed into UserInfo but, unlike profile replies, are not
                // cached.
                if(userInfo != null && listener != null) listener.balanceSuccess(userInfo);
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    public void getGameType(UserInfoRequest.UserInfoCallback userInfoCallback){
        if(userInfoCallback == null) return;
        if(!AppConfig.isLogin()) return;
        if(requesting)return;
        requesting = true;
        listener = userInfoCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.GAME_TYPE, params, new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if(TextUtils.isEmpty(data) || listener == null){
                    requesting = false;
                    // An empty reply is reported as gameTypeFail; with a cleared listener, only
                    // the flag is reset.
                    if(listener != null) listener.gameTypeFail();
                    return;
                }
                // The callback runs before requesting clears, so another flagged call made from
                // gameTypeSuccess is dropped.
                if(listener != null) listener.gameTypeSuccess(ResponseDecoder.decode(data));
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
                if(listener != null) listener.gameTypeFail();
            }
        });
    }

    /**
     * Used for cached text as well as fresh replies, since both hold the encoded form.
     */
    private UserInfo parseUserInfo(String result){
        String data = ResponseDecoder.decode(result);
        return JsonUtil.fromJson(data,UserInfo.class);
    }

    /**
     * Drops the listener. A cached delivery still pending then resets requesting on the main
     * thread instead of refreshing.
     */
    public void clear(){
        listener = null;
    }

    public interface UserInfoCallback{
        void success(UserInfo userInfo);
        void balanceSuccess(UserInfo userInfo);
        void gameTypeSuccess(String data);
        void gameTypeFail();
    }

}
