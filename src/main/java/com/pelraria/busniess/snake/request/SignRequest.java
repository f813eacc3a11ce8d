/*
 * Runs four sign-in calls for a logged-in user: sign, fetch sign info, fetch history for a date,
 * and double sign. Each posts the login token to its own endpoint and passes the parsed SignInfo
 * to a different SignCallback method. All four share one requesting flag, so while any of them is
 * pending the others return without sending, and each call replaces the single listener.
 * parseSignInfo decodes and parses the reply the same way for all of them. Failures and replies
 * that yield no SignInfo clear the flag but reach no callback method.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.SignInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SignRequest {

    SignRequest.SignCallback listener;
    /**
     * Shared by all four calls. For example, calling getSignInfo right after sign, before sign
     * answers, sends nothing, and getSignInfo's callback is never invoked.
     */
    private boolean requesting = false;

    public void sign(SignRequest.SignCallback signCallback){
        if(signCallback == null){
            return;
        }
        if(!AppConfig.isLogin()){
            return;
        }
        if(requesting){
            return;
        }
        requesting = true;
        this.listener = signCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.SIGN_IN, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body or a listener dropped by clear() ends the call quietly. The flag
                // must still be reset here, or every later call would be dropped.
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }

                SignInfo signInfo = parseSignInfo(result);

                // When parsing yields null, nothing is reported and only the flag is reset. The
                // flag is cleared after signSuccess returns, so a flagged call made from inside it
                // is dropped.
                if(signInfo != null && listener != null)listener.signSuccess(signInfo);
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                // Transport errors are not passed to the listener; the caller only sees that no
                // success method fires.
                requesting = false;
            }
        });
    }

    /**
     * Same guards and flag as sign, but against the sign-info endpoint, reporting through
     * getSignInfoSuccess.
     */
    public void getSignInfo(SignRequest.SignCallback signCallback){
        if(signCallback == null)return;
        if(!AppConfig.isLogin()){
            return;
        }
        if(requesting)return;
        requesting = true;
        listener = signCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.SIGN_INFO, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }

                SignInfo signInfo = parseSignInfo(result);

                if(signInfo != null && listener != null)listener.getSignInfoSuccess(signInfo);
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    public void getSignHistory(SignRequest.SignCallback signCallback,String date){
        if(signCallback == null)return;
        if(!AppConfig.isLogin()){
            return;
        }
        if(requesting)return;
        requesting = true;
        listener = signCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        // date is sent as given with no format check.
        params.put("date",date);
        HttpClient.request(ApiEndpoints.SIGN_HISTORY, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }

                SignInfo signInfo = parseSignInfo(result);

                if(signInfo != null && listener != null)listener.signHistorySuccess(signInfo);
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * Double sign follows the same guards and flag; its result arrives through signDoubleSuccess.
     */
    public void signDouble(SignRequest.SignCallback signCallback){
        if(signCallback == null){
            return;
        }
        if(!AppConfig.isLogin()){
            return;
        }
        if(requesting){
            return;
        }
        requesting = true;
        listener = signCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.SIGN_DOUBLE, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }

                SignInfo signInfo = parseSignInfo(result);

                if(signInfo != null && listener != null)listener.signDoubleSuccess(signInfo);
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * Decodes the raw response with ResponseDecoder and maps the text onto SignInfo. All four
     * calls use it, so they share one reply format.
     */
    private SignInfo parseSignInfo(String result){
        String data = ResponseDecoder.decode(result);
        return JsonUtil.fromJson(data,SignInfo.class);
    }

    /**
     * Drops the listener so late replies are discarded. A reply arriving afterwards still resets
     * requesting, through the listener == null branch or onFailure.
     */
    public void clear(){
        listener = null;
    }

    public interface SignCallback{
        void signSuccess(SignInfo signInfo);
        void getSignInfoSuccess(SignInfo signInfo);
        void signHistorySuccess(SignInfo signInfo);
        void signDoubleSuccess(SignInfo signInfo);
    }

}
