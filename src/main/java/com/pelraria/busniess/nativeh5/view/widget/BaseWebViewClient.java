package com.pelraria.busniess.nativeh5.view.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelraria.busniess.nativeh5.listener.WebClientConfig;
import com.pelraria.busniess.snake.activity.MainPigH5Activity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 基础 WebViewClient：http(s) 页面在本 WebView 内打开，其他协议（微信、QQ、电话等）交给系统；
 * 页面加载完成时把宿主页面的进度推到 100。
 */
public class BaseWebViewClient extends WebViewClient {

    protected Activity activity;
    protected WebView webView;
    protected WebClientConfig config;

    public BaseWebViewClient(Activity activity, WebView webView, WebClientConfig config) {
        this.activity = activity;
        this.webView = webView;
        this.config = config;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (activity instanceof MainPigH5Activity) {
            ((MainPigH5Activity) activity).updateProgress(100);
        }
    }
}
