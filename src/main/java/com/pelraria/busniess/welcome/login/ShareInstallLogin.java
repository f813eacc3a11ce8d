/*
 * Connects the ShareInstall SDK to the app. On first open it fetches install parameters and caches
 * them, and on later opens it re-sends a saved install log. It also builds the three login UI
 * configs and prefetches the phone number for one-tap login. fetchInstallData parses the callback
 * JSON, and saveInstallInfo writes its fields into CacheStore. The install_customer_data entry
 * written there is what uploadPendingInstallLog reads back on a later launch. The static
 * numberPrefetching flag is shared between prefetchNumber and its callbacks.
 */
package com.pelraria.busniess.welcome.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;

import com.google.gson.Gson;
import com.qq.e.R;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.AppContext;
import com.pelraria.business.analytics.log.LogUploader;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.util.FirstOpenFlags;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.busniess.login.helper.LoginHelper;
import com.pelraria.busniess.welcome.bean.InstallInfo;
import com.pelraria.lib.common.utils.PrefsUtils;
import com.sh.sdk.shareinstall.b_2;
import com.sh.sdk.shareinstall.f.c;
import com.sh.sdk.shareinstall.f.q;

import org.json.JSONObject;

public class ShareInstallLogin {

    /**
     * Set when a prefetch request is issued and cleared by either of its callbacks. While it is
     * true, prefetchNumber returns at once.
     */
    private static boolean numberPrefetching;

    public static void init(final Context context) {
        // First open fetches with a null Intent, so the auto-login branch in the callback is
        // skipped. Later opens only retry the pending log upload.
        if (FirstOpenFlags.isFirstOpen()) {
            fetchInstallData(context, null);
        } else {
            uploadPendingInstallLog();
        }
    }

