/*
 * Login screen that offers phone-code, QQ and WeChat sign-in. It can also show a red-envelope coin
 * reward passed in through the start intent. onCreate reads the coin count, records a view event,
 * binds views and builds both presenters before updateCoinsView reads the bound views. Phone login
 * runs through a LoginDialog and LoginPresenter. Their callbacks may raise a captcha dialog or a
 * risk confirmation and then resend the stored phone and code. Every successful path ends in
 * onLoginSuccess, which opens the H5 page flagged "login" and finishes the activity.
 */
package com.pelraria.busniess.login.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.leshu.snake.R;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.common.view.dialog.CommonDialog;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogFactory;
import com.pelraria.business.indulge.IndulgeManager;
import com.pelraria.business.utils.DimenUtils;
import com.pelraria.business.utils.thirdparty.QqSdkHelper;
import com.pelraria.business.utils.thirdparty.WeixinInstallChecker;
import com.pelraria.busniess.login.LoginManager;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.model.LoginPresenter;
import com.pelraria.busniess.login.model.ThirdPartyLoginPresenter;
import com.pelraria.busniess.login.service.LoginService;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.snake.text.SizeTagHandler;
import com.pelraria.busniess.welcome.login.ShareInstallLogin;
import com.pelraria.common.view.widget.dialog.LoginDialog;
import com.pelraria.lib.common.utils.ActivityNavigator;
import com.pelraria.lib.common.utils.ScreenUtils;

/**
 * 登录页
 */
public class LoginPigActivity extends BaseActivity implements LoginManager.BindCallback {
    @Bind(R.id.iv_login)
    ImageView ivLogin;

    /**
     * 提现红包背景层
     */
    @Bind(R.id.iv_bg)
    View iv_coins_bg;

    @Bind(R.id.iv_login_phone)
    TextView iv_login_phone;

    /**
     * 最外层背景区域
     */
    @Bind(R.id.root_layout)
    View root_layout;

    /**
     * 红包金额文字
     */
    @Bind(R.id.tv_coins)
    TextView tv_coins;


    /**
     * Passes coins 0, which hasCoins treats as no reward, so the plain login layout is shown.
     */
    public static void start(Context context) {
        start(context, 0);
    }

    public static void start(Context context, int coins) {
        // Does nothing while AppConfig reports login as blocked. Otherwise the count travels under
        // the "coins" extra that onCreate reads back.
        if (AppConfig.isLoginBlocked()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("coins", coins);
        ActivityNavigator.start(context, LoginPigActivity.class, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_pig);
        Intent intent = getIntent();
        // Without an intent or extras, coins keeps its initial -1. Extras without the key give 0
        // from getInt. Both count as no reward.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                coins = bundle.getInt("coins");
            }
        }

        // The event id and category depend on whether a reward is shown. The same pair is reused
        // for each button click, with a button number added.
        if (hasCoins()) {
            EventTracker.track("1000001", "actclick", "tanchishezx", "", "", "show");
        } else {
            EventTracker.track("1000002", "page", "tanchishezx", "", "", "show");
        }
        // Binding has to come before updateCoinsView, which dereferences the bound views.
        ButterKnife.bind(this);
        loginPresenter = new LoginPresenter(this, this);
        thirdPartyPresenter = new ThirdPartyLoginPresenter(this, this);
        updateCoinsView();
        ShareInstallLogin.prefetchNumber();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils.fitStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are closed while the activity still exists, since a dialog left showing on
        // a destroyed activity leaks its window.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
        dismissCaptchaDialog();
        if (loginDialog != null) {
            loginDialog.dismissDialog();
        }
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    //获取到的金币数量
    private int coins = -1;

    /**
     * Only a positive count is a reward. Example: the initial -1 and the 0 from start(Context)
     * both return false.
     */
    private boolean hasCoins() {
        return coins > 0;
    }

