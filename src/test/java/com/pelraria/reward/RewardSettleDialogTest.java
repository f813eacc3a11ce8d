package com.pelraria.reward;

import static com.pelraria.reward.RewardTestSupport.adImage;
import static com.pelraria.reward.RewardTestSupport.awaitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.branch.RewardDialogHelper;
import android.support.branch.client.listener.ItemRemoveListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.common.view.widget.dialog.RewardSettleDialog;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;
import com.pelraria.common.view.widget.dialog.settlement.BaseSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.EndlessSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.FightRewardOverDialog;
import com.pelraria.common.view.widget.dialog.settlement.FightSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.PropsSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.ScoreSettleDialog;
import com.pelraria.common.view.widget.dialog.settlement.SettleRedDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The game's settlement and reward dialogs, opened the way AppActivity opens them
 * (RewardDialogHelper.showDialogForNative with the round's RewardInfo2): each display type shows
 * its data and an ad, and each button reaches the game's listener with its code.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the mediation keeps process-wide state (polling schedule, caches)
@Config(instrumentedPackages = {"com.pelraria.reward.sandbox"})
public class RewardSettleDialogTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Activity activity;
    private RewardTestSupport.Recorder game;

    @Before
    public void setUp() {
        RewardTestSupport.startApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        game = new RewardTestSupport.Recorder();
    }

    private <T extends BaseSettleDialog> T open(RewardInfo2 info, Class<T> type) throws Exception {
        RewardDialogHelper.showDialogForNative(activity, info);
        T dialog = awaitDialog(type);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the ad is drawn into the dialog", adImage(dialog.getTemplateView()));
        return dialog;
    }

    private static String text(BaseSettleDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Opens a fresh dialog for each button, taps it and checks what the game heard. */
    private void assertButtons(Supplier<RewardInfo2> round, Class<? extends BaseSettleDialog> type,
                               int[] buttons, String[] heard) throws Exception {
        for (int i = 0; i < buttons.length; i++) {
            game.heard.clear();
            BaseSettleDialog dialog = open(round.get(), type);
            View button = dialog.findViewById(buttons[i]);
            assertEquals(View.VISIBLE, button.getVisibility());
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            assertEquals(Arrays.asList("added 3", heard[i]), game.heard);
        }
    }

    // AppActivity.showGameOverWindow for a fight: score, rank, survival, kills, the round's tickets
    private RewardInfo2 fightRound() {
        RewardInfo2 info = new RewardInfo2();
        info.amount = 120;
        info.scene = "popfight";
        info.cancelable = true;
        RewardInfo2.RoundStats stats = new RewardInfo2.RoundStats(35, 2, 125, 4, 3);
        RewardInfo2.FightProgress progress = new RewardInfo2.FightProgress();
        progress.setComplete(true);
        progress.setCurrent(5);
        progress.setTotal(5);
        info.setProgress(progress);
        stats.setAgainHidden(false);
        stats.setExtra("1");
        info.roundStats = stats;
        info.listener = game;
        return info;
    }

    @Test
    public void fightShowsTheRoundAndTheConfrontationRewardAndEachButtonAnswersTheGame() throws Exception {
        FightSettleDialog dialog = open(fightRound(), FightSettleDialog.class);
        assertEquals("2", text(dialog, R.id.tvRank));
        assertEquals("02:05", text(dialog, R.id.tvDuration));
        assertEquals("4", text(dialog, R.id.tvKill));
        // the round's coins and tickets pop in as rows
        assertEquals("120", text(dialog, R.id.reward_tip));
        assertEquals("3", text(dialog, R.id.tvRedPoint));
        assertEquals(5 * 100 / 5, ((ProgressBar) dialog.findViewById(R.id.progress_reward)).getProgress());
        assertEquals("5/5", text(dialog, R.id.tv_fightreward_pro));
        assertEquals("立即领取", text(dialog, R.id.tv_fightreward_tip));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.adv_header_pick_btn).getVisibility());
        dialog.dismiss();

        assertButtons(this::fightRound, FightSettleDialog.class,
                new int[]{R.id.adv_header_pick_btn, R.id.adv_header_close_view, R.id.rl_again},
                new String[]{"added 2", "added 0", "added 1"});
    }

    @Test
    public void fightShortOfTheConfrontationRewardCountsTheRoundsLeftAndHidesPick() throws Exception {
        RewardInfo2 info = fightRound();
        info.getProgress().setComplete(false);
        info.getProgress().setCurrent(2);
        FightSettleDialog dialog = open(info, FightSettleDialog.class);
        assertEquals(2 * 100 / 5, ((ProgressBar) dialog.findViewById(R.id.progress_reward)).getProgress());
        assertEquals("差3局领红包券", text(dialog, R.id.tv_fightreward_tip));
        assertEquals(View.GONE, dialog.findViewById(R.id.adv_header_pick_btn).getVisibility());
    }

    // AppActivity.settleConfrontationRewardSuccess: the confrontation reward of a fight
    private RewardInfo2 confrontationReward() {
        RewardInfo2 info = new RewardInfo2();
        info.amount = 80;
        info.subPosition = "subposition1";
        info.roundStats = new RewardInfo2.RoundStats(2);
        info.scene = "popfight";
        info.listener = game;
        return info;
    }

    @Test
    public void confrontationRewardShowsItsCoinsAndTicketsAndCloseAnswersTheGame() throws Exception {
        FightRewardOverDialog dialog = open(confrontationReward(), FightRewardOverDialog.class);
        // the rows come in one by one
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("80", text(dialog, R.id.reward_tip));
        assertEquals("2", text(dialog, R.id.tvRedPoint));
        dialog.dismiss();

        assertButtons(this::confrontationReward, FightRewardOverDialog.class,
                new int[]{R.id.adv_header_close_view}, new String[]{"added 0"});
    }

    // AppActivity.showEndLessGameOverWindow
    private RewardInfo2 endlessRound() {
        RewardInfo2 info = new RewardInfo2();
        info.amount = 50;
        info.scene = "popendless";
        info.cancelable = true;
        RewardInfo2.RoundStats stats = new RewardInfo2.RoundStats(123, 3, 200, 7, 2);
        stats.setNewMost(true);
        stats.setMostLength(123);
        stats.setLength(123);
        stats.setExtra("1");
        info.roundStats = stats;
        info.listener = game;
        return info;
    }

    @Test
    public void endlessShowsTheScoreAsDigitsWithTheNewRecordAndEachButtonAnswersTheGame() throws Exception {
        EndlessSettleDialog dialog = open(endlessRound(), EndlessSettleDialog.class);
        ViewGroup score = dialog.findViewById(R.id.llScore);
        assertEquals(3, score.getChildCount());
        int[] digits = {R.drawable.adv_score_1, R.drawable.adv_score_2, R.drawable.adv_score_3};
        for (int i = 0; i < 3; i++) {
            ImageView digit = (ImageView) score.getChildAt(i);
            assertEquals(digits[i], shadowOf(digit.getDrawable()).getCreatedFromResId());
        }
        assertEquals("3", text(dialog, R.id.tvRank));
        assertEquals("03:20", text(dialog, R.id.tvDuration));
        assertEquals("7", text(dialog, R.id.tvKill));
        assertEquals("历史最长", text(dialog, R.id.tv_tip1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_isNewMost).getVisibility());
        assertEquals("50", text(dialog, R.id.reward_tip));
        assertEquals("2", text(dialog, R.id.tvRedPoint));
        dialog.dismiss();

        assertButtons(this::endlessRound, EndlessSettleDialog.class,
                new int[]{R.id.adv_header_close_view, R.id.rl_again}, new String[]{"added 0", "added 1"});
    }

    // AppActivity.showGameOverWindow for the props mode
    private RewardInfo2 propsRound() {
        RewardInfo2 info = new RewardInfo2();
        info.amount = 30;
        info.scene = "poptoolend";
        info.cancelable = true;
        info.roundStats = new RewardInfo2.RoundStats(10, 1, 60, 2, 1);
        info.setProgress(new RewardInfo2.FightProgress());
        info.listener = game;
        return info;
    }

    @Test
    public void propsShowsTheRoundAndEachButtonAnswersTheGame() throws Exception {
        PropsSettleDialog dialog = open(propsRound(), PropsSettleDialog.class);
        assertEquals("1", text(dialog, R.id.tvRank));
        assertEquals("2", text(dialog, R.id.tvKill));
        assertEquals("30", text(dialog, R.id.reward_tip));
        assertEquals("1", text(dialog, R.id.tvRedPoint));
        dialog.dismiss();

        assertButtons(this::propsRound, PropsSettleDialog.class,
                new int[]{R.id.adv_header_close_view, R.id.rl_again}, new String[]{"added 0", "added 1"});
    }

    // AppActivity.showRedPacketGameOverWindow: 3 times the red packets, 5000 tickets in all
    private RewardInfo2 redPacketRound() {
        RewardInfo2 info = new RewardInfo2();
        info.amount = 200;
        info.total = 5000;
        info.scene = "popred";
        info.multipleText = "3倍领取";
        info.cancelable = true;
        info.totalYuan = 0.5;
        RewardInfo2.RoundStats stats = new RewardInfo2.RoundStats(40, 5, 90, 1, 6);
        stats.setMultiple(3);
        info.roundStats = stats;
        info.listener = game;
        return info;
    }

    @Test
    public void redPacketShowsTheMultipleAndTheTicketsAndCloseAnswersTheGame() throws Exception {
        SettleRedDialog dialog = open(redPacketRound(), SettleRedDialog.class);
        assertEquals("红包券x3", text(dialog, R.id.tv_redMultiple));
        assertEquals("200", text(dialog, R.id.reward_tip));
        String total = text(dialog, R.id.total_golds_tip);
        assertTrue(total, total.contains("5,000") && total.contains("≈0.50元"));
        // the light turns (a hundred 2-second turns), the red packet only pulses
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(201));
        View spin = dialog.findViewById(R.id.iv_anim_spin);
        View pulse = dialog.findViewById(R.id.iv_anim_scale);
        assertEquals(360f, spin.getRotation(), 0f);
        assertEquals(0f, pulse.getRotation(), 0f);
        dialog.dismiss();

        assertButtons(this::redPacketRound, SettleRedDialog.class,
                new int[]{R.id.adv_header_close_view}, new String[]{"added 0"});
    }

    // AppActivity.showAssembleTeamGameOverWindow
    private RewardInfo2 teamRound() {
        RewardInfo2 info = new RewardInfo2();
        info.amount = 60;
        info.scene = "popzd";
        info.cancelable = true;
        RewardInfo2.RoundStats stats = new RewardInfo2.RoundStats(2, 1, 90, 5, 4);
        stats.setMode(1);
        stats.setExtra("2");
        info.roundStats = stats;
        info.listener = game;
        return info;
    }

    @Test
    public void teamShowsScoreRankKillsAndDeathsAndEachButtonAnswersTheGame() throws Exception {
        ScoreSettleDialog dialog = open(teamRound(), ScoreSettleDialog.class);
        ViewGroup score = dialog.findViewById(R.id.llScore);
        assertEquals(2, score.getChildCount());
        assertEquals(R.drawable.adv_score_2,
                shadowOf(((ImageView) score.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.adv_ic_endfix_nd,
                shadowOf(((ImageView) score.getChildAt(1)).getDrawable()).getCreatedFromResId());
        assertEquals("1", text(dialog, R.id.tvRank));
        assertEquals("5", text(dialog, R.id.tvKill));
        assertEquals("死亡次数", text(dialog, R.id.tvColumnMid));
        assertEquals("2", text(dialog, R.id.tvDuration));
        assertEquals("+60", text(dialog, R.id.reward_tip));
        assertEquals("+4", text(dialog, R.id.tvRedPoint));
        assertEquals("确认领取", text(dialog, R.id.double_reward));
        dialog.dismiss();

        assertButtons(this::teamRound, ScoreSettleDialog.class,
                new int[]{R.id.adv_header_pick_btn, R.id.adv_header_close_view, R.id.rl_again},
                new String[]{"added 2", "added 0", "added 1"});
    }

    @Test
    public void doubleButtonPlaysTheScenesVideoAndTheGameHearsItWatched() throws Exception {
        List<Supplier<RewardInfo2>> rounds = Arrays.asList(this::fightRound, this::confrontationReward,
                this::endlessRound, this::propsRound, this::redPacketRound);
        List<Class<? extends BaseSettleDialog>> types = Arrays.asList(FightSettleDialog.class,
                FightRewardOverDialog.class, EndlessSettleDialog.class, PropsSettleDialog.class, SettleRedDialog.class);
        for (int i = 0; i < rounds.size(); i++) {
            game.heard.clear();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            BaseSettleDialog dialog = open(rounds.get(i).get(), types.get(i));
            dialog.findViewById(R.id.adv_header_double_btn).performClick();
            assertFalse(dialog.isShowing());

            RewardTestSupport.watchToTheEnd(activity);
            StandInServerRule.runMainUntil(() -> game.heard.size() == 2, 10000);
            assertEquals(types.get(i).getSimpleName(), Arrays.asList("added 3", "removed 0"), game.heard);
        }
    }

    @Test
    public void signInRewardShowsTheTicketsAndTotalsCloseOnlyClosesAndDoublePlaysTheVideo() throws Exception {
        // AppActivity.showAdWindow after a sign-in that gave 10 tickets
        final List<Integer> results = new java.util.ArrayList<>();
        RewardInfo2 info = new RewardInfo2();
        info.type = 2;
        info.amount = 10;
        info.total = 1234;
        info.totalYuan = 0.12;
        info.scene = "bigcheckin";
        info.cancelable = true;
        info.listener = new ItemRemoveListener() {
            @Override
            public void onItemRemoved(int type) {
                results.add(type);
            }
        };
        RewardSettleDialog dialog = open(info, RewardSettleDialog.class);
        assertEquals("10", text(dialog, R.id.reward_tip));
        String totals = text(dialog, R.id.total_golds_tip);
        assertTrue(totals, totals.contains("1,234") && totals.contains("≈0.12元"));
        // the tickets total is not shown again as coins
        assertEquals("", text(dialog, R.id.adv_header_tip_view));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.adv_header_double_btn).getVisibility());

        dialog.findViewById(R.id.adv_header_close_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(results.isEmpty());

        // asked again, the double button plays the sign-in video and the game hears it watched
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        open(info, RewardSettleDialog.class).findViewById(R.id.adv_header_double_btn).performClick();
        RewardTestSupport.watchToTheEnd(activity);
        StandInServerRule.runMainUntil(() -> !results.isEmpty(), 10000);
        assertEquals(java.util.Collections.singletonList(0), results);
    }

    @Test
    public void eachShowIsCountedUnderItsSceneAndASceneWithoutOneIsNot() throws Exception {
        open(fightRound(), FightSettleDialog.class).dismiss();
        StandInServerRule.runMainUntil(() -> !server.server().requests("/apppubliclogs/event").isEmpty(), 10000);
        StandInServer.Request show = server.server().requests("/apppubliclogs/event").get(0);
        assertEquals("1000049", show.param("entryid"));
        assertEquals("show", show.param("clicktype"));
        assertEquals("2", show.param("materialid"));

        // the team scene has no entry of its own: its dialog sends no count (the game counts it)
        server.server().reset();
        open(teamRound(), ScoreSettleDialog.class).dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.server().requests("/apppubliclogs/event").isEmpty());
    }

    @Test
    public void aSceneWithoutDialogIsRefused() {
        RewardInfo2 info = fightRound();
        info.scene = "popunknown";
        RewardDialogHelper.showDialogForNative(activity, info);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广告位不支持", ShadowToast.getTextOfLatestToast());
        assertTrue(game.heard.isEmpty());
    }
}
