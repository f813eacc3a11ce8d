package com.pelraria.busniess.nativeh5.listener;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

/**
 * 进度与 JS 弹窗回调
 */
public interface WebChromeListener {

    void onProgressChanged(WebView view, int newProgress);

    /**
     * @return true 表示已处理，不再弹出默认对话框
     */
    boolean onJsAlert(WebView view, String url, String message, JsResult result);

    boolean onJsConfirm(WebView view, String url, String message, JsResult result);
}
