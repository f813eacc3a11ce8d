/*
 * Shows one web page in a CommonWebView while a simulated progress bar, loading text and loading
 * image cover it until loading finishes or fails. onCreate reads the intent extras, builds the
 * views and clients, starts loading when isAutoLoad allows, and then registers with UpdateManager
 * and AppNotifier. Loading runs through reloadPage, startLoading and loadContent. That path either
 * shows the error layout when offline or loads the html extra or the url, and a click on the error
 * layout starts it again. Subclasses hook navigation, page events and JS dialogs through the
 * create* factory methods. The result dialog appears at most once per pintuInfo, either at
 * progress 100 or on an AppNotifier event of type 22.
 */
package com.pelraria.busniess.snake.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.busniess.nativeh5.listener.WebClientConfig;
import com.pelraria.busniess.nativeh5.listener.WebChromeListener;
import com.pelraria.busniess.nativeh5.listener.H5PageListener;
import com.pelraria.busniess.nativeh5.view.widget.CommonWebView;
import com.pelraria.busniess.nativeh5.view.widget.BaseWebViewClient;
import com.pelraria.busniess.nativeh5.view.widget.BaseWebChromeClient;
import com.pelraria.busniess.snake.interceptor.LocalResourceInterceptor;
import com.pelraria.common.view.widget.dialog.ResultDialog;
import com.pelraria.lib.common.util.NetUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.util.Observable;
import java.util.Observer;

/**
 * Hosts one CommonWebView page with a simulated loading bar and error layout. It also shows a
 * one-off result dialog built from the static pintuInfo, and observes AppNotifier until
 * finish() or onDestroy.
 */
public class MainPigH5Activity extends BaseActivity implements Observer {

    // 弹窗
    ResultDialog.Builder resultDialog;

    /**
     * Loaded only when the html extra is empty; getReportExtra also returns it, falling back to
     * the WebView's current URL when it is empty.
     */
    protected String url;
    protected String from;
    private String html;   // 直接加载的 HTML 内容
    private String title;

    private boolean hideTitle;
    private boolean showShareBtn;
    protected boolean hideTitleLeft; // 隐藏左侧标题

    /**
     * Static, so it is shared by every instance; showResultDialog reads it and onResultDismiss
     * sets it back to null.
     */
    public static LoginResponseInfo.PintuInfo pintuInfo;

    private FrameLayout webViewContainer;
    protected CommonWebView webView;

    private SeekBar progressBar;
    private ImageView seekBarBg;
    protected TextView loadingText;
    protected RelativeLayout errorLayout;
    protected ImageView loadingImage;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Last value the animator wrote to the bar; updateProgress animates forward only from here,
     * and hideProgress resets it to 0.
     */
    private int lastProgress;
    /**
     * At most one animator drives the bar; animateProgress cancels the running one before it
     * starts another.
     */
    private ValueAnimator progressAnimator;

    private BaseWebViewClient viewClient;
    private BaseWebChromeClient chromeClient;
    private H5PageListener h5PageListener;
    private WebChromeListener chromeListener;
    /**
     * Both shouldInterceptRequest overloads consult it before falling back to the base client.
     */
    LocalResourceInterceptor pageInterceptor = new LocalResourceInterceptor();

    private int preloadingImageId;  // 页面加载时候的占位图

