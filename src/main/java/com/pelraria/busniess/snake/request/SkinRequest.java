/*
 * Fetches the skin list, switches the active skin and buys a skin for a logged-in user, all
 * through one SkinCallback. The three calls share a requesting flag and the listener field, so
 * only one runs at a time and the last caller receives the reply. List and change results are
 * handed over as decoded response text, leaving parsing to the callback. The buy result is passed
 * both as decoded text and as a SkinInfo parsed from it. Failures clear the flag without notifying
 * the callback.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.snake.bean.SkinInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class SkinRequest {
    SkinCallback listener;
    /**
     * Set before sending and reset in each callback, so while any skin call is pending the other
     * two return without sending.
     */
    private boolean requesting = false;

    public void getSkinList(SkinCallback skinCallback){
        if(skinCallback ==null){
            return;
        }
        if(!AppConfig.isLogin())return;
        if(requesting)return;
        requesting = true;
        listener = skinCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        HttpClient.request(ApiEndpoints.SKIN_LIST, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }
                if(listener != null){
                    // The text is decoded but not parsed, so the callback receives it even if it
                    // is not valid JSON.
                    listener.skinListSuccess(ResponseDecoder.decode(result));
                }
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    public void changeSkin(SkinRequest.SkinCallback skinCallback, int skinNum){
        if(skinCallback ==null){
            return;
        }

        if(!AppConfig.isLogin()){
            return;
        }

        if(requesting){
            return;
        }

        requesting = true;
        listener = skinCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        // skinNum is sent as its decimal string; for example, 3 becomes "3".
        params.put("skin_num",""+ skinNum);
        HttpClient.request(ApiEndpoints.CHANGE_SKIN, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result)||listener ==null){
                    requesting = false;
                    return;
                }
                if(listener!=null){
                    listener.changeSkinSuccess(ResponseDecoder.decode(result));
                }
                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    public void buySkin(SkinRequest.SkinCallback skinCallback, int skinNum){
        if(skinCallback ==null){
            return;
        }

        if(!AppConfig.isLogin()){
            return;
        }

        if(requesting){
            return;
        }

        requesting = true;
        listener = skinCallback;
        Map<String, String> params = new HashMap<>();
        params.put("lt",AppConfig.getLoginToken());
        params.put("skin_num",""+ skinNum);
        HttpClient.request(ApiEndpoints.BUY_SKIN, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if(TextUtils.isEmpty(result) || listener == null) {
                    requesting = false;
                    return;
                }
                // parseJson returns null when nothing could be mapped, which suppresses the
                // callback below.
                SkinInfo skinInfo = parseJson(result,SkinInfo.class);

                // The reply is decoded twice, once inside parseJson and once for the text
                // argument. buySkinSuccess fires only when parsing produced a SkinInfo.
                if(skinInfo != null && listener != null)listener.buySkinSuccess(ResponseDecoder.decode(result),skinInfo);
                requesting = false;

            }

            @Override
            public void onFailure(String error) {
                requesting = false;
            }
        });
    }

    /**
     * Decodes the response, then maps it onto the given class; only buySkin uses it.
     */
    private <T> T parseJson(String result,Class<T> type){
        String data = ResponseDecoder.decode(result);
        return JsonUtil.fromJson(data,type);
    }

    /**
     * Drops the listener; replies still in flight then take the empty-or-null branch and only
     * reset requesting.
     */
    public void clear(){
        listener = null;
    }

    public interface SkinCallback{
        void skinListSuccess(String data);
        void changeSkinSuccess(String data);
        void buySkinSuccess(String data,SkinInfo skinInfo);
    }
}
