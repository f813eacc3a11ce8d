package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;

import com.leshu.snake.standin.IndulgeEndpoints;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.indulge.IndulgeManager;
import com.pelraria.busniess.login.view.activity.LoginPigActivity;
import com.pelraria.busniess.snake.activity.AppActivity;
import com.pelraria.busniess.snake.activity.MainPigH5Activity;
import com.pelraria.busniess.snake.activity.UserCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;

/** The game screen as a host: its life cycle, logout, the screens Lua opens, reports and helpers. */
@RunWith(RobolectricTestRunner.class)
public class GameHostTest extends GameTestBase {

    @Test
    public void theScreenHoldsTheWakeLockWhileShownAndReleasesItsHandlesWhenDestroyed() throws Exception {
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        Lua totals = new Lua();
        AppActivity.userInfo(totals.id);
        totals.await(1);
        Lua cultivate = new Lua();
        AppActivity.cultivateList(cultivate.id);
        cultivate.await(1);

        controller.pause();
        assertFalse(lock.isHeld());
        controller.stop().destroy();

        StandInServerRule.runMainUntil(() -> totals.released() && cultivate.released(), 10000);
    }

    @Test
    public void logoutOpensTheLoginScreenClosesTheGameAndTellsLua() throws Exception {
        Lua exit = new Lua();
        AppActivity.exitGame(exit.id);

        AccountManager.getInstance(app).logout();

        assertEquals("1", exit.await(1));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPigActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theUserCentreOpensForResultAnd101RefreshesTheTotals() throws Exception {
        user().gold = 10;
        Lua totals = new Lua();
        AppActivity.userInfo(totals.id);
        totals.await(1);

        AppActivity.userCenter();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult open = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UserCenterActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(100, open.requestCode);

        user().gold = 70;
        shadowOf(activity).receiveResult(open.intent, 101, null);
        // the cached copy first, then the server's
        assertEquals(10, totals.awaitJson(2).getInt("gold"));
        assertEquals(70, totals.awaitJson(3).getInt("gold"));
    }

    @Test
    public void cashOutOpensTheCashPageTheServerNamed() throws Exception {
        AppActivity.cashOut();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        Lua totals = new Lua();
        AppActivity.userInfo(totals.id);
        totals.await(1);

        AppActivity.cashOut();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPigH5Activity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://h5.example/wallet/withdrawal.html", page.getStringExtra("url"));
    }

    @Test
    public void luasPageAndEventReportsReachTheLogServer() throws Exception {
        AppActivity.mainPage("");
        AppActivity.settlePage("again");
        AppActivity.lotteryPage(2, "box");
        AppActivity.uploadDot("2000001", "entry", "tanchishezx", "m", "d", "click");

        List<StandInServer.Request> sent = awaitRequests("/apppubliclogs/event", 4);
        StandInServer.Request main = find(sent, "materialid", "");
        assertEquals("1000004", main.param("entryid"));
        assertEquals("show", main.param("clicktype"));
        assertEquals("1000008", find(sent, "materialid", "again").param("entryid"));
        assertEquals("click", find(sent, "materialid", "box").param("clicktype"));
        assertEquals("m", find(sent, "entryid", "2000001").param("subactentryid"));

        AppActivity.uploadGameData("{\"round\":1}");
        assertEquals("{\"round\":1}", awaitRequests("/dot/appact_game", 1).get(0).param("data"));
    }

    private List<StandInServer.Request> awaitRequests(String path, int count) throws InterruptedException {
        StandInServerRule.runMainUntil(() -> server.server().requests(path).size() >= count, 10000);
        return server.server().requests(path);
    }

    private static StandInServer.Request find(List<StandInServer.Request> requests, String name, String value) {
        for (StandInServer.Request request : requests) {
            if (value.equals(request.param(name))) {
                return request;
            }
        }
        throw new AssertionError("no request with " + name + "=" + value);
    }

    @Test
    public void helpersVibrateSwitchMultiTouchAndAskTheIndulgeCheck() throws Exception {
        AppActivity.showVibrator();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());

        AppActivity.multipleTouchEnabled(false);
        assertFalse(activity.getGLSurfaceView().isMultipleTouchEnabled());

        AppActivity.isFighting(1);
        assertEquals(1, IndulgeManager.fighting);
        AppActivity.isFighting(0);

        IndulgeManager.getInstance().setLoggedIn(true);
        AppActivity.startIndulge();
        assertNotNull(server.server().awaitRequest(IndulgeEndpoints.INFO, 10000));
        IndulgeManager.getInstance().setLoggedIn(false);
    }

    @Test
    public void aSecondGameScreenClosingLeavesTheFirstServingLua() {
        ActivityController<AppActivity> second = Robolectric.buildActivity(AppActivity.class);
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup().pause().stop().destroy();

        AppActivity.showVibrator();
        assertEquals(30, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void theLoadingDialogShowsAndGoes() {
        activity.showLoadingDialog(false);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        activity.dismissLoadingDialog();
        assertFalse(loading.isShowing());
    }
}