    /**
     * readIntentExtras must run before reloadPage because loadContent reads html and url, and
     * initViews must run before it because loadContent touches errorLayout and webView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pig_h5);
        readIntentExtras();
        initViews();
        if (isAutoLoad()) {
            reloadPage();
        }

        UpdateManager.getInstance().attach(MainPigH5Activity.this);
        UpdateManager.getInstance().checkUpdate();
        // Registered after initViews, since update() uses webView and progressBar; finish() and
        // onDestroy both remove it.
        AppNotifier.getInstance().addObserver(this);
    }

    /**
     * Both resume calls need webView, which initViews always creates before the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        webView.onHostResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onHostPause();
        webView.onPause();
    }

    /**
     * Missing string extras come back null, booleans default to false and the image id to 0.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        from = intent.getStringExtra("from");
        html = intent.getStringExtra("html");
        title = intent.getStringExtra("title");
        hideTitle = intent.getBooleanExtra("hideTitle", false);
        showShareBtn = intent.getBooleanExtra("showShareBtn", false);
        hideTitleLeft = intent.getBooleanExtra("hide_title_left", false);
        preloadingImageId = intent.getIntExtra("preloading_image_id", 0);
    }

    /**
     * Looks up the overlay views, then builds the WebView and its clients and puts the WebView at
     * index 0 of the FrameLayout, so it is drawn beneath the other children.
     */
    private void initViews() {
        webViewContainer = findViewById(R.id.webViewContainer);
        progressBar = findViewById(R.id.progressBar);
        seekBarBg = findViewById(R.id.iv_SeekBar_bg);
        loadingText = findViewById(R.id.tv_loading);
        errorLayout = findViewById(R.id.error_layout);
        loadingImage = findViewById(R.id.iv_loading);

        // webview
        webView = new CommonWebView(this);

        // The listeners are fetched before the clients exist, and the inner clients read these
        // fields at every callback; null values make them fall through to base behaviour.
        h5PageListener = createPageListener();
        chromeListener = createChromeListener();
        chromeClient = new PigChromeClient(this);

        WebClientConfig config = createClientConfig();
        viewClient = new PigWebViewClient(this, webView, config);
        webView.setWebViewClient(viewClient);
        webView.setWebChromeClient(chromeClient);
        webViewContainer.addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });

        // 获取焦点
        webView.setFocusable(true);
        webView.requestFocus(163);

        // The fake progress runs 0 to 90 over 4000 ms, decelerating, even before any page starts
        // to load.
        animateProgress(0, 90, 4 * 1000);

        // 进度条不响应拖动
        progressBar.setOnTouchListener((v, event) -> onSeekBarTouch(v, event));
    }

    /**
     * Returns true for every touch, so the SeekBar consumes all gestures and cannot be dragged.
     */
    private static boolean onSeekBarTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Called by the error layout's click listener; subclasses can override it to change how a
     * retry loads.
     */
    protected void retryLoad() {
        reloadPage();
    }

    /**
     * A subclass returning false skips the load in onCreate, although the progress animation from
     * initViews still runs.
     */
    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * Non-empty html wins over url; without a network connection it shows the error layout and
     * hides the progress without touching the WebView.
     */
    private void loadContent() {
        if (NetUtil.isNetworkAvailable(this)) {
            // Restarts the fake 0 to 90 progress as on first open.
            animateProgress(0, 90, 4 * 1000);
            errorLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(html)) {
                webView.loadDataWithBaseURL("af", html, "text/html", "utf-8", "");
            } else {
                webView.loadUrl(url);
            }
        } else {
            errorLayout.setVisibility(View.VISIBLE);
            hideProgress();
        }
    }

    /**
     * Both reloadPage and startLoading only delegate, so every load path ends in loadContent.
     */
    private void reloadPage() {
        startLoading();
    }

    private void startLoading() {
        loadContent();
    }

    /**
     * Called from PigWebViewClient.onReceivedError; the visible error layout then offers a retry
     * through retryLoad.
     */
    private void showError() {
        errorLayout.setVisibility(View.VISIBLE);
        webView.loadUrl("");
        hideProgress();
    }

    /**
     * Below 100 it animates over 100 ms only when the value moves forward: with lastProgress at
     * 90, a progress of 60 leaves the bar at 90, while 95 animates 90 to 95; 100 or more hides the
     * progress.
     */
    public void updateProgress(int progress) {

        if (isActivityGone()) {
            return;
        }

        // The views may have been hidden by an earlier error or by an earlier progress of 100, so
        // they are shown again first.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            seekBarBg.setVisibility(View.VISIBLE);
        }
        if (loadingText.getVisibility() != View.VISIBLE) {
            loadingText.setVisibility(View.VISIBLE);
        }
        if (loadingImage.getVisibility() != View.VISIBLE) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(R.drawable.loading_bg);
        }
        if (progress < 100) {
            if (lastProgress < progress) {
                animateProgress(lastProgress, progress, 100);
            }
        } else {
            hideProgress();
        }

        // Only exactly 100 opens the dialog; values above 100 hide the progress but show nothing.
        switch (progress) {
            case 100:

                showResultDialog();

                break;
        }


    }

    /**
     * Makes the loading views visible, replaces any running animator, and then steps integers from
     * 'from' to 'end' over the given milliseconds, writing each value to the bar, the text and
     * lastProgress.
     */
    private void animateProgress(int from, int end, int duration) {
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
            seekBarBg.setVisibility(View.VISIBLE);
        }
        if (loadingText.getVisibility() != View.VISIBLE) {
            loadingText.setVisibility(View.VISIBLE);
        }
        if (loadingImage.getVisibility() != View.VISIBLE) {
            loadingImage.setVisibility(View.VISIBLE);
            loadingImage.setImageResource(R.drawable.loading_bg);
        }

        // Update listeners are removed before cancel, so the old animator cannot write a stale
        // value after the new one starts.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(from, end);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                progressBar.setProgress(animatedValue);
                loadingText.setText("正在努力加载(" + animatedValue + "%)...");
                // Keeping the shown value lets a later updateProgress continue from where the bar
                // visibly stands.
                lastProgress = animatedValue;
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                progressAnimator.removeAllUpdateListeners();
                progressAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
    }

    /**
     * Hides the bar, its background, the text and the image, clears the bitmap, stops the animator
     * and resets the bar and lastProgress to 0, so the next animation starts from empty.
     */
    private void hideProgress() {
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
            seekBarBg.setVisibility(View.GONE);
        }
        if (loadingText.getVisibility() != View.GONE) {
            loadingText.setVisibility(View.GONE);
        }
        if (loadingImage.getVisibility() != View.GONE) {
            loadingImage.setVisibility(View.GONE);
            loadingImage.setImageBitmap(null);
        }
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        progressBar.setProgress(0);
        lastProgress = 0;
    }

    /**
     * The WebView is detached from its container before it is stopped and destroyed; any exception
     * is printed and swallowed so onDestroy can finish.
     */
    private void destroyWebView() {
        try {
            webViewContainer.removeAllViews();
            webView.stopLoading();
            webView.setVisibility(View.GONE);
            webView.removeAllViews();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only AppEvent arguments, chosen by type number. Type 4 with Boolean data activates
     * or deactivates the WebView and ignores other data; type 6 opens the login screen and
     * finishes.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent event = (AppEvent) arg;
            switch (event.getType()) {
                case 4:
                    if (event.getData() instanceof Boolean) {
                        boolean active = (boolean) event.getData();
                        if (active) {
                            webView.activate();
                        } else {
                            webView.deactivate();
                        }
                    }
                    break;
                case 6:
                    LoginPigActivity.start(this);
                    finish();
                    break;
                case 22:
                    // 页面已加载完成时才弹出结果框
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        showResultDialog();
                    }
                    break;
            }
        }
    }


    /**
     * Returns early when the activity is gone, when a builder already exists (a dialog is open),
     * or when pintuInfo is null or its status is negative. Status 0 needs a nick_name; status 2
     * and 3 show fixed texts; any other status shows nothing.
     */
    public void showResultDialog() {

        if (isActivityGone()) {
            return;
        }

        if (resultDialog != null) {
            return;
        }

        LoginResponseInfo.PintuInfo info = MainPigH5Activity.pintuInfo;

        if (info == null || info.status < 0) {
            return;
        }

        // The builder is assigned before the status checks, so the early returns below clear it
        // again.
        resultDialog = new ResultDialog.Builder(MainPigH5Activity.this).create();

        String title = "很遗憾";
        String content  = "";

        if (info.status == 0) {

            if (TextUtils.isEmpty(info.nick_name)) {
                resultDialog = null;
                return;
            }
            title = "已领取来自“" + info.nick_name + "”赠送的";
            // A num below 10 gets a leading zero inside the font tag: num 7 shows as 07 and num 12
            // as 12.
            content = info.num < 10 ? "拼图<font color='#f96e08'>0" + info.num + "</font>" : "拼图<font color='#f96e08'>" + info.num + "</font>";

            // An empty img_url falls back to the local ic_ku icon.
            if (TextUtils.isEmpty(info.img_url)) {
                resultDialog.setIcon(R.drawable.ic_ku);
            } else {
                resultDialog.setIconUrl(info.img_url);
            }

            // The "show" event is sent only for status 0, matching the status check in
            // reportDialogClick.
            EventTracker.track("1000076", "page", "tanchishezx", "", "", "show");
        } else if (info.status == 2) {
            content = "该拼图已被领取";
            resultDialog.setIcon(R.drawable.ic_ku);
        } else if (info.status == 3) {
            content = "该拼图已被回收";
            resultDialog.setIcon(R.drawable.ic_ku);
        } else {
            resultDialog = null;
            return;
        }
        // The dismiss listener clears the builder again, so the non-null check above works as the
        // "dialog is open" guard.
        resultDialog
                .setTitle(title)
                .setContent(content)
                .setOnClickListener((dialog, which) -> {
                    reportDialogClick(info, dialog, which);
                })
                .setOnDismissListener(MainPigH5Activity.this::onResultDismiss)
                .show();
    }

    /**
     * Ignores dialog and which; a "click" event is sent only when status is 0.
     */
    private static void reportDialogClick(LoginResponseInfo.PintuInfo info, DialogInterface dialog, int which) {
        if (info != null && info.status == 0) {
            EventTracker.track("1000076", "page", "tanchishezx", "", "", "click");
        }
    }

    /**
     * Clearing resultDialog lets a later pintuInfo open a new dialog, and clearing pintuInfo stops
     * the same result from showing again.
     */
    private void onResultDismiss(DialogInterface dialog) {
        // 不管是什么形式关闭的弹框，都重置结果
        pintuInfo = null;
        resultDialog = null;
    }


    /**
     * These factory hooks return null here; subclasses override them, and a null result makes the
     * inner clients use base behaviour.
     */
    protected H5PageListener createPageListener() {
        return null;
    }

    protected WebChromeListener createChromeListener() {
        return null;
    }

    protected WebClientConfig createClientConfig() {
        return null;
    }

    /**
     * When the activity was opened with html and no url, the WebView's current URL is reported
     * instead.
     */
    @Override
    protected String getReportExtra() {
        String url = this.url;
        if (TextUtils.isEmpty(url)) {
            url = webView.getUrl();
        }
        return url;
    }

    /**
     * WebView history is walked back first; the double-press exit applies only once there is no
     * page to go back to.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            exitOnDoubleBack();
        }
    }

    /**
     * Stops the animator, clears the decor view's children and stops observing before
     * super.finish(), so later AppNotifier events no longer reach this page.
     */
    @Override
    public void finish() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }

        ViewGroup contentView = (ViewGroup) getWindow().getDecorView();
        if (contentView != null) {
            contentView.removeAllViews();
        }
        // Deregistered here as well as in onDestroy, so events arriving after finish() no longer
        // reach this page.
        AppNotifier.getInstance().deleteObserver(this);
        super.finish();
    }

    /**
     * Presses at 0 ms and 1500 ms close the page; presses at 0 ms and 2500 ms each show the toast,
     * because the gap is more than 2000 ms.
     */
    private void exitOnDoubleBack() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(R.string.exit_app);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            closePage();
        }
    }

    private void closePage() {
        finish();
    }

    /**
     * Dismisses any open result dialog, deregisters again, which does nothing if finish() already
     * did it, and then tears down the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
        AppNotifier.getInstance().deleteObserver(this);
        destroyWebView();
    }

    /**
     * Only request code 1 is forwarded to the chrome client; other codes reach only the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (1 == requestCode) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A non-static inner class, so every callback reads the activity's current listener and
     * interceptor fields.
     */
    private class PigWebViewClient extends BaseWebViewClient {
        PigWebViewClient(Activity activity, WebView webView, WebClientConfig config) {
            super(activity, webView, config);
        }

        /**
         * A local response is served when the interceptor claims the url and returns one; a null
         * response or an unclaimed url goes to the base client.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (pageInterceptor.canIntercept(url)) {
                WebResourceResponse response = pageInterceptor.intercept(getApplicationContext(), url);
                if (response != null) {
                    return response;
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            } else {
                return super.shouldInterceptRequest(view, url);
            }
        }

        /**
         * The same local-first rule as the String overload, for the request-based callback.
         */
        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            if (pageInterceptor.canIntercept(url)) {
                WebResourceResponse response = pageInterceptor.intercept(getApplicationContext(), url);
                if (response != null) {
                    return response;
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            } else {
                return super.shouldInterceptRequest(view, request);
            }
        }

        /**
         * The page listener decides first; returning true stops the load there, and otherwise the
         * base client decides.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (h5PageListener != null) {
                if (h5PageListener.shouldOverrideUrlLoading(view, url)) {
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (h5PageListener != null) {
                h5PageListener.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (h5PageListener != null) {
                h5PageListener.onPageFinished(view, url);
            }
        }

        /**
         * showError runs before the listener is told, so the listener already sees the error
         * layout visible.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showError();
            if (h5PageListener != null) {
                h5PageListener.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * Progress goes only to chromeListener; alerts and confirms are offered to it first and go to
     * the base client when it declines.
     */
    private class PigChromeClient extends BaseWebChromeClient {

        public PigChromeClient(Activity activity) {
            super(activity);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (chromeListener != null) {
                chromeListener.onProgressChanged(view, newProgress);
            }
        }

        /**
         * A true result from the listener means it handled the alert; otherwise the base client
         * handles it.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (chromeListener != null) {
                if (chromeListener.onJsAlert(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsAlert(view, url, message, result);
                }
            } else {
                return super.onJsAlert(view, url, message, result);
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (chromeListener != null) {
                if (chromeListener.onJsConfirm(view, url, message, result)) {
                    return true;
                } else {
                    return super.onJsConfirm(view, url, message, result);
                }
            } else {
                return super.onJsConfirm(view, url, message, result);
            }
        }
    }
}
