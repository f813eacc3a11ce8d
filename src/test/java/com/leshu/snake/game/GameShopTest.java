package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelraria.busniess.snake.activity.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lua's skins, cultivate and lottery: what they cost and pay, in Lua's totals and on the server. */
@RunWith(RobolectricTestRunner.class)
public class GameShopTest extends GameTestBase {

    private Lua totals() throws Exception {
        Lua totals = new Lua();
        AppActivity.userInfo(totals.id);
        totals.await(1);
        return totals;
    }

    @Test
    public void buyingASkinTakesItsPriceAndItCanThenBeWorn() throws Exception {
        user().gold = 800;
        Lua totals = totals();

        Lua list = new Lua();
        AppActivity.skinList(list.id);
        assertEquals(5, list.awaitJson(1).getJSONObject("data").getJSONArray("list").length());

        Lua notOwned = new Lua();
        AppActivity.changeSkin(notOwned.id, 2);
        assertEquals(1, notOwned.awaitJson(1).getInt("code"));

        Lua buy = new Lua();
        AppActivity.buySkin(buy.id, 2);
        JSONObject bought = buy.awaitJson(1);
        assertEquals(500, bought.getJSONObject("data").getInt("consume_gold"));
        assertEquals(300, totals.awaitJson(2).getInt("gold"));
        assertTrue(buy.released());

        Lua wear = new Lua();
        AppActivity.changeSkin(wear.id, 2);
        assertEquals(0, wear.awaitJson(1).getInt("code"));
        assertEquals(2, user().skin);

        Lua tooDear = new Lua();
        AppActivity.buySkin(tooDear.id, 3);
        assertEquals("金币不足", tooDear.awaitJson(1).getString("message"));
        assertEquals(300, user().gold);
        assertEquals(2, totals.received.size());
    }

    @Test
    public void cultivateListKeepsItsHandleAndAnUpgradeTakesItsGold() throws Exception {
        user().gold = 150;
        Lua totals = totals();
        Lua list = new Lua();
        AppActivity.cultivateList(list.id);
        assertEquals(0, list.awaitJson(1).getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("level"));

        Lua update = new Lua();
        AppActivity.updateCultivate(update.id, "length");
        assertEquals(1, update.awaitJson(1).getJSONObject("data").getInt("level"));
        assertEquals(50, totals.awaitJson(2).getInt("gold"));

        Lua again = new Lua();
        AppActivity.updateCultivate(again.id, "length");
        assertEquals("金币不足", again.awaitJson(1).getString("message"));
        assertEquals(50, user().gold);

        controller.newIntent(new android.content.Intent());
        assertEquals(1, list.awaitJson(2).getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("level"));
    }

    @Test
    public void lotteryTurnsPayTheirPrizeUntilTheDaysTurnsAreGone() throws Exception {
        user().lotteryTimes = 1;
        Lua index = new Lua();
        AppActivity.lotteryIndex(index.id);
        assertEquals(1, index.awaitJson(1).getJSONObject("data").getInt("times"));

        Lua turn = new Lua();
        AppActivity.lotteryTurn(turn.id);
        JSONObject prize = turn.awaitJson(1).getJSONObject("data");
        assertEquals(50, prize.getInt("gold"));
        assertEquals(50, user().gold);

        Lua none = new Lua();
        AppActivity.lotteryTurn(none.id);
        assertEquals("抽奖次数不足", none.awaitJson(1).getString("message"));

        Lua box = new Lua();
        AppActivity.lotterySuperBox(box.id);
        assertEquals("进度不足", box.awaitJson(1).getString("message"));
        user().superBox = 5;
        Lua open = new Lua();
        AppActivity.lotterySuperBox(open.id);
        assertEquals(200, open.awaitJson(1).getJSONObject("data").getInt("ticket"));
        assertEquals(200, user().ticket);
    }
}
