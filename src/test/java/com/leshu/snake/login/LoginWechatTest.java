package com.leshu.snake.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.leshu.snake.R;
import com.leshu.snake.standin.LoginEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.leshu.snake.wxapi.WXEntryActivity;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** WeChat login from the login screen: WeChat's answer comes back through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginWechatTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setContext(app);
        UrlConfig.init(app, false);
        // screens earlier tests left open (the login screen blocks a second one)
        ActivityHelper.finishAll(null);
        java.lang.reflect.Field guard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WXAPIFactory.WECHAT_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** Taps WeChat on the login screen; returns the request handed to the WeChat app. */
    private Intent tapWechat(LoginPigActivity login) {
        login.findViewById(R.id.iv_login_wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(WXAPIFactory.WECHAT_PACKAGE, request.getPackage());
        assertEquals("snsapi_userinfo", request.getStringExtra(WXAPIFactory.EXTRA_SCOPE));
        return request;
    }

    private static void answer(Intent request, int errCode, String code) {
        Bundle extras = new Bundle();
        extras.putInt(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        extras.putString(WXAPIFactory.EXTRA_CODE, code);
        extras.putString(WXAPIFactory.EXTRA_STATE, request.getStringExtra(WXAPIFactory.EXTRA_STATE));
        Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup();
    }

    @Test
    public void wechatLoginSavesTheAccountAndOpensTheMainScreen() throws Exception {
        LoginPigActivity login = Robolectric.buildActivity(LoginPigActivity.class).setup().get();

        // the user backs out in WeChat: nothing happens
        answer(tapWechat(login), BaseResp.ERR_USER_CANCEL, null);
        assertTrue(!AppConfig.isLogin());

        Intent request = tapWechat(login);
        String code = server.part(LoginEndpoints.class).wechatAuthorize("wx-open", "wx-union", "微信蛇", "https://h5.example/wx.png");
        answer(request, BaseResp.ERR_OK, code);
        StandInServerRule.runMainUntil(AppConfig::isLogin, 10000);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        AccountManager account = AccountManager.getInstance(login);
        assertEquals("微信蛇", account.getNickname());
        assertNotNull(account.getBindInfo(2));
        assertEquals("wx-union", account.getBindInfo(2).getUnionid());
        assertEquals("com.pelraria.busniess.snake.activity.AppActivity",
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
