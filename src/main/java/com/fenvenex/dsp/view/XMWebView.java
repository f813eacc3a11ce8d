/*
 * Wraps a WebView around its cached WebSettings, with thin setters that forward to it. Some
 * setters skip the call on API levels older than the setting. applySettings sets a fixed profile:
 * cache mode by network state, JavaScript with automatic window opening, DOM storage, database,
 * file and content access, mixed content in compatibility mode, plugins, and third-party cookies.
 * None of it takes effect until applySettings or a setter is called.
 */
package com.fenvenex.dsp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenvenex.dsp.support.CommonUtils;

/**
 * DSP的WebView
 */

public class XMWebView extends WebView {
  /**
   * Fetched once in the constructor, so every setter changes the same settings object.
   */
  private WebSettings settings;

  public XMWebView(Context context) {
    super(context);
    settings = getSettings();
  }

  /**
   * 使用默认的设置
   */
  public void applySettings() {
    // Online, LOAD_DEFAULT follows normal HTTP caching. Offline, LOAD_CACHE_ELSE_NETWORK uses
    // cached pages even when they have expired.
    if (CommonUtils.isNetworkAvailable(getContext())) {
      setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    setJavaScriptEnabled(true);
    setJavaScriptCanOpenWindowsAutomatically(true);
    setRenderPriority(WebSettings.RenderPriority.HIGH);
    setAllowFileAccess(true);
    setDomStorageEnabled(true);
    setDatabaseEnabled(true);
    // Context.getDir creates or returns a private directory in the app's data folder, and Android
    // prefixes its name with "app_".
    setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
    setAppCacheEnabled(false);
    setEnableSmoothTransition(true);
    // 8388608 bytes is 8 × 1024 × 1024, or 8 MiB. The path and size are set even though the app
    // cache was just disabled.
    setAppCacheMaxSize(8388608L);
    // 允许混合内容（兼容模式）
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // setMixedContentMode exists from API 21 on. Compatibility mode lets an HTTPS page load some
      // HTTP subresources.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    setPluginState(WebSettings.PluginState.ON);
    setAllowContentAccess(true);

    enableThirdPartyCookies();
  }

  /**
   * 允许第三方cookie的接受
   */
  private void enableThirdPartyCookies() {
    // CookieManager.setAcceptThirdPartyCookies exists from API 21 on. Below that, nothing is
    // called.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      CookieManager manager = CookieManager.getInstance();
      manager.setAcceptThirdPartyCookies(this, true);
    }
  }

  private void setAllowContentAccess(boolean allow) {
    settings.setAllowContentAccess(allow);
  }

  private void setPluginState(WebSettings.PluginState pluginState) {
    settings.setPluginState(pluginState);
  }

  public void setAllowFileAccess(boolean allow) {
    settings.setAllowFileAccess(allow);
  }

  public void setAppCachePath(String appCachePath) {
    settings.setAppCachePath(appCachePath);
  }

  public void setAppCacheEnabled(boolean flag) {
    settings.setAppCacheEnabled(flag);
  }

  public void setAppCacheMaxSize(long appCacheMaxSize) {
    settings.setAppCacheMaxSize(appCacheMaxSize);
  }

  public void setCacheMode(int mode) {
    settings.setCacheMode(mode);
  }

  public void setDatabaseEnabled(boolean flag) {
    settings.setDatabaseEnabled(flag);
  }

  public void setDomStorageEnabled(boolean flag) {
    settings.setDomStorageEnabled(flag);
  }

  public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
    settings.setJavaScriptCanOpenWindowsAutomatically(flag);
  }

  @SuppressLint("SetJavaScriptEnabled")
  public void setJavaScriptEnabled(boolean flag) {
    // Any exception is printed and swallowed, so applySettings goes on to the remaining settings.
    try {
      settings.setJavaScriptEnabled(flag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setRenderPriority(WebSettings.RenderPriority priority) {
    settings.setRenderPriority(priority);
  }

  public void setTextSize(WebSettings.TextSize textSize) {
    settings.setTextSize(textSize);
  }

  public void setEnableSmoothTransition(boolean enable) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      settings.setEnableSmoothTransition(enable);
    }
  }

  public void setTextZoom(int textZoom) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      settings.setTextZoom(textZoom);
    }
  }
}
