package com.pelraria.busniess.nativeh5.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;

import com.tencent.smtt.sdk.WebView;

/**
 * 承载 H5 页面的 WebView
 */
public class CommonWebView extends WebView {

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
}
