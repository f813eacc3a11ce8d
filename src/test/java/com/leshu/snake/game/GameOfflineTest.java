package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.busniess.snake.activity.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Without a network, or without an answer from the server, Lua gets the game's own answers. */
@RunWith(RobolectricTestRunner.class)
public class GameOfflineTest extends GameTestBase {
    private static final String NOWHERE = "https://127.0.0.1:1/nowhere";

    private void networkOff() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void assertNetworkError(JSONObject answer) throws Exception {
        assertEquals(-1, answer.getInt("code"));
        assertEquals("网络异常", answer.getString("message"));
    }

    @Test
    public void withoutANetworkRoundsSettleOnTheTotalsAlreadyKnown() throws Exception {
        user().gold = 300;
        user().ticket = 40;
        Lua totals = new Lua();
        AppActivity.userInfo(totals.id);
        totals.await(1);
        Lua endless = new Lua();
        AppActivity.endLess(endless.id);
        assertEquals(0, endless.awaitJson(1).getInt("code"));
        networkOff();

        Lua offline = new Lua();
        AppActivity.endLess(offline.id);
        assertNetworkError(offline.awaitJson(1));

        Lua settle = new Lua();
        Lua again = new Lua();
        AppActivity.settle("{\"rank\":2,\"killnum\":3}", settle.id, again.id);
        JSONObject answer = settle.awaitJson(1);
        assertEquals(300, answer.getInt("gold"));
        assertEquals(40, answer.getInt("ticket"));
        assertEquals(0, answer.getInt("invite_ticket"));
        assertTrue(settle.released());
        assertFalse(again.released());

        Lua prop = new Lua();
        AppActivity.settlePro("{\"rank\":1}", prop.id, new Lua().id);
        assertEquals(300, prop.awaitJson(1).getInt("gold"));

        Lua team = new Lua();
        AppActivity.teamSettle("{\"rank\":1}", team.id, new Lua().id);
        assertEquals(40, team.awaitJson(1).getInt("ticket"));

        Lua red = new Lua();
        AppActivity.settleRedPacket("{\"packet\":2}", red.id);
        assertEquals(40, red.awaitJson(1).getInt("ticket"));
        assertTrue(server.server().requests(com.leshu.snake.standin.GameEndpoints.SETTLE).isEmpty());
    }

    @Test
    public void whenTheServerDoesNotAnswerLuaGetsTheNetworkError() throws Exception {
        ApiEndpoints.GAME_TYPE = NOWHERE;
        ApiEndpoints.NEW_USER_TASK_LIST = NOWHERE;
        ApiEndpoints.LOTTERY_INDEX = NOWHERE;
        ApiEndpoints.NEW_REWARD = NOWHERE;
        ApiEndpoints.PLAYER_INFO = NOWHERE;

        Lua type = new Lua();
        AppActivity.getGameType(type.id);
        assertNetworkError(type.awaitJson(1));

        Lua tasks = new Lua();
        AppActivity.newUserTaskList(tasks.id);
        assertNetworkError(tasks.awaitJson(1));

        Lua lottery = new Lua();
        AppActivity.lotteryIndex(lottery.id);
        assertNetworkError(lottery.awaitJson(1));

        Lua vs = new Lua();
        AppActivity.vsTicket(vs.id);
        assertNetworkError(vs.awaitJson(1));

        Lua match = new Lua();
        AppActivity.match(match.id);
        assertEquals(0, match.awaitJson(1).getJSONArray("data").length());
        assertTrue(type.released() && tasks.released() && lottery.released() && vs.released() && match.released());
    }
}
