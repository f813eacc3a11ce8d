package com.pelraria.busniess.snake.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.leshu.snake.standin.LoginEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.busniess.login.LoginManager;
import com.pelraria.busniess.login.model.LoginPresenter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The app as the game screens find it: started, ads set up, a user logged in. */
final class ScreensTestSupport {
    /** The user's phone; the stand-in server names a new account after its last four digits. */
    static final String MOBILE = "13812345678";
    static final String NICKNAME = "用户5678";

    private ScreensTestSupport() {
    }

    /**
     * The app as started from its manifest (SnakeApplication runs the app's and the ad layer's
     * start) and a user logged in by phone with the code the server sent.
     */
    static Application startLoggedIn(StandInServerRule server) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        LoginPresenter login = new LoginPresenter(host(), new LoginManager.BindCallback() {
            @Override
            public void onSendCodeSuccess() {
                results.add("sent");
            }

            @Override
            public void onBindSuccess(String msg) {
                results.add("in");
            }

            @Override
            public void onBindFailed(String code, String msg) {
                results.add("failed " + code + " " + msg);
            }

            @Override
            public void showNonCancelableLoading() {
            }

            @Override
            public void dismissLoadingDialog() {
            }
        });
        login.sendSmsCode(MOBILE, "login");
        StandInServerRule.runMainUntil(() -> !results.isEmpty(), 10000);
        login.login(MOBILE, server.part(LoginEndpoints.class).lastSmsCode(MOBILE), null, null);
        StandInServerRule.runMainUntil(() -> results.size() == 2, 10000);
        assertEquals("in", results.get(1));
        return app;
    }

    /** A screen the test stands in for (the game, a web page) that opens the others. */
    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next screen {@code from} asked Android to open, which must be of this class. */
    static Intent next(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the next screen {@code from} asked for, as Android would. */
    static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, next(from, type)).setup();
    }

    /** Lets the main thread run what was posted to it (click debouncing, replies). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
