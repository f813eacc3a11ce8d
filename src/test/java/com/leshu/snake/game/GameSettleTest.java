package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.busniess.snake.activity.AppActivity;
import com.pelraria.common.view.widget.dialog.settlement.EndlessSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.FightRewardOverDialog;
import com.pelraria.common.view.widget.dialog.settlement.FightSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.PropsSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.ScoreSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.SettleRedDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Lua's settle, settleEndless, settleRedPacket, settlePro and teamSettle, through their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GameSettleTest extends GameTestBase {
    // rank 3, 2 kills, 1 red packet: 2*20 + (11-3)*10 = 120 gold and 10 tickets
    private static final String ROUND = "{\"score\":400,\"rank\":3,\"survival_time\":95,\"killnum\":2,"
            + "\"packet\":1,\"length\":150,\"resurrection\":1,\"deadCount\":1,\"match_result\":1}";

    private Lua totals() throws Exception {
        Lua totals = new Lua();
        AppActivity.userInfo(totals.id);
        totals.await(1);
        return totals;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void aFightShowsItsDialogAndClosingItSettlesWhilePlayAgainAnswersItsOwnHandle() throws Exception {
        Lua totals = totals();
        Lua settle = new Lua();
        Lua again = new Lua();
        AppActivity.settle(ROUND, settle.id, again.id);

        Dialog dialog = awaitSettleDialog(null);
        assertTrue(dialog instanceof FightSettleDialog);
        JSONObject pushed = totals.awaitJson(2);
        assertEquals(120, pushed.getInt("gold"));
        assertEquals(10, pushed.getInt("ticket"));
        assertEquals("3", server.server().requests(com.leshu.snake.standin.GameEndpoints.SETTLE).get(0).param("rank"));

        click(dialog.findViewById(R.id.rl_again));
        JSONObject playAgain = again.awaitJson(1);
        assertEquals(120, playAgain.getInt("gold"));
        assertTrue(again.released());
        assertTrue(settle.received.isEmpty());

        Lua next = new Lua();
        AppActivity.settle(ROUND, next.id, new Lua().id);
        Dialog second = awaitSettleDialog(dialog);
        click(second.findViewById(R.id.adv_header_close_view));
        assertFalse(second.isShowing());
        idle(500);
        JSONObject answer = next.awaitJson(1);
        assertEquals(240, answer.getInt("gold"));
        assertEquals(0, answer.getInt("invite_ticket"));
        assertTrue(answer.getBoolean("is_show"));
    }

    @Test
    public void theDoubleVideoPaysTheRoundAgainBeforeSettling() throws Exception {
        Lua totals = totals();
        Lua settle = new Lua();
        AppActivity.settle(ROUND, settle.id, new Lua().id);
        click(awaitSettleDialog(null).findViewById(R.id.adv_header_double_btn));
        watchVideo();

        JSONObject answer = settle.awaitJson(1);
        assertEquals(240, answer.getInt("gold"));
        assertEquals(20, answer.getInt("ticket"));
        assertEquals(240, user().gold);
        assertEquals(240, totals.awaitJson(3).getInt("gold"));
    }

    @Test
    public void theThirdFightsPickButtonPaysTheConfrontationRewardInItsOwnDialog() throws Exception {
        user().fightRounds = 2;
        totals();
        Lua settle = new Lua();
        AppActivity.settle(ROUND, settle.id, new Lua().id);
        Dialog fight = awaitSettleDialog(null);

        click(fight.findViewById(R.id.adv_header_pick_btn));
        Dialog reward = awaitSettleDialog(fight);
        assertTrue(reward instanceof FightRewardOverDialog);
        assertEquals(0, user().fightRounds);
        assertEquals(120 + 200, user().gold);

        click(reward.findViewById(R.id.adv_header_close_view));
        idle(500);
        assertEquals(320, settle.awaitJson(1).getInt("gold"));
    }

    @Test
    public void theRedPacketDialogShowsTheTicketsInYuanCutFromTheWholeNumber() throws Exception {
        user().ticket = 200;
        totals();
        AppActivity.settleRedPacket(ROUND, new Lua().id);
        String total = ((TextView) awaitSettleDialog(null).findViewById(R.id.total_golds_tip)).getText().toString();
        assertTrue(total, total.endsWith(" 200≈0.02元"));
    }

    @Test
    public void eachOtherModeSettlesOnItsOwnHandleWhenItsDialogCloses() throws Exception {
        totals();
        Lua endless = new Lua();
        AppActivity.settleEndless(ROUND, endless.id, new Lua().id);
        Dialog dialog = awaitSettleDialog(null);
        assertTrue(dialog instanceof EndlessSettleDialog);
        click(dialog.findViewById(R.id.adv_header_close_view));
        idle(500);
        // endless: 150/10 + 2*10 gold
        assertEquals(35, endless.awaitJson(1).getInt("gold"));

        Lua red = new Lua();
        AppActivity.settleRedPacket(ROUND, red.id);
        Dialog redDialog = awaitSettleDialog(dialog);
        assertTrue(redDialog instanceof SettleRedDialog);
        click(redDialog.findViewById(R.id.adv_header_close_view));
        idle(500);
        assertEquals(20, red.awaitJson(1).getInt("ticket"));

        Lua prop = new Lua();
        AppActivity.settlePro(ROUND, prop.id, new Lua().id);
        Dialog propDialog = awaitSettleDialog(redDialog);
        assertTrue(propDialog instanceof PropsSettleDialog);
        click(propDialog.findViewById(R.id.adv_header_close_view));
        idle(500);
        assertEquals(35 + 120, prop.awaitJson(1).getInt("gold"));

        Lua team = new Lua();
        Lua teamAgain = new Lua();
        AppActivity.teamSettle(ROUND, team.id, teamAgain.id);
        Dialog teamDialog = awaitSettleDialog(propDialog);
        assertTrue(teamDialog instanceof ScoreSettleDialog);
        click(teamDialog.findViewById(R.id.adv_header_close_view));
        idle(500);
        // team won: 2*20 + 200 gold, 20 tickets
        JSONObject answer = team.awaitJson(1);
        assertEquals(155 + 240, answer.getInt("gold"));
        assertEquals(20 + 20, answer.getInt("ticket"));
        assertTrue(teamAgain.received.isEmpty());
    }
}
