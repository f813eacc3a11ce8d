package com.pelraria.busniess.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.leshu.snake.standin.LoginEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.busniess.login.LoginManager;
import com.pelraria.busniess.login.model.LoginPresenter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The launcher: from a cold start through the permission chain to the login or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartWelcomeTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newUserEndsOnTheLoginScreenWithTheLoginReward() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        StandInServerRule.runMainUntil(() -> CacheStore.getInt("LoginCoinsConfig", 0) > 0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pelraria.busniess.login.view.activity.LoginPigActivity", next.getComponent().getClassName());
        assertEquals(CacheStore.getInt("LoginCoinsConfig", 0), next.getExtras().getInt("coins"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void leavingBeforeTheLoginScreenOpensEndsTheStart() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();

        StandInServerRule.runMainUntil(() -> CacheStore.getInt("LoginCoinsConfig", 0) > 0, 10000);
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void savedLoginEndsOnTheMainScreen() throws Exception {
        loginByPhone("13800000001");
        assertTrue(AppConfig.isLogin());
        shadowOf(app).grantPermissions(PERMISSIONS);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        StandInServerRule.runMainUntil(welcome::isFinishing, 10000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.pelraria.busniess.snake.activity.AppActivity", next.getComponent().getClassName());
    }

    @Test
    public void deniedPermissionShowsTheDialogAndStops() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        assertEquals(1000, shadowOf(welcome).getLastRequestedPermission().requestCode);
        assertNotNull(shadowOf(app).getNextStartedActivity());

        welcome.onRequestPermissionsResult(1000, new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(!welcome.isFinishing());
    }

    @Test
    public void deniedLocationGoesOnToTheLoginScreen() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS[0], PERMISSIONS[1]);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(1001, shadowOf(welcome).getLastRequestedPermission().requestCode);
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // location is optional: a denial goes on as a grant does
        welcome.onRequestPermissionsResult(1001, new String[]{PERMISSIONS[2], PERMISSIONS[3]},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("com.pelraria.busniess.login.view.activity.LoginPigActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    /** Logs in through the phone-login presenter with the code the server texted: a saved login. */
    private void loginByPhone(String mobile) throws Exception {
        List<String> results = new ArrayList<>();
        LoginPresenter presenter = new LoginPresenter(Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                new LoginManager.BindCallback() {
                    @Override
                    public void onSendCodeSuccess() {
                        results.add("sent");
                    }

                    @Override
                    public void onBindSuccess(String msg) {
                        results.add("ok");
                    }

                    @Override
                    public void onBindFailed(String code, String msg) {
                        results.add("failed " + code);
                    }

                    @Override
                    public void showNonCancelableLoading() {
                    }

                    @Override
                    public void dismissLoadingDialog() {
                    }
                });
        presenter.sendSmsCode(mobile, "login");
        StandInServerRule.runMainUntil(() -> results.size() == 1, 10000);
        presenter.login(mobile, server.part(LoginEndpoints.class).lastSmsCode(mobile), null, "0");
        StandInServerRule.runMainUntil(() -> results.size() == 2, 10000);
        assertEquals("ok", results.get(1));
    }
}
