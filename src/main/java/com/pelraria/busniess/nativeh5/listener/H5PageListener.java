package com.pelraria.busniess.nativeh5.listener;

import android.graphics.Bitmap;

import com.tencent.smtt.sdk.WebView;

/**
 * 页面加载回调
 */
public interface H5PageListener {

    /**
     * @return true 表示已处理，不再交给 WebView
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
}
