package com.leshu.snake.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.IndulgeEndpoints;
import com.leshu.snake.standin.LoginEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.indulge.IndulgeManager;
import com.pelraria.busniess.login.LoginManager;
import com.pelraria.busniess.login.model.LoginPresenter;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.busniess.snake.activity.AppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/** Anti-addiction: real-name verification from its dialog, and the play-time limit notice. */
@RunWith(RobolectricTestRunner.class)
public class LoginIndulgeTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final List<Integer> events = new ArrayList<>();
    private final Observer observer = (o, arg) -> events.add(((AppEvent) arg).getType());
    private ActivityController<Activity> screen;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setContext(app);
        UrlConfig.init(app, false);
        // screens earlier tests left open (the login screen blocks a second one)
        ActivityHelper.finishAll(null);
        screen = Robolectric.buildActivity(Activity.class).setup();
        activity = screen.get();
        ActivityHelper.addActivity(activity);
        AppNotifier.getInstance().addObserver(observer);
        loginByPhone("13800138000");
    }

    @After
    public void tearDown() {
        AppNotifier.getInstance().deleteObserver(observer);
        IndulgeManager.getInstance().setLoggedIn(false);
        ActivityHelper.removeActivity(activity);
        screen.destroy();
    }

    /** Logs in through the phone-login presenter, with the code the server texted. */
    private void loginByPhone(String mobile) throws Exception {
        List<String> results = new ArrayList<>();
        LoginPresenter presenter = new LoginPresenter(activity, new LoginManager.BindCallback() {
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
        assertTrue(AppConfig.isLogin());
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submitIdentity(Dialog dialog, String name, String id) {
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edit_identifyCode)).setText(id);
        click(dialog, R.id.btn_sure);
    }

    @Test
    public void realNameVerificationIsRefusedThenAccepted() throws Exception {
        List<String> closed = new ArrayList<>();
        assertTrue(IndulgeManager.getInstance().showIdentifyDialog(d -> closed.add("closed")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // a wrong check digit is caught before anything is sent
        submitIdentity(dialog, "张三", "110101199003071234");
        assertEquals("验证失败，请输入有效身份证信息", ShadowToast.getTextOfLatestToast());
        assertTrue(server.server().requests(IndulgeEndpoints.REAL_NAME).isEmpty());

        // a one-character name passes the dialog but the server refuses it
        submitIdentity(dialog, "张", "110101199003071233");
        StandInServerRule.runMainUntil(() -> "身份信息不匹配，请重新输入".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(dialog.isShowing());
        assertEquals(2, CacheStore.getInt("binding_status", 2));

        submitIdentity(dialog, "张三", "110101199003071233");
        StandInServerRule.runMainUntil(() -> !closed.isEmpty(), 10000);
        assertEquals("身份验证通过", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(0, CacheStore.getInt("binding_status", 2));
        assertFalse(IndulgeManager.getInstance().showIdentifyDialog(null));
    }

    @Test
    public void playTimeLimitShowsTheNoticeWhoseConfirmLogsOut() throws Exception {
        IndulgeManager indulge = IndulgeManager.getInstance();
        indulge.showIdentifyDialog(null);
        submitIdentity(ShadowDialog.getLatestDialog(), "李小明", "11010120150101002X");
        StandInServerRule.runMainUntil(() -> CacheStore.getInt("binding_status", 2) == 1, 10000);
        LoginEndpoints login = server.part(LoginEndpoints.class);
        server.part(IndulgeEndpoints.class).setPlayedToday(login.userId(AppConfig.getLoginToken()), 89);
        Dialog before = ShadowDialog.getLatestDialog();

        // logged in, the game starts and Lua asks for the check: the server says 89 of 90
        // minutes, so the minute timer runs until a report reaches the limit
        indulge.setLoggedIn(true);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity.startIndulge();
        StandInServerRule.runMainUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
        }, 10000);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("防沉迷系统提示", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        String content = ((TextView) notice.findViewById(R.id.iv_content)).getText().toString();
        assertTrue(content, content.contains("1.5小时"));
        assertNotNull(server.server().awaitRequest(IndulgeEndpoints.REPORT, 1000));

        click(notice, R.id.btn_sure);
        assertFalse(notice.isShowing());
        assertFalse(AppConfig.isLogin());
        assertEquals(6, (int) events.get(events.size() - 1));
        // the game hears the logout and opens the login screen
        assertEquals(LoginPigActivity.class.getName(),
                shadowOf(game.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.get().isFinishing());
        game.destroy();
    }
}
