/*
 * Confirms receipt of an order for a logged-in user and reports the outcome as one text message
 * through ReceiptCallback. confirmReceipt checks its preconditions and sets the requesting flag,
 * then sendConfirmReceipt builds the parameters and posts them. The HTTP callback decodes the
 * reply, picks a message and clears the flag. Calls made while one is pending, without a callback,
 * or while logged out return without sending and show no message.
 */
package com.pelraria.busniess.snake.request;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.login.model.BaseLoginModel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptRequest extends BaseLoginModel {

    ReceiptCallback listener;
    /**
     * Set before the request goes out and cleared in both HTTP callbacks, so a second
     * confirmReceipt during a pending one returns without sending.
     */
    private boolean requesting = false;

    public void confirmReceipt(String orderId, ReceiptCallback receiptCallback){
        if(receiptCallback == null){
            return;
        }
        if(!AppConfig.isLogin()){
            return;
        }

        if(requesting){
            return;
        }

        requesting = true;
        listener = receiptCallback;
        sendConfirmReceipt(orderId);
    }

    private void sendConfirmReceipt(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("order_id", orderId);
        // Common parameters from the base model are added last, so any key they share with lt or
        // order_id overwrites those values.
        params.putAll(getCommonParams());
        HttpClient.request(ApiEndpoints.CONFIRM_RECEIPT, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body or missing listener only resets the flag, and no message is shown.
                if(TextUtils.isEmpty(result) || listener == null){
                    requesting = false;
                    return;
                }

                try {
                    String ret = ResponseDecoder.decode(result);
                    JSONObject jsonObject = new JSONObject(ret);

                    String code = jsonObject.optString("code");
                    String msg = jsonObject.optString("message");

                    // Only a code of exactly "0" shows the fixed success text; any other code,
                    // including a missing one, shows the server's message.
                    if("0".equals(code)) {
                        listener.showMessage("确认收货成功");
                    } else {
                        listener.showMessage(msg);
                    }
                } catch (JSONException e) {
                    // A decoded body that is not a JSON object lands here and shows the same
                    // network-error text as a transport failure.
                    e.printStackTrace();
                    listener.showMessage("网络异常，请重试");
                }

                requesting = false;
            }

            @Override
            public void onFailure(String error) {
                // The flag is cleared before the message is shown, so a retry started from
                // showMessage is accepted.
                requesting = false;
                if(listener != null) {
                    listener.showMessage("网络异常，请重试");
                }
            }
        });
    }

    public interface ReceiptCallback{
        void showMessage(String message);
    }
}
