package com.leshu.snake.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.leshu.snake.LoginEntry;
import com.leshu.snake.R;
import com.leshu.snake.standin.LoginEndpoints;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Phone login on the login screen: the code, the server's refusals, captcha and risk check, success. */
@RunWith(RobolectricTestRunner.class)
public class LoginPhoneTest {
    private static final String PHONE = "13700137000";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Activity host;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setContext(app);
        UrlConfig.init(app, false);
        // screens earlier tests left open (the login screen blocks a second one)
        ActivityHelper.finishAll(null);
        // ButterKnife's click guard is static: a tap of an earlier test may have left it shut
        try {
            java.lang.reflect.Field guard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            guard.setAccessible(true);
            guard.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LoginPigActivity openLogin(int coins) {
        LoginEntry.showLoginCoins(host, coins);
        assertTrue(host.isFinishing());
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(LoginPigActivity.class, intent).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Opens the phone dialog and asks for a code; returns the dialog once the code is sent. */
    private Dialog requestCode(LoginPigActivity login) throws Exception {
        click(login.findViewById(R.id.iv_login_phone));
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edit_phone, PHONE);
        TextView getCode = (TextView) dialog.findViewById(R.id.tv_get_identifyCode);
        click(getCode);
        StandInServerRule.runMainUntil(() -> !getCode.isEnabled(), 10000);
        return dialog;
    }

    private String smsCode() {
        return server.part(LoginEndpoints.class).lastSmsCode(PHONE);
    }

    @Test
    public void phoneLoginSavesTheAccountAndOpensTheMainScreen() throws Exception {
        LoginPigActivity login = openLogin(50);
        TextView coins = (TextView) login.findViewById(R.id.tv_coins);
        assertEquals(View.VISIBLE, coins.getVisibility());
        assertTrue(coins.getText().toString().contains("50红包"));

        click(login.findViewById(R.id.iv_login_phone));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("登录", ((TextView) dialog.findViewById(R.id.iv_title)).getText().toString());
        // the dialog's own checks: no phone, then no code
        click(dialog.findViewById(R.id.btn_sure));
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.edit_phone, PHONE);
        click(dialog.findViewById(R.id.btn_sure));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().requests(LoginEndpoints.LOGIN).isEmpty());

        TextView getCode = (TextView) dialog.findViewById(R.id.tv_get_identifyCode);
        click(getCode);
        StandInServerRule.runMainUntil(() -> !getCode.isEnabled(), 10000);
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("\\d+s"));
        assertNotNull(smsCode());

        // a wrong code: the server's reply is shown, nothing is saved
        type(dialog, R.id.edit_identifyCode, smsCode().equals("000000") ? "111111" : "000000");
        click(dialog.findViewById(R.id.btn_sure));
        StandInServerRule.runMainUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(AppConfig.isLogin());
        assertTrue(dialog.isShowing());

        type(dialog, R.id.edit_identifyCode, smsCode());
        click(dialog.findViewById(R.id.btn_sure));
        StandInServerRule.runMainUntil(AppConfig::isLogin, 10000);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertNotNull(AccountManager.getInstance(login).getBindInfo(1));
        assertEquals(PHONE, AccountManager.getInstance(login).getBindInfo(1).getOpenId());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals("com.pelraria.busniess.snake.activity.AppActivity", next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void captchaThenRiskConfirmationThenLogin() throws Exception {
        server.part(LoginEndpoints.class).requireCaptcha(PHONE);
        server.part(LoginEndpoints.class).requireRiskConfirmation(PHONE);
        LoginPigActivity login = openLogin(0);
        assertEquals(View.GONE, login.findViewById(R.id.tv_coins).getVisibility());
        Dialog dialog = requestCode(login);

        // "20": the captcha opens and the entered code is cleared
        type(dialog, R.id.edit_identifyCode, smsCode());
        click(dialog.findViewById(R.id.btn_sure));
        StandInServerRule.runMainUntil(() -> captchaShowing() != null, 10000);
        Dialog captcha = captchaShowing();
        assertEquals("", ((EditText) dialog.findViewById(R.id.edit_identifyCode)).getText().toString());
        SmCaptchaWebView captchaView = findCaptcha((ViewGroup) captcha.getWindow().getDecorView());
        // the captcha page reports a pass
        Object page = shadowOf(captchaView).getJavascriptInterface(SmCaptchaWebView.JS_NAME);
        java.lang.reflect.Method result = page.getClass().getMethod("result", String.class, boolean.class);
        result.setAccessible(true);
        result.invoke(page, "captcha-token-1", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(captcha.isShowing());

        // "96": the user confirms the risk and the login is sent again with the flag
        type(dialog, R.id.edit_identifyCode, smsCode());
        click(dialog.findViewById(R.id.btn_sure));
        StandInServerRule.runMainUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.core_dialog_message) != null, 10000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("该账号存在风险，是否继续登录？",
                ((TextView) confirm.findViewById(R.id.core_dialog_message)).getText().toString());
        click(confirm.findViewById(R.id.core_dialog_positive));
        StandInServerRule.runMainUntil(AppConfig::isLogin, 10000);

        List<StandInServer.Request> logins = server.server().requests(LoginEndpoints.LOGIN);
        assertEquals(3, logins.size());
        StandInServer.Request last = logins.get(2);
        assertEquals("captcha-token-1", last.param("captcha_token"));
        assertEquals("1", last.param("risk_flag"));
    }

    @Test
    public void qqAndWechatNotInstalledSayWhat() {
        LoginPigActivity login = openLogin(0);
        click(login.findViewById(R.id.iv_login_qq));
        assertEquals(login.getString(R.string.no_install_qq), ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.iv_login_wechat));
        assertEquals(login.getString(R.string.no_install_weixin), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /** The showing dialog that holds the captcha, or null. */
    private static Dialog captchaShowing() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing()
                && findCaptcha((ViewGroup) latest.getWindow().getDecorView()) != null ? latest : null;
    }

    private static SmCaptchaWebView findCaptcha(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SmCaptchaWebView) {
                return (SmCaptchaWebView) child;
            }
            if (child instanceof ViewGroup) {
                SmCaptchaWebView found = findCaptcha((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