    /**
     * The Intent may be null. Auto-login runs only when the Intent is non-null and AppConfig has a
     * non-empty only-mark. An empty response returns early. A JSON object with no keys, such as
     * "{}", is not saved. Malformed JSON is printed and skipped. In both of those cases the
     * auto-login check still runs afterwards. An exception thrown by the request itself is printed
     * and swallowed.
     */
    public static void fetchInstallData(final Context context, final Intent intent) {
        try {
            b_2.a().a(intent, new c() {
                @Override
                public void a(String s) {
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }
                    if (context != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (jsonObject.length() > 0) {
                                saveInstallInfo(context, s);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String token = AppConfig.getOnlyMark();
                        if (intent != null && !TextUtils.isEmpty(token)) {
                            LoginHelper.autoLogin(context, token);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies invite code, source and batch id into CacheStore. The only-mark is stored as null
     * when it equals AppConfig's current value, so "abc" against "abc" stores null. Otherwise it
     * is stored, including when AppConfig has no only-mark.
     */
    private static void saveInstallInfo(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Gson gson = new Gson();
        InstallInfo installInfo = gson.fromJson(data, InstallInfo.class);
        CacheStore.put("share_install_invite_code", installInfo.getInvite_code());
        CacheStore.put("share_install_from", installInfo.getFrom());
        CacheStore.put("share_install_batchid", installInfo.getInstallbatchid());
        String onlyMark = AppConfig.getOnlyMark();
        if (!TextUtils.isEmpty(onlyMark) && onlyMark.equals(installInfo.getOnly_mark())) {
            CacheStore.put("share_install_only_mark", null);
        } else {
            CacheStore.put("share_install_only_mark", installInfo.getOnly_mark());
        }
        // Without a qid the method stops here, so install_customer_data is never written. A later
        // uploadPendingInstallLog then finds nothing to send.
        String qid = installInfo.getQid();
        if (TextUtils.isEmpty(qid)) {
            return;
        }
        CacheStore.put("install_customer_data", data);
        LogUploader.upload(installInfo.getInstallbatchid(), qid);
        PrefsUtils.clear(context, "");
    }

    /**
     * Re-sends the upload for install data saved on an earlier first open, using the stored batch
     * id and qid. It does nothing when no data was saved or when the share_install_log_upload flag
     * is true. A parse failure is printed and swallowed.
     */
    private static void uploadPendingInstallLog() {
        String customerData = CacheStore.getString("install_customer_data", "");
        if (TextUtils.isEmpty(customerData)) {
            return;
        }
        boolean isUpload = CacheStore.getBoolean("share_install_log_upload", false);
        if (isUpload) {
            return;
        }
        try {
            Gson gson = new Gson();
            InstallInfo installInfo = gson.fromJson(customerData, InstallInfo.class);
            LogUploader.upload(installInfo.getInstallbatchid(), installInfo.getQid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call returns a new page config. Values go positionally into short-named setters, so
     * what each number means is defined by the SDK, not by this code. The two agreement links
     * point at ApiEndpoints URLs.
     */
    public static com.sh.sdk.shareinstall.g.a_2 createAuthPageConfig() {
        com.sh.sdk.shareinstall.g.a_2 authPageConfig = new com.sh.sdk.shareinstall.g.a_2();
        authPageConfig.a(false);
        authPageConfig.a(-343196);
        authPageConfig.a("登录");
        authPageConfig.b(-1);
        authPageConfig.b("ic_back");
        authPageConfig.b(false);
        authPageConfig.c(70);
        authPageConfig.d(70);
        authPageConfig.e(100);
        authPageConfig.f(0);
        authPageConfig.c("ic_default_head");
        authPageConfig.g(-13421773);
        authPageConfig.h(18);
        authPageConfig.i(170);
        authPageConfig.j(0);
        authPageConfig.k(-6710887);
        authPageConfig.l(230);
        authPageConfig.m(0);
        authPageConfig.d("本机号码一键登录");
        authPageConfig.n(-1);
        authPageConfig.o(254);
        authPageConfig.p(0);
        authPageConfig.e("ic_btn_share_yellow");
        authPageConfig.q(-6710887);
        authPageConfig.r(310);
        authPageConfig.s(0);
        authPageConfig.c(true);
        authPageConfig.t(0);
        authPageConfig.u(30);
        authPageConfig.a(-10066330, -16742960);
        authPageConfig.a("服务协议", ApiEndpoints.SERVICE_AGREEMENT_URL);
        authPageConfig.b("隐私条款》", ApiEndpoints.PRIVACY_URL);
        return authPageConfig;
    }

    public static com.sh.sdk.shareinstall.g.c createDialogAuthConfig() {
        com.sh.sdk.shareinstall.g.c authDialogConfig = new com.sh.sdk.shareinstall.g.c();
        authDialogConfig.a(false);
        authDialogConfig.a(-343196);
        authDialogConfig.a("登录");
        authDialogConfig.b(-1);
        authDialogConfig.c(15);
        authDialogConfig.b(false);
        authDialogConfig.d(70);
        authDialogConfig.e(70);
        authDialogConfig.f(50);
        authDialogConfig.a("ic_default_head", "drawable");
        authDialogConfig.g(-13421773);
        authDialogConfig.h(18);
        authDialogConfig.i(150);
        authDialogConfig.j(-6710887);
        authDialogConfig.k(13);
        authDialogConfig.l(187);
        authDialogConfig.b("本机号码一键登录");
        authDialogConfig.m(-1);
        authDialogConfig.n(18);
        authDialogConfig.o(210);
        authDialogConfig.d("ic_btn_share_yellow");
        authDialogConfig.c("其他方式登录");
        authDialogConfig.q(-6710887);
        authDialogConfig.r(14);
        authDialogConfig.s(260);
        // The index pairs below are end-exclusive character offsets into this sentence. 5–17 spans
        // the first bracketed title, 18–24 the second and 25–31 the third. Any edit to the text
        // before or inside the titles shifts every link.
        authDialogConfig.a("登录即同意《中国联通认证服务条款》和《服务协议》、《隐私条款》并授权" + AppContext.getContext().getString(R.string.app_name) + "获取本机号码", 12, -10066330, -16742960);
        authDialogConfig.a(5, 17);
        authDialogConfig.a(18, 24, ApiEndpoints.SERVICE_AGREEMENT_URL);
        authDialogConfig.b(25, 31, ApiEndpoints.PRIVACY_URL);
        authDialogConfig.c(false);
        authDialogConfig.p(20);
        return authDialogConfig;
    }

    /**
     * All dp sizes go through dpToPx for this context's density. The link ranges 5–18 and 19–25
     * are end-exclusive offsets of the two bracketed titles in both the page and dialog privacy
     * texts. They have to change whenever those strings change.
     */
    public static AuthViewConfig createAuthViewConfig(Context context) {
        return new AuthViewConfig.Builder()
                .setNavParentView(com.leshu.snake.R.id.ct_account_nav_layout, -343196)
                .setNavGoBackView(com.leshu.snake.R.id.ct_account_nav_goback, com.leshu.snake.R.drawable.ic_back)
                .setNavTitleView(com.leshu.snake.R.id.ct_account_nav_title, "免密登录", -1, 20)
                .setLogoView(com.leshu.snake.R.id.ct_account_app_logo, com.leshu.snake.R.drawable.icon_snake, dpToPx(context, 80.0f), dpToPx(context, 80.0f), false, dpToPx(context, 105.0f))
                .setDesinNumberView(com.leshu.snake.R.id.ct_account_desensphone, -16777216, 20, dpToPx(context, 200.0f))
                .setBrandView(com.leshu.snake.R.id.ct_account_brand_view, dpToPx(context, 281.0f))
                .setLoginParentView(com.leshu.snake.R.id.ct_account_login_btn, 0, com.leshu.snake.R.drawable.ic_btn_share_yellow, 0, dpToPx(context, 48.0f), dpToPx(context, 308.0f))
                .setLoginBtnView(com.leshu.snake.R.id.ct_account_login_text, "本机号码一键登录", -1, 16)
                .setLoginLoadingView(com.leshu.snake.R.id.ct_account_login_loading, com.leshu.snake.R.drawable.ct_account_login_loading_icon)
                .setOtherLoginView(com.leshu.snake.R.id.ct_account_other_login_way, dpToPx(context, 376.0f), "其他登录方式", com.leshu.snake.R.color.ct_account_other_text_selector, 14, false)
                .setPrivacyParentView(com.leshu.snake.R.id.ct_auth_privacy_layout, dpToPx(context, 20.0f))
                .setPrivacyCheckBox(com.leshu.snake.R.id.ct_auth_privacy_checkbox, com.leshu.snake.R.drawable.ct_account_auth_privacy_checkbox, 0)
                .setPrivacyTextView(com.leshu.snake.R.id.ct_auth_privacy_text_dynamic,
                        "登录即同意《天翼账号服务与隐私协议》与《用户协议》并授权[" + AppContext.getContext().getString(R.string.app_name) + "]获取本机号码", -16777216, 12)
                .setCtAccountPrivacyProtocolLink(5, 18, -16740097)
                .setCustomPrivacyProtocolLink(19, 25, -16740097, ApiEndpoints.SERVICE_AGREEMENT_URL, "服务协议")
                .setDialogView(com.leshu.snake.R.id.ct_account_dialog_layout, com.leshu.snake.R.drawable.ct_account_dialog_conner_bg, -16740097, 16)
                .setDialogPrivacyText(com.leshu.snake.R.id.ct_account_dialog_privacy_dynamic, "登录即同意《天翼账号服务与隐私协议》与《服务协议》", -654311424, 16)
                .setDialogCtAccountPrivacyProtocolLink(5, 18, -16740097)
                .setDialogCustomPrivacyProtocolLink(19, 25, -16740097, ApiEndpoints.SERVICE_AGREEMENT_URL, "服务协议")
                .setPrivacyWebviewActivity(com.leshu.snake.R.id.ct_account_webview_nav_layout, com.leshu.snake.R.id.ct_account_webview_nav_title)
                .build();
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast. For example, 105 dp at
     * density 1.5 gives 157.5 + 0.5 = 158.
     */
    public static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * The flag is cleared in both the success and the failure callback, so a later call can try
     * again. No request is made once AppConfig reports a prefetched number.
     */
    public static void prefetchNumber() {
        // skip while an earlier prefetch request is still running
        if (numberPrefetching) {
            return;
        }
        boolean hasPrefetched = AppConfig.hasPrefetchedNumber();
        if (!hasPrefetched) {
            numberPrefetching = true;
            // Both callbacks only log the result and clear the flag. Nothing in this class stores
            // the prefetched number.
            b_2.a().a(new q() {
                @Override
                public void a(String s) {
                    Log.d("jdoe", "预取号成功：" + s);
                    numberPrefetching = false;
                }

                @Override
                public void b(String s) {
                    Log.d("jdoe", "预取号失败：" + s);
                    numberPrefetching = false;
                }
            });
        }
    }
}
