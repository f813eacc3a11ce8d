package com.leshu.snake.standin;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The web view's address as on a device: a "javascript:" URL runs in the page shown and leaves
 * getUrl() at that page, where Robolectric's own shadow would answer the script's URL.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    private String pageUrl;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        keepPage(url);
        super.loadUrl(url);
    }

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        keepPage(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

    @Implementation
    @Override
    protected String getUrl() {
        return pageUrl;
    }

    private void keepPage(String url) {
        if (url == null || !url.startsWith("javascript:")) {
            pageUrl = url;
        }
    }
}
