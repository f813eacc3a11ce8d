package com.pelraria.busniess.nativeh5.view.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.busniess.nativeh5.dsbridge.api.JsApi;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 承载 H5 页面的 WebView：装好 JsApi，页面脚本通过
 * window._dsbridge.call("方法名", JSON 参数) 调用 JsApi 的同名方法。
 */
public class CommonWebView extends WebView {

    private static final String TAG = "CommonWebView";
    /** 页面脚本里的桥对象名 */
    public static final String BRIDGE_NAME = "_dsbridge";
    /** 参数里可带的回调名：complete()/completeWith() 回调它 */
    private static final String COMPLETE_KEY = "_dscbstub";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private JsApi jsApi;
    private boolean hostResumed;
    private boolean active = true;

    @SuppressLint("SetJavaScriptEnabled")
    public CommonWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        jsApi = new JsApi((Activity) context);
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * 页面所在的 Activity 回到前台
     */
    public void onHostResume() {
        hostResumed = true;
        if (active) {
            resumeTimers();
        }
    }

    /**
     * 页面所在的 Activity 离开前台
     */
    public void onHostPause() {
        hostResumed = false;
    }

    /**
     * 应用回到前台：页面的计时器恢复运行
     */
    public void activate() {
        active = true;
        if (hostResumed) {
            resumeTimers();
        }
    }

    /**
     * 应用退到后台：暂停页面的计时器
     */
    public void deactivate() {
        active = false;
        pauseTimers();
    }

    @Override
    public void destroy() {
        if (jsApi != null) {
            jsApi.release();
            jsApi = null;
        }
        removeJavascriptInterface(BRIDGE_NAME);
        super.destroy();
    }

    /**
     * 把一段 "javascript:" 脚本交给页面，在主线程执行
     */
    void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            mainHandler.post(() -> loadUrl(script));
        }
    }

    /**
     * 按方法名调用 JsApi：方法为 (JSONObject, JsCallback) 或 (JSONObject)，带 @JavascriptInterface。
     * 在主线程执行，因为多数方法要弹框或打开页面。只应答应用自己 H5 域名下的页面，
     * 跳到外部网页后桥不再调用 JsApi。
     */
    void dispatch(String methodName, String args) {
        final JsApi api = jsApi;
        if (api == null || TextUtils.isEmpty(methodName)) {
            return;
        }
        final JSONObject object;
        try {
            object = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            Log.w(TAG, "bad arguments for " + methodName + ": " + args);
            return;
        }
        final Method method = findMethod(methodName);
        if (method == null) {
            Log.w(TAG, "no JsApi method " + methodName);
            return;
        }
        final JsCallback callback = new PageCallback(object.optString(COMPLETE_KEY));
        Runnable call = () -> {
            if (!isOwnPage()) {
                Log.w(TAG, "JsApi." + methodName + " refused for " + getUrl());
                return;
            }
            try {
                if (method.getParameterTypes().length == 2) {
                    method.invoke(api, object, callback);
                } else {
                    method.invoke(api, object);
                }
            } catch (Exception e) {
                Log.e(TAG, "JsApi." + methodName + " failed", e);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            call.run();
        } else {
            mainHandler.post(call);
        }
    }

    private boolean isOwnPage() {
        String url = getUrl();
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(UrlConfig.baseHost).getHost());
    }

    private static Method findMethod(String name) {
        for (Method method : JsApi.class.getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            if (types.length >= 1 && types.length <= 2 && types[0] == JSONObject.class
                    && (types.length == 1 || types[1] == JsCallback.class)) {
                return method;
            }
        }
        return null;
    }

    /**
     * 页面脚本看到的桥对象
     */
    private class Bridge {
        @JavascriptInterface
        public void call(String methodName, String args) {
            dispatch(methodName, args);
        }
    }

    private class PageCallback implements JsCallback {
        private final String completeName;

        PageCallback(String completeName) {
            this.completeName = completeName;
        }

        @Override
        public void callJs(String script) {
            evaluate(script);
        }

        @Override
        public void complete() {
            if (!TextUtils.isEmpty(completeName)) {
                evaluate("javascript:" + completeName + "()");
            }
        }

        @Override
        public void completeWith(Object value) {
            if (!TextUtils.isEmpty(completeName)) {
                String arg = value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
                evaluate("javascript:" + completeName + "(" + arg + ")");
            }
        }
    }
}
