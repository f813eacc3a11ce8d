package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelraria.busniess.snake.activity.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lua's userInfo, updateGold and updateGoldAndTicket: the user's totals from the server. */
@RunWith(RobolectricTestRunner.class)
public class GameTotalsTest extends GameTestBase {

    @Test
    public void userInfoBringsTheServersTotalsAndKeepsTheHandleForLaterPushes() throws Exception {
        user().gold = 1200;
        user().ticket = 340;
        Lua lua = new Lua();

        AppActivity.userInfo(lua.id);
        JSONObject info = lua.awaitJson(1);

        assertEquals(1200, info.getInt("gold"));
        assertEquals(340, info.getInt("ticket"));
        assertEquals("小\"蛇", info.getString("nickname"));
        assertEquals("https://h5.example/7.png", info.getString("header"));
        assertEquals(1, info.getInt("skin_num"));
        assertTrue(info.getBoolean("sign_tips"));
        assertTrue(info.getBoolean("is_show"));
        assertEquals(3, info.getInt("surplus_times"));

        AppActivity.updateGoldAndTicket(-200, 10);
        JSONObject pushed = lua.awaitJson(2);
        assertEquals(1000, pushed.getInt("gold"));
        assertEquals(350, pushed.getInt("ticket"));
        assertFalse(lua.released());
    }

    @Test
    public void userInfoWithTotalsAlreadyKnownAnswersFromThemAndUpdateGoldRefetches() throws Exception {
        user().gold = 500;
        Lua lua = new Lua();
        AppActivity.userInfo(lua.id);
        lua.await(1);

        Lua second = new Lua();
        AppActivity.userInfo(second.id);
        assertEquals(500, lua.awaitJson(2).getInt("gold"));
        assertTrue(second.received.isEmpty());

        user().gold = 800;
        AppActivity.updateGold();
        assertEquals(800, lua.awaitJson(3).getInt("gold"));
    }
}
