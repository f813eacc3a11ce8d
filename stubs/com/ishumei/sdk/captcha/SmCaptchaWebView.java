package com.ishumei.sdk.captcha;

import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for the Shumei captcha view (com.ishumei.sdk.captcha.SmCaptchaWebView) and its option
 * ({@link b}) and listener ({@link a_2}). It is a plain WebView: init loads the captcha page
 * (base URL from the system property "smcaptcha.url") with the organisation, app id and device
 * id, and the page answers through the JavaScript object "smcaptcha": ready(),
 * result(token, pass), error(code). A failed page load is reported as an error too.
 */
public class SmCaptchaWebView extends WebView {

    public static final String JS_NAME = "smcaptcha";

    private b mOption;
    private a_2 mListener;

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    /**
     * Loads the captcha for the option; returns 0 when started, -1 without an organisation.
     */
    public int a(b option, a_2 listener) {
        mOption = option;
        mListener = listener;
        if (option == null || option.mOrganization == null || option.mOrganization.length() == 0) {
            return -1;
        }
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), JS_NAME);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mListener != null) {
                    mListener.a(errorCode);
                }
            }
        });
        loadUrl(pageUrl());
        return 0;
    }

    /**
     * Loads the captcha again (after a network error).
     */
    public void a() {
        if (mOption != null) {
            loadUrl(pageUrl());
        }
    }

    private String pageUrl() {
        String base = System.getProperty("smcaptcha.url", "https://captcha.example/index.html");
        return Uri.parse(base).buildUpon()
                .appendQueryParameter("organization", mOption.mOrganization)
                .appendQueryParameter("appId", mOption.mAppId == null ? "" : mOption.mAppId)
                .appendQueryParameter("deviceId", mOption.mDeviceId == null ? "" : mOption.mDeviceId)
                .build().toString();
    }

    /**
     * What the captcha page calls.
     */
    private class Bridge {
        @JavascriptInterface
        public void ready() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.a();
                    }
                }
            });
        }

        @JavascriptInterface
        public void result(final String token, final boolean pass) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.a(token, pass);
                    }
                }
            });
        }

        @JavascriptInterface
        public void error(final int code) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.a(code);
                    }
                }
            });
        }
    }

    /**
     * Captcha option: organisation, app id, device id.
     */
    public static class b {
        String mOrganization;
        String mAppId;
        String mDeviceId;

        public void b(String organization) {
            mOrganization = organization;
        }

        public void c(String appId) {
            mAppId = appId;
        }

        public void a(String deviceId) {
            mDeviceId = deviceId;
        }
    }

    /**
     * Captcha listener: page ready, result (token, passed), load error (code).
     */
    public static abstract class a_2 {
        public void a() {
        }

        public void a(CharSequence token, boolean pass) {
        }

        public void a(int code) {
        }
    }
}
