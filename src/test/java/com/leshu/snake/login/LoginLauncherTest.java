package com.leshu.snake.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.leshu.snake.standin.LoginEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppContext;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.busniess.login.LoginManager;
import com.pelraria.busniess.login.launcher.LoginLauncher;
import com.pelraria.busniess.login.model.LoginModel;
import com.pelraria.busniess.login.model.LoginPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/** The saved login checked with the server at start, and the share link's mark login. */
@RunWith(RobolectricTestRunner.class)
public class LoginLauncherTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final List<Integer> events = new ArrayList<>();
    private final Observer observer = (o, arg) -> events.add(((AppEvent) arg).getType());
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setContext(app);
        UrlConfig.init(app, false);
        AppNotifier.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        AppNotifier.getInstance().deleteObserver(observer);
    }

    private void saveLogin(String token) {
        new LoginModel().handleLogin(app, LoginModel.parse("{\"code\":\"0\",\"data\":{\"user_id\":\"1\",\"token\":\""
                + token + "\",\"nickname\":\"旧名\"}}"), 1, null);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOut() throws Exception {
        saveLogin("lt-expired");
        LoginLauncher.launch(app, null);
        StandInServerRule.runMainUntil(() -> !events.isEmpty(), 10000);
        assertEquals(6, (int) events.get(0));
        assertFalse(AppConfig.isLogin());
    }

    @Test
    public void withoutTheServerTheSavedLoginStays() throws Exception {
        saveLogin("lt-offline");
        String url = ApiEndpoints.ACCOUNT_INFO;
        ApiEndpoints.ACCOUNT_INFO = "https://127.0.0.1:1/api/user/account";
        try {
            LoginLauncher.launch(app, null);
            StandInServerRule.runMainUntil(() -> !events.isEmpty(), 10000);
        } finally {
            ApiEndpoints.ACCOUNT_INFO = url;
        }
        assertEquals(20, (int) events.get(0));
        assertTrue(AppConfig.isLogin());
        assertEquals("lt-offline", AppConfig.getLoginToken());
    }

    @Test
    public void aShareMarkLogsInTheAccountItNames() throws Exception {
        // the account is made by a phone login, then this device logs out
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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
                results.add(code);
            }

            @Override
            public void showNonCancelableLoading() {
            }

            @Override
            public void dismissLoadingDialog() {
            }
        });
        presenter.sendSmsCode("13900139000", "login");
        StandInServerRule.runMainUntil(() -> results.size() == 1, 10000);
        presenter.login("13900139000", server.part(LoginEndpoints.class).lastSmsCode("13900139000"), null, "0");
        StandInServerRule.runMainUntil(() -> results.size() == 2, 10000);
        String userId = AppConfig.getAccId();
        AccountManager.getInstance(app).logout();
        events.clear();

        server.part(LoginEndpoints.class).addOnlyMark("mark-1", "13900139000");
        LoginLauncher.launch(app, "mark-1");
        StandInServerRule.runMainUntil(() -> !events.isEmpty(), 10000);
        assertEquals(20, (int) events.get(0));
        assertTrue(AppConfig.isLogin());
        assertEquals(userId, AppConfig.getAccId());

        // an unknown mark changes nothing, and the start still moves on
        AccountManager.getInstance(app).logout();
        events.clear();
        LoginLauncher.launch(app, "mark-unknown");
        StandInServerRule.runMainUntil(() -> !events.isEmpty(), 10000);
        assertEquals(20, (int) events.get(0));
        assertFalse(AppConfig.isLogin());
    }
}
