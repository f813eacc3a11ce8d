package com.pelraria.busniess.nativeh5.request;

import android.net.Uri;
import android.text.TextUtils;

import com.mooc.network.NetworkFactory;
import com.mooc.network.b.b;
import com.mooc.network.core.n;
import com.mooc.network.core.o;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * H5 页面经原生发出的网络请求（页面自己跨域请求不了接口）。
 * 回给页面的是服务器返回的 JSON 文本（JS 字符串）；请求失败时是 {"code":-1,"msg":原因}。
 */
public class NativeRequestHelper {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    private static n sQueue;

    /**
     * nativeRequest / nativeRequestPost：params 是 JSON 对象文本，结果交给页面的 methodName(...)
     */
    public static void request(int method, final boolean needDecrypt, String url, String params,
                               final String methodName, final RequestCallback callback) {
        send(method, url, toMap(params), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(script(methodName, body(result, needDecrypt)));
            }

            @Override
            public void onFailure(String error) {
                callback.onResult(script(methodName, failure(error)));
            }
        });
    }

    /**
     * nativeRequest_v2：{"url","method":"GET"|"POST","params":{},"needDecrypt","callback","failCallback"}；
     * 成功交给 callback(...)，失败交给 failCallback(...)
     */
    public static void requestV2(JSONObject object, final RequestCallback callback) {
        final boolean needDecrypt = object.optBoolean("needDecrypt", false);
        final String success = object.optString("callback");
        final String fail = object.optString("failCallback");
        send(methodOf(object), object.optString("url"), toMap(object.optString("params")), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onResult(script(success, body(result, needDecrypt)));
            }

            @Override
            public void onFailure(String error) {
                callback.onResult(script(TextUtils.isEmpty(fail) ? success : fail, failure(error)));
            }
        });
    }

    /**
     * nativeRequest_v3：参数同 v2，结果作为这次调用的返回值交回页面（JsCallback.completeWith）
     */
    public static void requestV3(JSONObject object, final JsCallback handler) {
        final boolean needDecrypt = object.optBoolean("needDecrypt", false);
        send(methodOf(object), object.optString("url"), toMap(object.optString("params")), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                handler.completeWith(body(result, needDecrypt));
            }

            @Override
            public void onFailure(String error) {
                handler.completeWith(failure(error));
            }
        });
    }

    private static int methodOf(JSONObject object) {
        return "POST".equalsIgnoreCase(object.optString("method")) ? METHOD_POST : METHOD_GET;
    }

    private static void send(int method, String url, Map<String, String> params, final HttpCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailure("no url");
            return;
        }
        if (method == METHOD_POST) {
            HttpClient.request(url, params, callback);
            return;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        new b(b.GET, builder.build().toString(), new o.a_2<String>() {
            @Override
            public void a(o<String> response) {
                callback.onSuccess(response.a);
            }

            @Override
            public void b(o<String> response) {
                callback.onFailure(String.valueOf(response.b.getMessage()));
            }
        }).a(getQueue());
    }

    private static synchronized n getQueue() {
        if (sQueue == null) {
            sQueue = NetworkFactory.newClient(null, null);
        }
        return sQueue;
    }

    private static String body(String result, boolean needDecrypt) {
        return needDecrypt ? ResponseDecoder.decode(result) : result;
    }

    private static String failure(String error) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", -1);
            json.put("msg", error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private static String script(String methodName, String data) {
        return "javascript:" + methodName + "(" + JSONObject.quote(data == null ? "" : data) + ")";
    }

    private static Map<String, String> toMap(String params) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(params);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
