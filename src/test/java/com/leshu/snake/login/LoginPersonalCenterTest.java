package com.leshu.snake.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.LoginEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.service.LoginService;
import com.pelraria.busniess.login.view.activity.QQLoginActivity;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.lib.common.utils.ClickUtil;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The personal centre: bind and unbind QQ, and binding a phone when QQ is the only way in. */
@RunWith(RobolectricTestRunner.class)
public class LoginPersonalCenterTest {
    private static final String PHONE = "13600136000";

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
        System.setProperty("qq.openapi.url", "https://" + LoginEndpoints.QQ_HOST);
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(qq);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = Tencent.QQ_PACKAGE;
        resolve.activityInfo.name = "AuthActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Tencent.ACTION_LOGIN).setPackage(Tencent.QQ_PACKAGE), resolve);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // the tap guard remembers taps of earlier tests
        while (!ClickUtil.canClick()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The QQ app answers the QQ login screen that `from` started, for this QQ user. */
    private void answerInQq(Activity from, String openid, String nickname) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        QQLoginActivity qqLogin = Robolectric.buildActivity(QQLoginActivity.class, started).setup().get();
        ShadowActivity.IntentForResult request = shadowOf(qqLogin).getNextStartedActivityForResult();
        String token = server.part(LoginEndpoints.class).qqAuthorize(openid, nickname, "男", "https://h5.example/" + openid + ".png");
        JSONObject answer = new JSONObject().put("openid", openid).put("access_token", token).put("expires_in", 7776000);
        shadowOf(qqLogin).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.EXTRA_RESPONSE, answer.toString()));
    }

    private PersonalCenterActivity open() {
        PersonalCenterActivity.launch(host, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void loginWithQq(String openid) throws Exception {
        List<Object> results = new ArrayList<>();
        LoginService.getInstance().loginByType(host, 3, new LoginCallback() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                results.add(loginInfo);
            }

            @Override
            public void onFailure(int code, int type, String msg) {
                results.add(msg);
            }
        });
        answerInQq(host, openid, "企鹅");
        StandInServerRule.runMainUntil(() -> !results.isEmpty(), 10000);
        assertTrue(AppConfig.isLogin());
    }

    @Test
    public void bindPhoneWhenQqIsTheOnlyWayInThenBindAndUnbindQq() throws Exception {
        loginWithQq("qq-only");
        PersonalCenterActivity center = open();
        assertEquals("去绑定", text(center, R.id.tv_personal_phone_bind_value));
        assertEquals("去绑定", text(center, R.id.txt_personal_third_bind_value));
        assertEquals("已绑定", text(center, R.id.txt_personal_third_qq_bind_value));
        // a bound row has no arrow; its value stays at the right
        View bound = center.findViewById(R.id.txt_personal_third_qq_bind_value);
        assertTrue(bound.getLeft() > ((View) bound.getParent()).getWidth() / 2);

        // QQ is the last way in: the dialog offers to bind a phone instead of unbinding
        tap(center.findViewById(R.id.rl_personal_third_qq_bind));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("解绑后将无法登录，请先绑定手机号", text(confirm, R.id.core_dialog_message));
        tap(confirm.findViewById(R.id.core_dialog_positive));
        Dialog bind = ShadowDialog.getLatestDialog();
        assertEquals("绑定手机号", text(bind, R.id.iv_title));
        ((EditText) bind.findViewById(R.id.edit_phone)).setText(PHONE);
        TextView getCode = (TextView) bind.findViewById(R.id.tv_get_identifyCode);
        tap(getCode);
        StandInServerRule.runMainUntil(() -> !getCode.isEnabled(), 10000);
        ((EditText) bind.findViewById(R.id.edit_identifyCode))
                .setText(server.part(LoginEndpoints.class).lastSmsCode(PHONE));
        tap(bind.findViewById(R.id.btn_sure));
        StandInServerRule.runMainUntil(() -> "已绑定".equals(text(center, R.id.tv_personal_phone_bind_value)), 10000);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isShowing());

        // with a phone bound, QQ can go
        tap(center.findViewById(R.id.rl_personal_third_qq_bind));
        confirm = ShadowDialog.getLatestDialog();
        assertEquals("解绑后可能影响您的提现行为", text(confirm, R.id.core_dialog_message));
        tap(confirm.findViewById(R.id.core_dialog_positive));
        StandInServerRule.runMainUntil(() -> "去绑定".equals(text(center, R.id.txt_personal_third_qq_bind_value)), 10000);
        assertEquals("QQ解绑成功", ShadowToast.getTextOfLatestToast());
        String userId = server.part(LoginEndpoints.class).userId(AppConfig.getLoginToken());
        assertEquals("[1]", server.part(LoginEndpoints.class).bindTypes(userId).toString());

        // and comes back through the QQ login screen
        tap(center.findViewById(R.id.rl_personal_third_qq_bind));
        answerInQq(center, "qq-second", "新企鹅");
        StandInServerRule.runMainUntil(() -> "已绑定".equals(text(center, R.id.txt_personal_third_qq_bind_value)), 10000);
        assertEquals("新企鹅", text(center, R.id.tv_personal_name));
        assertEquals("[1, 3]", server.part(LoginEndpoints.class).bindTypes(userId).toString());
    }
}
