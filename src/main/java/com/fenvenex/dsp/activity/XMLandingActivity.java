package com.fenvenex.dsp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.support.CommonUtils;
import com.fenvenex.dsp.track.FixedUrlSource;
import com.fenvenex.dsp.track.UrlReportFactory;
import com.fenvenex.dsp.view.XMWebView;

/**
 * 广告落地页：在 XMWebView 里打开广告地址，非 http 链接交给系统，页面里的下载走广告下载。
 */
public class XMLandingActivity extends Activity {

    /**
     * 由 AdItem 在启动本页后设置，onCreate 时读取
     */
    private static AdItem pendingItem;

    private AdItem adItem;
    private XMWebView webView;
    private ProgressBar progressBar;
    private TextView titleView;

    public static void setAdItem(AdItem item) {
        pendingItem = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adItem = pendingItem;
        pendingItem = null;
        if (adItem == null || TextUtils.isEmpty(adItem.getUrl())) {
            finish();
            return;
        }
        setContentView(ResourceIds.Layout.xm_activity_landing);
        titleView = findViewById(ResourceIds.Id.xm_tv_title);
        progressBar = findViewById(ResourceIds.Id.xm_progress_bar);
        findViewById(ResourceIds.Id.xm_title_bar_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setText(adItem.getTopic());

        webView = new XMWebView(this);
        webView.applySettings();
        FrameLayout container = findViewById(ResourceIds.Id.xm_web_container);
        container.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (CommonUtils.isHttpUrl(url)) {
                    return false;
                }
                // 其他 scheme（应用跳转等）交给能处理的应用
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (CommonUtils.canHandleIntent(XMLandingActivity.this, intent)) {
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                adItem.setDownloadUrl(url);
                AdPipeline.enqueue(adItem);
            }
        });
        webView.loadUrl(adItem.getUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        if (adItem != null) {
            UrlReportFactory.reportEvent(new FixedUrlSource("landing_page_close"), adItem);
        }
        super.onDestroy();
    }
}