    @OnClick({R.id.iv_login_phone, R.id.iv_login_qq, R.id.iv_login_wechat, R.id.iv_login,
            R.id.tv_service_agreement, R.id.tv_privacy_policy})
    public void onViewClicked(View view) {
        // The fifth tracking argument marks the button: "1" for phone, "2" for QQ, "3" for WeChat.
        switch (view.getId()) {
            // The large login image and the phone button share this path. Both log a phone click
            // and open the code dialog.
            case R.id.iv_login:
            case R.id.iv_login_phone:
                onPhoneLoginClicked();
                break;
            case R.id.iv_login_qq:
                if (hasCoins()) {
                    EventTracker.track("1000001", "actclick", "tanchishezx", "", "2", "click");
                } else {
                    EventTracker.track("1000002", "page", "tanchishezx", "", "2", "click");
                }
                loginWithQq();
                break;
            case R.id.iv_login_wechat:
                if (hasCoins()) {
                    EventTracker.track("1000001", "actclick", "tanchishezx", "", "3", "click");
                } else {
                    EventTracker.track("1000002", "page", "tanchishezx", "", "3", "click");
                }
                loginWithWechat();
                break;
            case R.id.tv_service_agreement:
                H5Launcher.openUrl(activity, ApiEndpoints.SERVICE_AGREEMENT_URL);
                break;
            case R.id.tv_privacy_policy:
                H5Launcher.openUrl(activity, ApiEndpoints.PRIVACY_URL);
                break;
        }
    }

    private void onPhoneLoginClicked() {
        if (hasCoins()) {
            EventTracker.track("1000001", "actclick", "tanchishezx", "", "1", "click");
        } else {
            EventTracker.track("1000002", "page", "tanchishezx", "", "1", "click");
        }
        showLoginDialog();
    }

    /**
     * 更新界面提现红包相关显示
     */
    private void updateCoinsView() {
        // Same test as hasCoins. For example, coins = 50 turns the page background red and shows
        // the envelope layer with 50 in the large size tag.
        if (coins > 0) {
            //显示红包收益，把登陆页整体背景修改为红色
            root_layout.setBackgroundColor(-2355441);
            // The <size> tag is not standard Html, so Html.fromHtml hands it to the SizeTagHandler
            // passed as the tag handler. The count is inserted as a plain decimal: coins = 50
            // gives "…<size>50</size>红包…".
            tv_coins.setText(Html.fromHtml("恭喜获得<br><font color='#ED2E1A'><size>" + coins + "</size>红包</font><br><font color='#f7b49e'>已存入现金收益，可提现</font>", null, new SizeTagHandler(66)));
            iv_coins_bg.setVisibility(View.VISIBLE);
            tv_coins.setVisibility(View.VISIBLE);
        } else {
            // Without a reward, the login image and page background are reset, the envelope
            // background is cleared, and both envelope views are taken out of layout with GONE.
            ivLogin.setImageResource(R.drawable.ic_login);
            iv_coins_bg.setBackgroundDrawable(null);
            root_layout.setBackgroundResource(R.drawable.splash_bg);
            iv_coins_bg.setVisibility(View.GONE);
            tv_coins.setVisibility(View.GONE);
        }
    }


    /**
     * 手机号登录相关逻辑
     */
    private RelativeLayout captchaContainer;
    private Dialog captchaDialog;
    private boolean captchaPassed;
    private com.ishumei.sdk.captcha.SmCaptchaWebView captchaWebView;
    private String captchaToken;
    private String phone, password;
    private String riskFlag = "0";
    private LoginPresenter loginPresenter;
    private LoginDialog.Builder loginDialog;

