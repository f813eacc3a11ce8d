package com.leshu.snake.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.leshu.snake.standin.LoginEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.busniess.login.callback.LoginCallback;
import com.pelraria.busniess.login.service.LoginService;
import com.pelraria.busniess.login.view.activity.QQLoginActivity;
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

import java.util.ArrayList;
import java.util.List;

/** QQ login: the QQ login screen, the QQ app's answer, QQ's user info, then the app server's login. */
@RunWith(RobolectricTestRunner.class)
public class LoginQqTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Activity screen;
    private final List<Object> results = new ArrayList<>();
    private final LoginCallback callback = new LoginCallback() {
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            results.add(loginInfo);
        }

        @Override
        public void onFailure(int code, int type, String msg) {
            results.add(code + "/" + type + "/" + msg);
        }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setContext(app);
        UrlConfig.init(app, false);
        // screens earlier tests left open (the login screen blocks a second one)
        ActivityHelper.finishAll(null);
        System.setProperty("qq.openapi.url", "https://" + LoginEndpoints.QQ_HOST);
        // the QQ app is installed and takes login requests
        PackageInfo qq = new PackageInfo();
        qq.packageName = Tencent.QQ_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(qq);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = new ActivityInfo();
        resolve.activityInfo.packageName = Tencent.QQ_PACKAGE;
        resolve.activityInfo.name = "AuthActivity";
        Intent login = new Intent(Tencent.ACTION_LOGIN).setPackage(Tencent.QQ_PACKAGE);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(login, resolve);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the QQ login and returns the QQ login screen with its request to the QQ app. */
    private QQLoginActivity startQqLogin() {
        LoginService.getInstance().loginByType(screen, 3, callback);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(QQLoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(QQLoginActivity.class, started).setup().get();
    }

    @Test
    public void qqLoginEndsWithTheAccountSaved() throws Exception {
        QQLoginActivity qqLogin = startQqLogin();
        ShadowActivity.IntentForResult request = shadowOf(qqLogin).getNextStartedActivityForResult();
        assertEquals(Tencent.QQ_PACKAGE, request.intent.getPackage());

        // the user agrees in QQ, which hands back its token
        String token = server.part(LoginEndpoints.class).qqAuthorize("qq-openid-1", "小企鹅", "女", "https://h5.example/qq.png");
        JSONObject answer = new JSONObject().put("openid", "qq-openid-1").put("access_token", token).put("expires_in", 7776000);
        shadowOf(qqLogin).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.EXTRA_RESPONSE, answer.toString()));
        StandInServerRule.runMainUntil(() -> !results.isEmpty(), 10000);

        LoginInfo info = (LoginInfo) results.get(0);
        assertEquals("小企鹅", info.getNickname());
        assertEquals("qq-openid-1", info.getOpenId());
        assertEquals(2, info.getSex());
        assertTrue(qqLogin.isFinishing());
        assertTrue(AppConfig.isLogin());
        AccountManager account = AccountManager.getInstance(screen);
        assertEquals("小企鹅", account.getNickname());
        assertNotNull(account.getBindInfo(3));
        assertEquals("https://h5.example/qq.png", account.getBindInfo(3).getFigureurl());
    }

    @Test
    public void cancelInQqAndARefusedTokenEndWithoutLogin() throws Exception {
        QQLoginActivity qqLogin = startQqLogin();
        ShadowActivity.IntentForResult request = shadowOf(qqLogin).getNextStartedActivityForResult();
        shadowOf(qqLogin).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("1/3/", results.get(0));
        assertTrue(qqLogin.isFinishing());

        // a token QQ's open API does not know: no user info, so the login fails
        qqLogin = startQqLogin();
        request = shadowOf(qqLogin).getNextStartedActivityForResult();
        JSONObject answer = new JSONObject().put("openid", "qq-openid-2").put("access_token", "forged").put("expires_in", 100);
        shadowOf(qqLogin).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.EXTRA_RESPONSE, answer.toString()));
        StandInServerRule.runMainUntil(() -> results.size() == 2, 10000);
        assertEquals("2/3/QQ授权失败，请重试", results.get(1));
        assertTrue(!AppConfig.isLogin());
    }
}
