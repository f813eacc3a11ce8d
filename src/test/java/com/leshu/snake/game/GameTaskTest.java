package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.GameEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.busniess.snake.activity.AppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Lua's achievement (the task dialog and receiving rewards) and the new-user tasks. */
@RunWith(RobolectricTestRunner.class)
public class GameTaskTest extends GameTestBase {

    private Dialog openTasks() throws Exception {
        AppActivity.achievement();
        StandInServerRule.runMainUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView list = d == null ? null : d.findViewById(R.id.taskRecyclerView);
            return list != null && list.getAdapter().getItemCount() == 5
                    && ((RecyclerView) d.findViewById(R.id.achieveRecyclerView)).getAdapter().getItemCount() == 4;
        }, 10000);
        return ShadowDialog.getLatestDialog();
    }

    private static View row(Dialog tasks, int position) {
        RecyclerView list = tasks.findViewById(R.id.taskRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String dailyStatus(Dialog tasks, int position) {
        return ((TextView) row(tasks, position).findViewById(R.id.status)).getText().toString();
    }

    private Dialog awaitDialogAfter(Dialog before) throws Exception {
        StandInServerRule.runMainUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aFinishedDailyTaskPaysAndOffersTheDoubleAndLaterTapsAreIgnored() throws Exception {
        user().todayGames = 1;
        Lua totals = new Lua();
        AppActivity.userInfo(totals.id);
        totals.await(1);
        Dialog tasks = openTasks();
        assertEquals(app.getString(R.string.get), dailyStatus(tasks, 1));

        View status = row(tasks, 1).findViewById(R.id.status);
        status.performClick();
        status.performClick();
        Dialog reward = awaitDialogAfter(tasks);

        assertEquals("100", ((TextView) reward.findViewById(R.id.gold)).getText().toString());
        assertEquals(View.GONE, reward.findViewById(R.id.lay_congratulations_ticket).getVisibility());
        JSONObject pushed = totals.awaitJson(2);
        assertEquals(100, pushed.getInt("gold"));
        assertEquals(100, user().gold);
        assertEquals(1, server.server().requests(GameEndpoints.DO_TASK).size());
        StandInServerRule.runMainUntil(() -> app.getString(R.string.has_get).equals(dailyStatus(tasks, 1)), 10000);

        click(reward.findViewById(R.id.close));
        assertFalse(reward.isShowing());
        // the claimed row, rebound, no longer claims
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        row(tasks, 1).findViewById(R.id.status).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        assertEquals(1, server.server().requests(GameEndpoints.DO_TASK).size());
    }

    @Test
    public void aReachedBoxPaysWithThePlainRewardDialog() throws Exception {
        user().received.add("1:1");
        Dialog tasks = openTasks();
        ViewGroup boxes = row(tasks, 0).findViewById(R.id.lay_need);
        shadowOf(Looper.getMainLooper()).idle();

        boxes.getChildAt(0).findViewById(R.id.icon).performClick();
        Dialog reward = awaitDialogAfter(tasks);

        assertEquals("100", ((TextView) reward.findViewById(R.id.gold)).getText().toString());
        assertEquals(100, user().gold);
        assertTrue(user().received.contains("2:101"));
        click(reward.findViewById(R.id.sure));
        assertFalse(reward.isShowing());
    }

    @Test
    public void newUserTasksGoToLuaAsTheServerSaysThem() throws Exception {
        user().totalGames = 1;
        Lua list = new Lua();
        AppActivity.newUserTaskList(list.id);
        JSONObject tasks = list.awaitJson(1);
        assertEquals(0, tasks.getInt("code"));
        assertEquals(1, tasks.getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("status"));
        assertTrue(list.released());

        Lua receive = new Lua();
        AppActivity.doNewUserTask(1, "n1", receive.id);
        assertEquals(50, receive.awaitJson(1).getJSONObject("data").getInt("ticket"));
        assertEquals(50, user().ticket);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        Lua again = new Lua();
        AppActivity.doNewUserTask(1, "n1", again.id);
        assertEquals(3, again.awaitJson(1).getInt("code"));
        assertEquals(50, user().ticket);
    }
}
