/*
 * Exposes native app features to a hosted web page: each public annotated method receives the
 * page's JSON request and a JsCallback, reads its fields, calls an app service, and usually
 * answers by building a "javascript:name(args)" string for callJs. Fields set in one call and read
 * in later ones include the owning Activity, a lazily built loading dialog, a transition helper, a
 * banner loader, the last navigated URL and one pending polling request. The constructor registers
 * the instance with AppNotifier, and release() must be called to unregister it. Polling replies
 * can be deferred: getPollingData stores the request, and update() answers it once the polling
 * event arrives.
 */
package com.pelraria.busniess.nativeh5.dsbridge.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.branch.BannerLoader;
import android.support.branch.RewardDialogHelper;
import android.support.branch.RewardVideoHelper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.stetho.common.LogUtil;
import com.leshu.snake.R;
import com.pelraria.business.AppContext;
import com.pelraria.business.analytics.report.DotReporter;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.app.transition.ActivityTransitionHelper;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogFactory;
import com.pelraria.business.utils.thirdparty.WeixinInstallChecker;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.model.LoginModel;
import com.pelraria.busniess.login.platform.WechatLoginManager;
import com.pelraria.busniess.nativeh5.dsbridge.JsCallback;
import com.pelraria.busniess.nativeh5.helper.AppInstallStatusHelper;
import com.pelraria.busniess.nativeh5.helper.BitmapBase64Util;
import com.pelraria.busniess.nativeh5.helper.H5CacheHelper;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.nativeh5.request.NativeRequestHelper;
import com.pelraria.busniess.nativeh5.request.RequestCallback;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.polling.PollingManager;
import com.pelraria.busniess.snake.activity.MallActivity;
import com.pelraria.busniess.snake.activity.UserCenterActivity;
import com.pelraria.busniess.walk.helper.StepPicShare;
import com.pelraria.common.view.widget.dialog.ShareDialog;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ClipboardUtil;
import com.pelraria.lib.common.utils.JsonUtil;
import com.pelraria.lib.common.utils.MainHandler;
import com.pelraria.lib.common.util.NetUtil;
import com.pelraria.lib.common.utils.ThreadUtil;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer only so that update() can receive app-wide events from AppNotifier; every
 * call acts on the single Activity given to the constructor.
 */
public class JsApi implements Observer {

    private Activity activity;
    /**
     * Built on the first showLoading2 and reused while it exists; hideLoading2 and release set it
     * back to null, so the next show builds a new one.
     */
    private LoadingDialog loadingDialog;
    /**
     * Created on the first showTransition call and reused by later calls on this instance.
     */
    private ActivityTransitionHelper transitionView;
    /**
     * Created on the first showBanner call; until then hideBanner does nothing.
     */
    private BannerLoader bannerView;
    /**
     * Callback name and handler of the one pending polling request; they are set together and
     * cleared together after one reply, so a second request made before the reply replaces the
     * first.
     */
    private String pollingCallback;
    private JsCallback pollingHandler;
    /**
     * Last id reported by userPagePathAsync, returned by getPagePath; null until the page reports
     * one.
     */
    private String pagePath;
    /**
     * URL of the most recent accepted navigation, kept for 500 ms so a repeated request for the
     * same URL is dropped.
     */
    private String lastUrl;

    @android.webkit.JavascriptInterface
    public void ToNewWebPage(JSONObject object, JsCallback handler) {
        // Settings come from the nested "params" object; if it is missing, the URL is read from
        // the top level, the nav bar is shown and no transition runs.
        JSONObject params = object.optJSONObject("params");
        boolean showNavBar = params == null || params.optBoolean("showNavBar", true);
        boolean showTransition = params != null && params.optBoolean("showTransition", false);
        if (showTransition) {
            // ActivityTransitionHelper.duration is static, so this value (default 400) also
            // applies to later transitions started from any page.
            ActivityTransitionHelper.duration = params.optInt("duration", 400);
        }
        String url = params != null ? params.optString("url") : object.optString("url");
        // Example: two taps opening "a.html" 200 ms apart open one page; a third tap at 600 ms
        // opens it again, because clearLastUrl ran at 500 ms.
        if (!TextUtils.isEmpty(lastUrl) && lastUrl.equals(url)) {
            // 重复跳转控制
            return;
        }
        lastUrl = url;
        // The delayed reset runs on the main thread through MainHandler, which drops the guard
        // after 500 ms.
        MainHandler.getInstance().postDelayed(this::clearLastUrl, 500);
        if (showNavBar) {
            H5Launcher.openWithNavBar(activity, url, showTransition);
        } else {
            H5Launcher.openWithoutNavBar(activity, url, showTransition);
        }
    }

