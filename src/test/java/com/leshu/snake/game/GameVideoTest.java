package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.leshu.snake.R;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.busniess.snake.activity.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Lua's entry points that play a reward video first: revive, settleDouble, drawSkin, strategyUpgrade, lottery. */
@RunWith(RobolectricTestRunner.class)
public class GameVideoTest extends GameTestBase {

    @Test
    public void reviveAnswersTheVideosResult() throws Exception {
        Lua revive = new Lua();
        AppActivity.revive(revive.id, 0);
        watchVideo();
        assertEquals(0, revive.awaitJson(1).getInt("result"));
        assertTrue(revive.released());
    }

    @Test
    public void aSkinAndAnUpgradeForAVideo() throws Exception {
        user().gold = 100;
        Lua draw = new Lua();
        AppActivity.drawSkin(draw.id, 4);
        watchVideo();
        JSONObject bought = draw.awaitJson(1);
        assertEquals(0, bought.getInt("code"));
        assertTrue(user().skins.contains(4));

        Lua upgrade = new Lua();
        AppActivity.strategyUpgrade(upgrade.id, "speed");
        watchVideo();
        assertEquals(1, upgrade.awaitJson(1).getJSONObject("data").getInt("level"));
        assertEquals(1, user().cultivate[1]);
    }

    @Test
    public void lotteryFreeTurnAndExtraTurnForAVideo() throws Exception {
        user().lotteryTimes = 0;
        Lua free = new Lua();
        AppActivity.lotteryTurnFree(free.id);
        watchVideo();
        assertEquals(50, free.awaitJson(1).getJSONObject("data").getInt("gold"));
        assertEquals(1, user().lotteryFreeTimes);

        Lua add = new Lua();
        AppActivity.lotteryAddTime(add.id);
        watchVideo();
        assertEquals(1, add.awaitJson(1).getJSONObject("data").getInt("times"));
        assertEquals(1, user().lotteryTimes);
    }

    @Test
    public void theTaskRewardsDoubleIsPaidAfterTheVideo() throws Exception {
        user().todayGames = 1;
        Lua totals = new Lua();
        AppActivity.userInfo(totals.id);
        totals.await(1);
        AppActivity.achievement();
        StandInServerRule.runMainUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView list = d == null ? null : d.findViewById(R.id.taskRecyclerView);
            return list != null && list.getAdapter().getItemCount() == 5;
        }, 10000);
        Dialog tasks = ShadowDialog.getLatestDialog();
        RecyclerView list = tasks.findViewById(R.id.taskRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.status).performClick();
        StandInServerRule.runMainUntil(() -> ShadowDialog.getLatestDialog() != tasks, 10000);

        click(ShadowDialog.getLatestDialog().findViewById(R.id.sure));
        watchVideo();
        StandInServerRule.runMainUntil(() -> user().gold == 200, 10000);
        assertEquals(200, totals.awaitJson(3).getInt("gold"));
    }

    @Test
    public void settleDoubleAfterARoundPaysItAgainAndAnswersTheVideosResult() throws Exception {
        Lua settle = new Lua();
        AppActivity.settle("{\"rank\":1,\"killnum\":1}", settle.id, new Lua().id);
        click(awaitSettleDialog(null).findViewById(R.id.adv_header_close_view));
        // rank 1, 1 kill: 20 + 100 gold
        StandInServerRule.runMainUntil(() -> user().gold == 120, 10000);

        Lua twice = new Lua();
        AppActivity.settleDouble(twice.id);
        watchVideo();
        assertEquals(0, twice.awaitJson(1).getInt("result"));
        StandInServerRule.runMainUntil(() -> user().gold == 240, 10000);
    }
}
