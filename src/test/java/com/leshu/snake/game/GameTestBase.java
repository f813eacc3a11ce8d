package com.leshu.snake.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.branch.BranchInitializer;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTRewardVideoActivity;
import com.leshu.snake.standin.GameEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.common.init.AppInitializer;
import com.pelraria.common.view.widget.dialog.settlement.BaseSettleDialog;
import com.qq.e.ads.rewardvideo.RewardVideoADActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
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
        // the app's start steps (context, config, URLs, account) and the ad mediation
        AppInitializer.initialize(app);
        BranchInitializer.init(app);
        // the app has been up a while: a slot's loads closer than 500 ms to the start are refused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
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

    /** Waits for the reward video the game asked for and watches it until it may be closed. */
    void watchVideo() throws Exception {
        Intent[] found = new Intent[1];
        StandInServerRule.runMainUntil(() -> (found[0] = videoStarted()) != null, 10000);
        Intent started = found[0];
        boolean gdt = RewardVideoADActivity.class.getName().equals(started.getComponent().getClassName());
        ActivityController<? extends Activity> video = gdt
                ? Robolectric.buildActivity(RewardVideoADActivity.class, started).setup()
                : Robolectric.buildActivity(TTRewardVideoActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(RewardVideoADActivity.VIDEO_SECONDS + 1));
        click(video.get().getWindow().getDecorView().findViewWithTag(
                gdt ? RewardVideoADActivity.TAG_CLOSE : TTRewardVideoActivity.TAG_CLOSE));
        video.pause().stop().destroy();
    }

    /** The reward video player the game or the app started last (taken off the list), or null. */
    private Intent videoStarted() {
        for (Intent intent : new Intent[]{shadowOf(activity).getNextStartedActivity(),
                shadowOf(app).getNextStartedActivity()}) {
            if (intent != null && (intent.getComponent().getClassName().equals(RewardVideoADActivity.class.getName())
                    || intent.getComponent().getClassName().equals(TTRewardVideoActivity.class.getName()))) {
                return intent;
            }
        }
        return null;
    }

    /** Waits for the settlement or reward dialog of the ad layer to show. */
    static BaseSettleDialog awaitSettleDialog(Dialog before) throws InterruptedException {
        StandInServerRule.runMainUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof BaseSettleDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return (BaseSettleDialog) ShadowDialog.getLatestDialog();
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
