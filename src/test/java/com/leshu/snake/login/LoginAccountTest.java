package com.leshu.snake.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.busniess.login.model.LoginModel;
import com.pelraria.busniess.snake.activity.MainPigH5Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/** The account kept from a login reply, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {
    private final List<Integer> events = new ArrayList<>();
    private final Observer observer = (o, arg) -> events.add(((AppEvent) arg).getType());
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppContext.setApplication(app);
        AppContext.setContext(app);
        AppNotifier.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        AppNotifier.getInstance().deleteObserver(observer);
    }

    @Test
    public void loginReplyIsKeptAndLogoutClearsItAndPostsEventSix() {
        String reply = "{\"code\":\"0\",\"message\":\"登录成功\",\"data\":{\"user_id\":\"10001\",\"token\":\"lt-1\","
                + "\"nickname\":\"小蛇\",\"avatar\":\"https://h5.example/a.png\",\"invite_code\":\"AB12\","
                + "\"binds\":[{\"type\":3,\"openid\":\"qq-open\",\"nickname\":\"QQ名\"}],"
                + "\"pintu_info\":{\"status\":0,\"nick_name\":\"好友\",\"num\":7}}}";
        AppEvent event = new AppEvent();
        event.setType(16);
        new LoginModel().handleLogin(app, LoginModel.parse(reply), 3, event);

        AccountManager account = AccountManager.getInstance(app);
        assertTrue(account.isLogin());
        assertTrue(AppConfig.isLogin());
        assertEquals("lt-1", AppConfig.getLoginToken());
        assertEquals("10001", AppConfig.getAccId());
        assertEquals("小蛇", account.getNickname());
        assertEquals("AB12", account.getInviteCode());
        LoginInfo qq = account.getBindInfo(3);
        assertNotNull(qq);
        assertEquals("qq-open", qq.getOpenId());
        assertNull(account.getBindInfo(1));
        assertEquals(16, (int) events.get(0));
        // the puzzle piece a friend sent comes with the login; the web page shows it on event 22
        assertEquals(22, (int) events.get(1));
        assertEquals("好友", MainPigH5Activity.pintuInfo.nick_name);
        assertEquals(7, MainPigH5Activity.pintuInfo.num);

        account.logout();

        assertEquals(6, (int) events.get(events.size() - 1));
        assertFalse(account.isLogin());
        assertFalse(AppConfig.isLogin());
        assertNull(account.getBindInfo(3));
        assertEquals("", account.getNickname());
    }
}
