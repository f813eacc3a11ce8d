package com.leshu.snake.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.GameEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.busniess.snake.activity.AppActivity;
import com.pelraria.common.view.widget.dialog.SiginInDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Lua's sign: signing today, the reward dialog's double, and the sign-in dialog's back-sign. */
@RunWith(RobolectricTestRunner.class)
public class GameSignTest extends GameTestBase {

    private Lua totals() throws Exception {
        Lua totals = new Lua();
        AppActivity.userInfo(totals.id);
        totals.await(1);
        return totals;
    }

    @Test
    public void signingTodayPaysAndTheRewardDialogsVideoPaysAgain() throws Exception {
        Lua totals = totals();

        AppActivity.sign();
        Dialog reward = awaitSettleDialog(null);
        assertEquals(100, totals.awaitJson(2).getInt("gold"));
        assertTrue(user().signed[user().today()]);
        // the gold total on its own line only, in yuan cut from the whole number
        String coins = ((TextView) reward.findViewById(R.id.adv_header_tip_view)).getText().toString();
        assertTrue(coins, coins.endsWith(" 100≈0.01元"));
        assertEquals(View.GONE, reward.findViewById(R.id.total_golds_tip).getVisibility());

        click(reward.findViewById(R.id.adv_header_double_btn));
        watchVideo();
        assertEquals(200, totals.awaitJson(3).getInt("gold"));
        assertTrue(user().signDoubled[user().today()]);
        assertEquals(200, user().gold);
    }

    @Test
    public void theSignDialogBackSignsAMissedDayAfterAVideo() throws Exception {
        // the cycle began two days ago; day 1 was signed, day 2 missed, day 3 is today
        GameEndpoints.User u = user();
        u.cycleStart.add(Calendar.DAY_OF_MONTH, -2);
        u.signed[0] = true;
        Lua totals = totals();
        AppActivity.sign();
        click(awaitSettleDialog(null).findViewById(R.id.adv_header_close_view));

        AppActivity.sign();
        StandInServerRule.runMainUntil(() -> ShadowDialog.getLatestDialog() instanceof SiginInDialog, 10000);
        Dialog signs = ShadowDialog.getLatestDialog();
        RecyclerView days = signs.findViewById(R.id.recyclerView);
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, days.getAdapter().getItemCount());
        View dayTwo = days.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("第2天", ((TextView) dayTwo.findViewById(R.id.title)).getText().toString());

        click(dayTwo.findViewById(R.id.draw));
        watchVideo();
        StandInServerRule.runMainUntil(() -> user().signed[1], 10000);
        assertEquals(50 + 200, user().ticket + user().gold);
        assertEquals(50, totals.awaitJson(3).getInt("ticket"));
        days.layout(0, 0, 1080, 2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, days.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.signined).getVisibility());

        click(signs.findViewById(R.id.iv_close));
        assertFalse(signs.isShowing());
    }
}
