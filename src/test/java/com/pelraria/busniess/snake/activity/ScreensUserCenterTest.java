package com.pelraria.busniess.snake.activity;

import static com.pelraria.busniess.snake.activity.ScreensTestSupport.idle;
import static com.pelraria.busniess.snake.activity.ScreensTestSupport.next;
import static com.pelraria.busniess.snake.activity.ScreensTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.GameEndpoints;
import com.leshu.snake.standin.ScreensEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppUrls;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.busniess.login.model.LoginModel;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user centre: opened by the game or a web page, the server's balance, its rows and buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensUserCenterTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;
    private GameEndpoints.User user;
    private ActivityController<UserCenterActivity> page;

    @Before
    public void setUp() throws Exception {
        app = ScreensTestSupport.startLoggedIn(server);
        user = server.part(GameEndpoints.class).user(AppConfig.getLoginToken());
        user.ticket = 12345;
        user.gold = 6789;
    }

    @After
    public void tearDown() {
        if (page != null) {
            page.destroy();
        }
    }

    /** Opens the user centre the way the web page's goUserCenter does, and waits for the server. */
    private UserCenterActivity openFromWebPage() throws InterruptedException {
        Activity host = ScreensTestSupport.host();
        UserCenterActivity.start(host);
        page = open(host, UserCenterActivity.class);
        UserCenterActivity activity = page.get();
        StandInServerRule.runMainUntil(() -> text(activity, R.id.tv_money).length() > 0
                && activity.findViewById(R.id.ll_function).getVisibility() == View.VISIBLE, 10000);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void showsTheAccountAndTheServersBalanceCardsAndWallet() throws Exception {
        UserCenterActivity activity = openFromWebPage();

        assertEquals("hi," + ScreensTestSupport.NICKNAME, text(activity, R.id.tv_nickname));
        assertEquals(AccountManager.getInstance(app).getInviteCode(), text(activity, R.id.tv_invitecode));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.addCode).getVisibility());
        // 12345 / 10000, cut (not rounded) to two places
        assertEquals("1.23", text(activity, R.id.tv_money));
        assertEquals("金币 6789", text(activity, R.id.tv_coins));

        assertEquals("精彩活动", text(activity, R.id.tv_active_title));
        assertTrue(text(activity, R.id.tv_active_left_title).startsWith("每日红包"));
        assertTrue(text(activity, R.id.tv_active_right_title).startsWith("猪场邮箱"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.v_active).getVisibility());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ll_function)).getChildCount());

        // the "bighome" ad slot is shown (the default material when no source has an ad)
        View slot = activity.findViewById(R.id.adv_material_view);
        assertEquals(View.VISIBLE, ((View) slot.getParent()).getVisibility());
        assertEquals(View.VISIBLE, slot.getVisibility());
        assertEquals(Color.WHITE, ((TextView) slot.findViewById(R.id.adv_title_view)).getCurrentTextColor());
    }

    @Test
    public void copiesTheInviteCodeAndOpensTheInvitePages() throws Exception {
        UserCenterActivity activity = openFromWebPage();

        click(activity, R.id.tv_invitecode_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(AccountManager.getInstance(app).getInviteCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copy_suscess), ShadowToast.getTextOfLatestToast());

        click(activity, R.id.tv_input_invitecode);
        assertEquals(AppUrls.INPUT_INVITE_CODE_URL, next(activity, MainPigH5Activity.class).getStringExtra("url"));
        click(activity, R.id.addCode);
        assertEquals(AppUrls.ADD_CODE_URL, next(activity, MainPigH5Activity.class).getStringExtra("url"));
    }

    @Test
    public void cardsOpenTheirPageOrTheMailScreen() throws Exception {
        UserCenterActivity activity = openFromWebPage();

        click(activity, R.id.iv_active_left);
        assertEquals("https://h5.example/activity/redpacket.html",
                next(activity, MainPigH5Activity.class).getStringExtra("url"));

        click(activity, R.id.tv_active_right_title);
        ActivityController<EmailDetailActivity> mail = open(activity, EmailDetailActivity.class);
        assertEquals("猪场邮箱", text(mail.get(), R.id.tv_middle));
        click(mail.get(), R.id.tv_left);
        assertTrue(mail.get().isFinishing());
        mail.destroy();
    }

    @Test
    public void walletOpensTheMallOrTheWalletPageMarkedForTheMall() throws Exception {
        UserCenterActivity activity = openFromWebPage();
        ViewGroup wallet = activity.findViewById(R.id.ll_function);

        wallet.getChildAt(0).performClick();
        next(activity, MallActivity.class);
        // a second tap within a second is dropped
        wallet.getChildAt(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        Thread.sleep(1000);
        wallet.getChildAt(1).performClick();
        assertEquals(AppUrls.WALLET_PAGE_URL + "?m=true",
                next(activity, MainPigH5Activity.class).getStringExtra("url"));
    }

    @Test
    public void settingsAndPersonalCentreOpen() throws Exception {
        UserCenterActivity activity = openFromWebPage();

        click(activity, R.id.iv_setting);
        next(activity, SettingPigActivity.class);
        click(activity, R.id.iv_head);
        Intent personal = next(activity, PersonalCenterActivity.class);
        assertFalse(personal.getBooleanExtra("isBindAccount", false));
    }

    @Test
    public void closeAndBackHandTheGameResult101() throws Exception {
        UserCenterActivity activity = openFromWebPage();
        click(activity, R.id.iv_close);
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
        page.destroy();

        activity = openFromWebPage();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    @Test
    public void eventsReloadTheBalanceRedrawTheAccountAndClose() throws Exception {
        UserCenterActivity activity = openFromWebPage();

        user.ticket = 200;
        AppEvent balance = new AppEvent();
        balance.setType(21);
        AppNotifier.getInstance().notifyEvent(balance);
        StandInServerRule.runMainUntil(() -> "0.02".equals(text(activity, R.id.tv_money)), 10000);

        // the account changed (a web page's setUserInfoAsync hands the login reply on with event 16)
        String reply = "{\"code\":\"0\",\"data\":{\"user_id\":\"" + AccountManager.getInstance(app).getUserId()
                + "\",\"token\":\"" + AppConfig.getLoginToken() + "\",\"nickname\":\"改名的蛇\","
                + "\"invite_code\":\"" + AccountManager.getInstance(app).getInviteCode() + "\"}}";
        AppEvent changed = new AppEvent();
        changed.setType(16);
        new LoginModel().handleLogin(app, LoginModel.parse(reply), 1, changed);
        assertEquals("hi,改名的蛇", text(activity, R.id.tv_nickname));

        AppEvent logout = new AppEvent();
        logout.setType(6);
        AppNotifier.getInstance().notifyEvent(logout);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fewerThanTwoCardsHideTheCardsButNotTheWallet() throws Exception {
        server.part(ScreensEndpoints.class).setCardCount(1);
        UserCenterActivity activity = openFromWebPage();

        assertEquals(View.GONE, activity.findViewById(R.id.v_active).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_active_left).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_function).getVisibility());
    }
}
