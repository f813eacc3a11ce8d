package com.leshu.snake.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.leshu.snake.standin.GameEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.update.manager.UpdateManager;
import com.pelraria.busniess.login.model.LoginModel;
import com.pelraria.busniess.snake.activity.AppActivity;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A logged-in user, the stand-in server, and the game host started as the launcher's task root.
 * {@link Lua} plays the Lua side: a function whose handle goes to AppActivity's static methods.
 */
public abstract class GameTestBase {
    static final String TOKEN = "lt-game";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    Application app;
    ActivityController<AppActivity> controller;
    AppActivity activity;

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setContext(app);
        UrlConfig.init(app, false);
        new LoginModel().handleLogin(app, LoginModel.parse("{\"code\":\"0\",\"data\":{\"user_id\":\"7\",\"token\":\""
                + TOKEN + "\",\"nickname\":\"小\\\"蛇\",\"avatar\":\"https://h5.example/7.png\"}}"), 1, null);
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopGame() throws Exception {
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        awaitUpdateCheck();
    }

    /**
     * The game's start asks the version check; its answer must come back on this test's main
     * thread, or the check (one at a time) stays busy for the tests after this one.
     */
    static void awaitUpdateCheck() throws Exception {
        java.lang.reflect.Field checking = UpdateManager.class.getDeclaredField("mChecking");
        checking.setAccessible(true);
        StandInServerRule.runMainUntil(() -> {
            try {
                return !checking.getBoolean(UpdateManager.getInstance());
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }, 10000);
    }

    /**
     * Taps a view and lets the main thread run: ButterKnife's click debounce turns clicks back on
     * with a message on the main thread, which must run before the next tap anywhere.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    GameEndpoints.User user() {
        return server.part(GameEndpoints.class).user(TOKEN);
    }

    /** A Lua function: what Java sends it, in order. */
    static class Lua implements Cocos2dxLuaJavaBridge.LuaFunction {
        final int id = Cocos2dxLuaJavaBridge.registerLuaFunction(this);
        final List<String> received = new CopyOnWriteArrayList<>();

        @Override
        public void call(String value) {
            received.add(value);
        }

        /** Runs the main thread until the count-th answer has come, and returns it. */
        String await(int count) throws InterruptedException {
            StandInServerRule.runMainUntil(() -> received.size() >= count, 10000);
            return received.get(count - 1);
        }

        JSONObject awaitJson(int count) throws Exception {
            return new JSONObject(await(count));
        }

        /** Whether the handle has been released (a call reaches nothing any more). */
        boolean released() {
            return Cocos2dxLuaJavaBridge.callLuaFunctionWithString(id, "probe") < 0;
        }
    }
}
