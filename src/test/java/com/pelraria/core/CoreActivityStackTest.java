package com.pelraria.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.business.common.view.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Screens built on BaseActivity join the activity stack on create and leave it on destroy. */
@RunWith(RobolectricTestRunner.class)
public class CoreActivityStackTest {
    public static class GameScreen extends BaseActivity {
    }

    public static class RewardVideoScreen extends BaseActivity {
    }

    @Test
    public void theStackFollowsScreensAndSkipsClosedOnes() {
        ActivityController<GameScreen> game = Robolectric.buildActivity(GameScreen.class).setup();
        ActivityController<RewardVideoScreen> video = Robolectric.buildActivity(RewardVideoScreen.class).setup();
        String gameName = GameScreen.class.getCanonicalName();

        assertTrue(ActivityHelper.getCurrentActivity() == video.get());
        assertTrue(ActivityHelper.isActivityRunning(gameName));

        // a notice over a reward video closes the video and goes to the screen beneath
        ActivityHelper.closeRewardVideo(video.get());
        assertTrue(video.get().isFinishing());
        assertTrue(ActivityHelper.getCurrentActivity() == game.get());

        // a second launch finishes everything but itself
        ActivityController<RewardVideoScreen> relaunch = Robolectric.buildActivity(RewardVideoScreen.class).setup();
        ActivityHelper.finishAll(relaunch.get());
        assertTrue(game.get().isFinishing());
        assertFalse(relaunch.get().isFinishing());
        assertFalse(ActivityHelper.isActivityRunning(gameName));

        game.pause().stop().destroy();
        relaunch.pause().stop().destroy();
        video.pause().stop().destroy();
        assertNull(ActivityHelper.getCurrentActivity());
    }

    @Test
    public void theLoadingDialogShowsUntilDismissed() {
        ActivityController<GameScreen> controller = Robolectric.buildActivity(GameScreen.class).setup();
        GameScreen screen = controller.get();

        screen.showNonCancelableLoading();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        dialog.onBackPressed();
        assertTrue("not cancelable", dialog.isShowing());

        screen.dismissLoadingDialog();
        assertFalse(dialog.isShowing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        controller.pause().stop().destroy();
    }
}