    private void createCaptchaDialog() {
        captchaDialog = new Dialog(this, R.style.WeslyDialog);
        captchaContainer = new RelativeLayout(this);
        // The captcha keeps a 300:210 ratio. Example: on a 1080px screen where 60dp is 180px,
        // width is 900 and height is (900 / 300.0) * 210.0 = 630.
        int width = ScreenUtils.getScreenWidth(this) - DimenUtils.dp2px(60);
        int height = (int) ((width / 300.0) * 210.0);
        captchaWebView = new SmCaptchaWebView(this);
        RelativeLayout.LayoutParams rparam = new RelativeLayout.LayoutParams(width, height);
        captchaWebView.setLayoutParams(rparam);

        final TextView tipView = new TextView(this);
        tipView.setText(getString(R.string.tx_not_network));
        tipView.setWidth(width);
        tipView.setHeight(height);
        tipView.setTextSize(15);
        tipView.setGravity(Gravity.CENTER);
        // The tip stays hidden until the listener's a(int) shows it. Tapping it hides it again and
        // calls a() on the captcha view.
        tipView.setVisibility(View.GONE);
        tipView.setBackgroundColor(getResources().getColor(R.color.color_f4f4f4));
        tipView.setTextColor(getResources().getColor(R.color.color_3));
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipView.setVisibility(View.GONE);
                captchaWebView.a();
            }
        });

        SmCaptchaWebView.a_2 listener = new SmCaptchaWebView.a_2() {
            public void a() {
                if (tipView.getVisibility() == View.VISIBLE) {
                    tipView.setVisibility(View.GONE);
                }
            }

            public void a(CharSequence token, boolean result) {
                // captchaPassed holds the latest result. A token is stored only when the check
                // passed and the token is non-empty, so a failed check leaves any earlier token in
                // place. The stored token is sent with every later login call.
                captchaPassed = result;
                if (captchaPassed && !TextUtils.isEmpty(token)) {
                    captchaToken = token.toString();
                }
                if (captchaPassed) {
                    // Dismissing also fires the dismiss listener below, which drops the dialog
                    // objects.
                    dismissCaptchaDialog();
                }
            }

            /**
             * 加载错误
             * @param code 错误代码
             */
            public void a(int code) {
                tipView.setVisibility(View.VISIBLE);
            }
        };
        // Clearing these fields means onBindFailed finds captchaWebView null and builds a fresh
        // dialog on the next captcha request. retryLoginAfterCaptcha treats a null container as
        // the sign that no captcha dialog is pending.
        captchaDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                captchaDialog = null;
                captchaContainer = null;
                captchaWebView = null;
            }
        });
        com.ishumei.sdk.captcha.SmCaptchaWebView.b option = new com.ishumei.sdk.captcha.SmCaptchaWebView.b();
        option.b(getString(R.string.shumei_organization));
        option.c(getPackageName());
        option.a(SmAntiFraud.getDeviceId());
        captchaWebView.a(option, listener);

        captchaContainer.removeAllViews();
        captchaContainer.addView(captchaWebView);
        // Children added later draw on top in a RelativeLayout, so the tip covers the web view
        // when it is visible.
        captchaContainer.addView(tipView);

        captchaDialog.setContentView(captchaContainer);
    }

    private void dismissCaptchaDialog() {
        // Does nothing when no dialog exists or it is already hidden, so onDestroy can call it
        // unconditionally.
        if (captchaDialog != null && captchaDialog.isShowing()) {
            captchaDialog.dismiss();
        }
    }

    public void showLoginDialog() {
        // Each call replaces the previous builder. onLogin keeps the phone and code in fields so a
        // later risk confirmation can resend them, together with the current captcha token and
        // riskFlag.
        loginDialog = new LoginDialog.Builder(this, false);
        loginDialog.create().setListener(new LoginDialog.LoginListener() {
            @Override
            public void onLogin(String mobile, String identifyCode) {
                showNonCancelableLoading();
                phone = mobile;
                password = identifyCode;
                loginPresenter.login(mobile, identifyCode, captchaToken, riskFlag);
            }

            @Override
            public void onSendCode(String mobile) {
                showNonCancelableLoading();
                loginPresenter.sendSmsCode(mobile, "login");
            }
        }).showDialog();
    }

    @Override
    public void onSendCodeSuccess() {
        // The countdown starts only after the presenter reports the code as sent.
        dismissLoadingDialog();
        loginDialog.startCountdown();
    }

    @Override
    public void onBindSuccess(String msg) {
        if (loginDialog != null) {
            loginDialog.dismissDialog();
        }
        dismissLoadingDialog();
        // An empty server message falls back to the generic success string.
        if (TextUtils.isEmpty(msg)) {
            ToastUtils.show(R.string.login_success);
        } else {
            ToastUtils.show(msg);
        }
        onLoginSuccess();
    }

    @Override
    public void onBindFailed(String code, String errMsg) {
        dismissLoadingDialog();
        if ("20".equals(code)) {
            // 需要人机验证
            if (captchaWebView == null) {
                // The dialog, container and web view are set and cleared together. So a non-null
                // web view means captchaDialog can be shown as it is.
                createCaptchaDialog();
            }
            if (loginDialog != null) {
                // The typed code is cleared before the captcha appears.
                loginDialog.clearIdentifyCode();
            }
            captchaDialog.show();
        } else if ("96".equals(code)) {
            // 需要二次确认
            CommonDialog.createConfirmDialog(this, errMsg, "", new CommonDialog.CommonDialogCallback() {
                @Override
                public void onPositive(String content) {
                    // After one confirmation, riskFlag stays "1" for every later login from this
                    // activity, including those started from the dialog.
                    riskFlag = "1";
                    retryLoginAfterCaptcha();
                }

                @Override
                public void onNegative(String content) {

                }
            }).show();
        } else if (!TextUtils.isEmpty(errMsg)) {
            ToastUtils.show(errMsg);
        }
    }

    private void retryLoginAfterCaptcha() {
        String tempPhone = phone;
        String tempPassword = password;
        // The container is non-null only from createCaptchaDialog until that dialog is dismissed.
        // While a captcha is pending, the resend waits for a passed check. Otherwise the stored
        // phone and code are resent at once with the current token and riskFlag.
        if (captchaContainer != null && captchaContainer.getVisibility() == View.VISIBLE) {
            if (captchaPassed) {
                loginPresenter.login(tempPhone, tempPassword, captchaToken, riskFlag);
            } else {
                ToastUtils.show(R.string.captcha_error);
            }
        } else {
            loginPresenter.login(tempPhone, tempPassword, captchaToken, riskFlag);
            showNonCancelableLoading();
        }
    }

    /**
     * 三方授权登录相关逻辑
     */
    private LoadingDialog loadingDialog2;
    private ThirdPartyLoginPresenter thirdPartyPresenter;

    @Override
    public void showNonCancelableLoading() {
        // After the activity is finishing or destroyed, late presenter callbacks neither show nor
        // dismiss the single reused loading dialog.
        if (isActivityGone2()) {
            return;
        }
        if (loadingDialog2 == null) {
            loadingDialog2 = LoadingDialogFactory.create(this);
        }
        loadingDialog2.show();
    }

    @Override
    public void dismissLoadingDialog() {
        if (isActivityGone2()) {
            return;
        }
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    private boolean isActivityGone2() {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

    private void loginWithWechat() {
        // Loading is shown before the install check. The not-installed and failure paths remove
        // it; on success, onLoginSuccess removes it. Login type 2 is passed for WeChat here.
        showNonCancelableLoading();
        if (WeixinInstallChecker.with(activity).isInstalled()) {
            //第三方授权登录
            LoginService.getInstance().loginByType(this, 2, new LoginCallback() {
                @Override
                public void onFailure(int code, int loginType, String message) {
                    dismissLoadingDialog();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.show(message);
                    }
                }

                @Override
                public void onSuccess(LoginInfo user) {
                    ToastUtils.show(R.string.login_success);
                    onLoginSuccess();
                }
            });
        } else {
            dismissLoadingDialog();
            ToastUtils.show(R.string.no_install_weixin);
        }
    }

    private void loginWithQq() {
        showNonCancelableLoading();
        if (QqSdkHelper.with(activity).isInstalled()) {
            //第三方授权登录
            LoginService.getInstance().loginByType(this, 3, new LoginCallback() {
                @Override
                public void onFailure(int code, int loginType, String message) {
                    dismissLoadingDialog();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.show(message);
                    }
                }

                @Override
                public void onSuccess(LoginInfo user) {
                    ToastUtils.show(R.string.login_success);
                    onLoginSuccess();
                }
            });
        } else {
            dismissLoadingDialog();
            ToastUtils.show(R.string.no_install_qq);
        }
    }

    /**
     * 统一的登录成功之后处理方法
     */
    private void onLoginSuccess() {
        // This is the shared end of phone, QQ and WeChat login, and it marks the user as logged in
        // before leaving.
        IndulgeManager.getInstance().setLoggedIn(true);
        dismissLoadingDialog();
        // From Lollipop on, the H5 page opens before finish. Older versions finish first and then
        // open it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            H5Launcher.openWithFlag(this, "login");
            finish();
        } else {
            finish();
            H5Launcher.openWithFlag(this, "login");
        }
    }
}