    /**
     * 清空上次的跳转url
     */
    private void clearLastUrl() {
        lastUrl = null;
    }

    public JsApi(Activity activity) {
        this.activity = activity;
        // The notifier now holds this instance until release() calls deleteObserver.
        AppNotifier.getInstance().addObserver(this);
    }

    @JavascriptInterface
    public void goToViewLogin(JSONObject object) {
        AccountManager.getInstance(activity).goToLogin();
    }

    @JavascriptInterface
    public void loadProgress(JSONObject object, JsCallback handler) {
        object.optInt("progress");
    }

    @android.webkit.JavascriptInterface
    public void getTinkerPatchTime(JSONObject object, JsCallback handler) {
        // A fixed template filled with constant values; the result is wrapped in single quotes
        // below, so the page function receives the JSON as a string, not as an object.
        String version = "{\"versionName\":\"%s\", \"patchTime\":\"%s\",\"fullVersionName\":\"%s\"}";
        String result = String.format(version, "1.0.9", "0", "1.0.9.1");
        String callback = object.optString("callback");
        handler.callJs("javascript:" + callback + "('" + result + "')");
    }

    @android.webkit.JavascriptInterface
    public void userPagePathAsync(JSONObject object, JsCallback handler) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            // optString returns "" when "id" is absent, so a params object without an id sets the
            // path to an empty string, not null.
            pagePath = params.optString("id");
        }
    }

    @android.webkit.JavascriptInterface
    public void goBindMobile(JSONObject object, JsCallback handler) {
        PersonalCenterActivity.launchWithOptions(activity, true, true);
    }

    @android.webkit.JavascriptInterface
    public void dotStatisticsAsync(JSONObject object, JsCallback handler) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String key = params.optString("id");
            String json = params.optString("msg");
            // Both values come from optString, so missing fields are reported as empty strings.
            DotReporter.report(key, json);
        }
    }

    @android.webkit.JavascriptInterface
    public void getPollingData(JSONObject object, JsCallback handler) {
        // The request is remembered first so that, if polling is busy now, update() can answer it
        // later.
        pollingCallback = object.optString("callback");
        pollingHandler = handler;
        sendPollingData();
    }

    private void sendPollingData() {
        // While PollingManager is fetching, the pending request is kept and answered when the
        // EVENT_POLLING notification reaches update().
        if (PollingManager.getInstance().requesting) {
            return;
        }
        if (!TextUtils.isEmpty(pollingCallback) && pollingHandler != null) {
            // The cached data is inserted unquoted, so the page receives a parsed object; for data
            // {"a":1} and callback "cb", the script is javascript:cb({"a":1}). With nothing
            // cached, it sends {}.
            String data = CacheStore.getString("polling_all", "{}");
            String callback = "javascript:" + pollingCallback + "(" + data + ")";
            pollingHandler.callJs(callback);
            // Clearing the pending request means each request gets one reply, and later polling
            // events send nothing until the page asks again.
            pollingCallback = null;
            pollingHandler = null;
        }
    }

    @android.webkit.JavascriptInterface
    public void nativeRequest(JSONObject object, JsCallback handler) {
        boolean needDecrypt = object.optBoolean("needDecrypt", false);
        // nativeRequest and nativeRequestPost differ only in the mode number given to
        // NativeRequestHelper.request: 1 here and 2 in the Post variant; needDecrypt defaults to
        // false in both.
        doNativeRequest(1, needDecrypt, object, handler);
    }

    @android.webkit.JavascriptInterface
    public void nativeRequestPost(JSONObject object, JsCallback handler) {
        boolean needDecrypt = object.optBoolean("needDecrypt", false);
        doNativeRequest(2, needDecrypt, object, handler);
    }

    @JavascriptInterface
    public void nativeRequest_v2(JSONObject object, JsCallback handler) {
        // The helper reads the whole request itself and returns a complete script string, which is
        // forwarded unchanged.
        NativeRequestHelper.requestV2(object, new RequestCallback() {
            @Override
            public void onResult(String callback) {
                handler.callJs(callback);
            }
        });
    }

    @JavascriptInterface
    public void nativeRequest_v3(JSONObject object, JsCallback handler) {
        // Here the handler is given to the helper, so the helper answers the page directly.
        NativeRequestHelper.requestV3(object, handler);
    }

    private void doNativeRequest(int i, boolean needDecrypt, JSONObject object, JsCallback handler) {
        String url = object.optString("url");
        // optString turns a nested params object into its JSON text, so the helper always receives
        // params as a string.
        String params = object.optString("params");
        String methodName = object.optString("callback");
        // The helper builds the full script from the callback name, and onResult only forwards it
        // to the page.
        NativeRequestHelper.request(i, needDecrypt, url, params, methodName, new RequestCallback() {
            @Override
            public void onResult(String callback) {
                handler.callJs(callback);
            }
        });
    }

    @android.webkit.JavascriptInterface
    public void copyInviteCode(JSONObject object, JsCallback handler) {
        // The toast appears only when ClipboardUtil reports the copy succeeded.
        if (ClipboardUtil.copy(activity, AccountManager.getInstance(activity).getInviteCode())) {
            ToastUtils.show(R.string.copied);
        }
    }

    @android.webkit.JavascriptInterface
    public void copy(JSONObject object, JsCallback handler) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String content = params.optString("content");
            if (ClipboardUtil.copy(activity, content)) {
                ToastUtils.show(R.string.copied);
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void openQQGroup(JSONObject object, JsCallback handler) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String key = params.optString("android_key");
            joinQQGroup(activity, key);
        }
    }

    @android.webkit.JavascriptInterface
    public void bindWechatWithAuthorizationInfo(JSONObject object, JsCallback handler) {
        // The callback name is read before the asynchronous login starts, and the listener uses it
        // later.
        final String callbackName = object.optString("callback");
        WechatLoginManager.getInstance().login(new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo info) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("nick", info.getNickname());
                    jsonObject.put("headpic", info.getFigureurl());
                    jsonObject.put("openId", info.getOpenId());
                    jsonObject.put("unionID", info.getUnionid());
                    // On success, the page is called only when a callback name was given; the user
                    // fields are passed as an unquoted JSON object. onFailure sends nothing back
                    // to the page.
                    if (!TextUtils.isEmpty(callbackName)) {
                        String callback = "javascript:" + callbackName + "(" + jsonObject.toString() + ")";
                        handler.callJs(callback);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, int platform, String message) {

            }
        });
    }

    @android.webkit.JavascriptInterface
    public void openWechat(JSONObject object, JsCallback handler) {
        // 跳转微信
        if (WeixinInstallChecker.with(activity).isInstalled()) {
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // An explicit component launches that package's launcher activity directly instead
                // of resolving an implicit intent.
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK starts the other app in its own task instead of on top of this
                // Activity's stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(comp);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastUtils.show(R.string.no_install_weixin);
            }
        } else {
            ToastUtils.show(R.string.no_install_weixin);
        }
    }

    @android.webkit.JavascriptInterface
    public void toExchangeMall(JSONObject object, JsCallback handler) {
        MallActivity.start(activity);
    }

    @android.webkit.JavascriptInterface
    public void inviteCodeSuccess(JSONObject object, JsCallback handler) {
        // After marking the invite code as bound, the two cached share-install values are cleared
        // so they are not used again.
        AccountManager.getInstance(activity).setInviteCodeBound(true);
        CacheStore.putString("share_install_invite_code", null);
        CacheStore.putString("share_install_from", null);
    }

    @android.webkit.JavascriptInterface
    public void getInviteCode(JSONObject object, JsCallback handler) {
        String callback = object.optString("callback");
        // The invite code is wrapped in single quotes, so the page function receives it as a
        // string.
        handler.callJs("javascript:" + callback + "('" + AccountManager.getInstance(activity).getInviteCode() + "')");
    }

    @android.webkit.JavascriptInterface
    public void ToOpenAppForPig(JSONObject object, JsCallback handler) {
        String url = object.optString("url");
        object.optString("awakenId");
        object.optString("callback");
        // openApp returns false when the URL cannot be opened; the toast says the app is not
        // installed.
        if (!H5Launcher.openApp(activity, url)) {
            ToastUtils.show("尚未安装该应用");
        }
    }

    private boolean isActivityDead() {
        // isDestroyed exists only from API 17, so older devices check only isFinishing.
        return activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Does nothing for a finishing or destroyed Activity. Each call updates the cancelable flag,
     * and show() is skipped while the dialog is visible, so repeated calls do not stack dialogs.
     */
    public void showLoading2(boolean cancelable) {
        if (isActivityDead()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogFactory.create(activity);
        }
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading2() {
        // Unlike showLoading2, this checks only isDestroyed; the dialog is dropped only when it
        // was showing, otherwise the instance is kept for reuse.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @android.webkit.JavascriptInterface
    public void webviewOnShow(JSONObject object, JsCallback handler) {
        String callback = object.optString("callback");
        // Requires the Activity to be a BaseActivity, or the cast throws; the resumed flag goes to
        // the page as a bare true or false.
        handler.callJs("javascript:" + callback + "(" + ((BaseActivity) activity).resumed + ")");
    }

    @android.webkit.JavascriptInterface
    public void ToGetAppInstallStatus(JSONObject object, JsCallback handler) {
        String result = new AppInstallStatusHelper().getInstallStatus(object);
        String callback = object.optString("installStatusCb");
        // Without "installStatusCb", the result is delivered to appStatusCallback; the helper's
        // result is inserted unquoted.
        handler.callJs(TextUtils.isEmpty(callback) ?
                "javascript:appStatusCallback(" + result + ")" :
                "javascript:" + callback + "(" + result + ")");
    }

    /**
     * Gathers device, app and account values into one JSON object and answers twice: completeWith
     * returns the text as the bridge call's direct result, and callJs also calls the named
     * function (default getLogParameter) with the same text in single quotes.
     */
    @android.webkit.JavascriptInterface
    public void getLogParameter(JSONObject object, JsCallback handler) {
        try {
            String callback = object.optString("callback");
            JSONObject rparam = new JSONObject();
            rparam.put("ime", AppConfig.getIme());
            rparam.put("appqid", AppConfig.getAppQid());
            rparam.put("deviceid", AppConfig.getDeviceId());

            AccountManager accountManager = AccountManager.getInstance(activity);
            boolean isLogin = AppConfig.isLogin();
            // When not logged in, ttaccid and login_token are empty strings and getUserInfo is
            // never called.
            String ttaccid = isLogin ? AppConfig.getAccId() : "";
            String token = isLogin ? accountManager.getUserInfo().getLoginToken() : "";
            rparam.put("ttaccid", ttaccid);
            rparam.put("tsid", accountManager.getTsid());
            rparam.put("apptypeid", AppConfig.getAppTypeId());
            rparam.put("ver", AppConfig.getVersionName());
            rparam.put("softname", AppConfig.getSoftName());
            rparam.put("softtype", AppConfig.getSoftType());
            rparam.put("os", AppConfig.getOs());
            rparam.put("osversion", AppConfig.getOsVersion());
            rparam.put("position", AppConfig.getPosition());
            rparam.put("network", NetUtil.getNetworkName(AppContext.getContext()));
            // androidId repeats the deviceid value, and appver repeats ver.
            rparam.put("androidId", AppConfig.getDeviceId());

            rparam.put("istourists", AppConfig.getIsTourists());
            rparam.put("invitecode", AppConfig.getInviteCode());
            rparam.put("logintype", String.valueOf(accountManager.getLoginType()));
            // is_share_install and isDebug are fixed values, not read from config.
            rparam.put("is_share_install", 0);
            rparam.put("from", AppConfig.getFrom());
            rparam.put("login_token", token);
            rparam.put("appver", AppConfig.getVersionName());
            rparam.put("device", AppConfig.getDevice());
            rparam.put("city", AppConfig.getCity());
            rparam.put("isDebug", false);

            Map<String, String> map = AppConfig.getExtraParams();
            Set<Map.Entry<String, String>> set = map.entrySet();
            for (Map.Entry<String, String> entry : set) {
                String k = entry.getKey();
                String v = entry.getValue();
                // Fixed fields win over extra params: with extras {"ver":"x","ch":"y"}, ver keeps
                // the AppConfig value and only ch is added.
                if (!rparam.has(k)) {
                    rparam.put(k, v);
                }
            }
            handler.completeWith(rparam.toString());
            String returnCallback = TextUtils.isEmpty(callback) ? "javascript:getLogParameter('" + rparam.toString() + "')" : "javascript:" + callback + "('" + rparam.toString() + "')";
            handler.callJs(returnCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void setCache(JSONObject object, JsCallback handler) {
        // A missing key or value is stored as the empty string, because optString returns "" for
        // absent fields.
        String key = object.optString("key");
        String value = object.optString("value");
        H5CacheHelper.put(key, value);
    }

    @android.webkit.JavascriptInterface
    public void getCache(JSONObject object, JsCallback handler) {
        String key = object.optString("key");
        String value = H5CacheHelper.get(key);

        String callbackName = object.optString("callback");
        // The stored value is inserted unquoted, so it reaches the page intact only if it is a JS
        // literal such as JSON: {"n":1} gives getCacheCallback({"n":1}).
        String callback = TextUtils.isEmpty(callbackName) ?
                "javascript:getCacheCallback(" + value + ")" :
                "javascript:" + callbackName + "(" + value + ")";
        handler.callJs(callback);
    }

    @android.webkit.JavascriptInterface
    public void removeCache(JSONObject object, JsCallback handler) {
        String key = object.optString("key");
        H5CacheHelper.remove(key);
    }

    @android.webkit.JavascriptInterface
    public void uploadActivityLog(JSONObject object, JsCallback handler) {
        JSONObject params = object.optJSONObject("params");
        if (params != null) {
            String actentryid = params.optString("actentryid");
            String entrytype = params.optString("entrytype");
            String actid = params.optString("actid");
            // subactid is always the literal four-letter string "null", not a null reference.
            String subactid = "null";
            String materialid = params.optString("materialid");
            // The page's "type" field becomes the last tracking argument.
            String py_clickid = params.optString("type");
            EventTracker.track(actentryid, entrytype, actid, subactid, materialid, py_clickid);
        }
    }

    @android.webkit.JavascriptInterface
    public void getNetwork(JSONObject object, JsCallback handler) {
        // The network type is inserted unquoted into a {"network":...} object for the named
        // callback.
        String netStr = "javascript:" + object.optString("callback") + "({\"network\":" + NetUtil.getNetworkType(activity) + "})";
        handler.callJs(netStr);
    }

    @android.webkit.JavascriptInterface
    public void goback(JSONObject object, JsCallback handler) {
        activity.finish();
    }

    @android.webkit.JavascriptInterface
    public void showLoading(JSONObject object, JsCallback handler) {
        // The page's "mask" flag (default true) becomes the dialog's cancelable setting.
        boolean anboolealbe = object.optBoolean("mask", true);
        showLoading2(anboolealbe);
    }

    @android.webkit.JavascriptInterface
    public void hideLoading(JSONObject object, JsCallback handler) {
        hideLoading2();
    }

    @android.webkit.JavascriptInterface
    public void showTransition(JSONObject object, JsCallback handler) {
        String callback = object.optString("callback");
        JSONObject params = object.optJSONObject("params");
        // Sets the shared static duration on every call, using 400 when params or duration is
        // missing.
        ActivityTransitionHelper.duration = params != null ? params.optInt("duration", 400) : 400;
        if (transitionView == null) {
            transitionView = new ActivityTransitionHelper(activity);
        }
        // The page callback runs when the transition reports completion, not when this method
        // returns.
        transitionView.start(() -> runJsCallback(callback, handler));
    }

    private static void runJsCallback(String callback, JsCallback handler) {
        // Calls the named page function with no arguments.
        String url = "javascript:" + callback + "()";
        handler.callJs(url);
    }

    @android.webkit.JavascriptInterface
    public void goUserCenter(JSONObject object, JsCallback handler) {
        UserCenterActivity.start(activity);
        // Records "userCenter" in H5CacheHelper after starting the user center screen.
        H5CacheHelper.markPage("userCenter");
    }

    @android.webkit.JavascriptInterface
    public void getBase64Img(JSONObject object, JsCallback handler) {
        final String callback = object.optString("callback");
        final String failCallback = object.optString("failCallback");
        JSONObject params = object.optJSONObject("params");
        // Without params, no load starts and neither callback is ever called.
        if (params != null) {
            String url = params.optString("url");
            ImageLoader.loadBitmap(activity, url, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Success needs both a bitmap and a non-empty encoding; otherwise the failure
                    // callback runs, just as it does when the load fails.
                    if (resource != null) {
                        String base64 = BitmapBase64Util.toBase64(resource);
                        if (!TextUtils.isEmpty(base64)) {
                            // The encoded image goes inside a quoted "img" field of a JSON object.
                            String json = "javascript:" + callback + "({\"img\":\"" + base64 + "\"})";
                            handler.callJs(json);
                            return;
                        }
                    }
                    String json = "javascript:" + failCallback + "()";
                    handler.callJs(json);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // The base class handler still runs before the page is told the load failed.
                    super.onLoadFailed(e, errorDrawable);
                    String json = "javascript:" + failCallback + "()";
                    handler.callJs(json);
                }
            });
        }
    }

    @android.webkit.JavascriptInterface
    public void alert(JSONObject object, JsCallback handler) {
        String msg = object.optString("msg");
        // Empty messages are skipped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(msg);
        }
    }

    @android.webkit.JavascriptInterface
    public void setUserInfoAsync(JSONObject object, JsCallback handler) {
        try {
            // getJSONObject throws JSONException when "params" is missing or is not an object, and
            // the exception is handled by the catch below.
            JSONObject params = object.getJSONObject("params");
            if (params == null) {
                return;
            }
            String loginJson = params.optString("userinfos");
            if (TextUtils.isEmpty(loginJson)) {
                return;
            }
            // Each early return leaves the bridge call without complete(), so the page is told
            // only of a successful login.
            LoginResponseInfo responseInfo = JsonUtil.fromJson(loginJson, LoginResponseInfo.class);
            if (responseInfo == null) {
                return;
            }
            // The code is compared as the string "0", so a null code also returns early.
            if (!"0".equals(responseInfo.getCode())) {
                return;
            }
            AppEvent appEvent = new AppEvent();
            int type = params.optInt("type");
            // Only types 1 and 2 set an event type (12 and 16); any other value leaves the
            // AppEvent with its default type.
            if (type == 1) {
                appEvent.setType(12);
            } else if (type == 2) {
                appEvent.setType(16);
            }
            LoginModel loginModel = new LoginModel();
            loginModel.handleLogin(activity, responseInfo, type, appEvent);

            handler.complete();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @android.webkit.JavascriptInterface
    public void excitationDialog(JSONObject object, JsCallback handler) {
        LogUtil.i("rick JsApi excitationDialog ");
        // The helper receives the request and handler and answers the page itself.
        RewardDialogHelper.showDialogForH5(activity, object, handler);
    }

    @android.webkit.JavascriptInterface
    public void excitationVideo(JSONObject object, JsCallback handler) {
        LogUtil.i("rick JsApi excitationVideo ");
        // As with the dialog, the video helper owns the reply to the page.
        RewardVideoHelper.showRewardVideoForH5(activity, object, handler);
    }

    @android.webkit.JavascriptInterface
    public void showBanner(JSONObject object, JsCallback handler) {
        if (bannerView == null) {
            // One banner loader per instance, reused by later show and hide calls.
            bannerView = new BannerLoader(activity);
        }
        bannerView.loadBanner(object, handler);
    }

    @android.webkit.JavascriptInterface
    public void hideBanner(JSONObject object, JsCallback handler) {
        if (bannerView != null) {
            // Hiding is ignored when no banner was ever loaded.
            bannerView.onBannerHidden(object, handler);
        }
    }

    private void startWalkShare(JSONObject object, JsCallback handler) {
        // Builds the share without a channel number, unlike the two dialog buttons.
        new StepPicShare(object, activity, handler).share();
    }

    @android.webkit.JavascriptInterface
    public void sharePigPicture(final JSONObject object, final JsCallback handler) {
        // The share runs on a worker thread from ThreadUtil, not on the bridge calling thread.
        ThreadUtil.execute(() -> startWalkShare(object, handler));
    }

    @android.webkit.JavascriptInterface
    public void showShareDialog(final JSONObject object, final JsCallback handler) {
        // The show event and the two click events share their ids and differ in the fifth argument
        // ("2" for one button, "1" for the other) and the action.
        EventTracker.track("1000078", "page", "tanchishezx", "", "", "show");
        new ShareDialog.Builder(activity)
                .create()
                .setQqListener((dialog, which) -> ThreadUtil.execute(() -> {
                    EventTracker.track("1000078", "page", "tanchishezx", "", "2", "click");
                    new StepPicShare(object, activity, handler, 2).share();
                }))
                .setWechatListener((dialog, which) ->
                        ThreadUtil.execute(() -> {
                            EventTracker.track("1000078", "page", "tanchishezx", "", "1", "click");
                            new StepPicShare(object, activity, handler, 0).share();
                        }))
                .setOnDismissListener(dialog -> handler.callJs("javascript:" + object.optString("callback") + "()"))
                .showDialog();
    }

    @android.webkit.JavascriptInterface
    public void sharePigText(final JSONObject object, final JsCallback handler) {
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Same flow as sharePigPicture, written with an anonymous Runnable.
                new StepPicShare(object, activity, handler).share();
            }
        });
    }

    @JavascriptInterface
    public void vibrator(JSONObject object, JsCallback handler) {
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 15 milliseconds, then calls the page function; any exception, such as a
            // missing permission, is swallowed and the callback is not sent.
            vibrator.vibrate(15);
            String result = "javascript:" + object.optString("callback") + "()";
            handler.callJs(result);
        } catch (Exception e) {
        }

    }

    // 监听事件通知
    @Override
    public void update(Observable o, Object arg) {
        // Only AppEvent objects of the polling type matter; all other notifications are ignored.
        if (arg != null && arg instanceof AppEvent) {
            if (((AppEvent) arg).getType() == PollingManager.EVENT_POLLING) {
                // Answers a request stored by getPollingData, if one is still waiting.
                sendPollingData();
            }
        }
    }

    public void release() {
        // Unregistering stops update() calls and releases the notifier's reference to this
        // instance.
        AppNotifier.getInstance().deleteObserver(this);
        transitionView = null;
        // The dialog is dismissed only while showing, but the reference is always cleared.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public String getPagePath() {
        // Returns null until userPagePathAsync has been called with params.
        return pagePath;
    }

    // 通过群 key 打开 QQ 加群页面，失败时返回 false
    public static boolean joinQQGroup(Context context, String key) {
        // The key is appended as-is to the end of a fixed URI string.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Covers startActivity failing, for example with ActivityNotFoundException when no
            // installed app handles the URI.
            return false;
        }
    }
}
