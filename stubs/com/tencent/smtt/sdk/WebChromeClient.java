// Stand-in for the Tencent X5 (TBS) web view SDK, com.tencent.smtt: the browser-chrome callbacks.
// WebView hands android.webkit's callbacks on to these.
package com.tencent.smtt.sdk;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /** false: the web view shows its own alert. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    /** false: the page's file input gets nothing. */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        return false;
    }

    /** What the page's file input asks for. */
    public abstract static class FileChooserParams {
        /** An intent that lets the user pick a file of the accepted types. */
        public abstract Intent createIntent();
    }
}
