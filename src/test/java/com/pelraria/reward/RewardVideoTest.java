package com.pelraria.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.branch.RewardVideoHelper;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.activity.XMRewardVideoActivity;
import com.leshu.snake.standin.DspEndpoints;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The game's reward videos (AppActivity.showAdVideo → RewardVideoHelper.showRewardVideoForNative):
 * the game's listener hears 0 for a video watched to its end, -2 for one given up before its end
 * and -1 when none can be shown.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the mediation keeps process-wide state (polling schedule, caches)
@Config(instrumentedPackages = {"com.pelraria.reward.sandbox"})
public class RewardVideoTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Activity game;
    private RewardTestSupport.Recorder listener;

    @Before
    public void setUp() {
        RewardTestSupport.startApp();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        listener = new RewardTestSupport.Recorder();
    }

    private void showAdVideo(String scene) {
        RewardInfo2 info = new RewardInfo2();
        info.scene = scene;
        info.listener = listener;
        RewardVideoHelper.showRewardVideoForNative(game, info);
    }

    @Test
    public void redPacketVideoWatchedToTheEndAnswersZero() throws Exception {
        showAdVideo("rewardvideored");
        RewardTestSupport.watchToTheEnd(game);

        StandInServerRule.runMainUntil(() -> !listener.heard.isEmpty(), 10000);
        assertEquals(Collections.singletonList("removed 0"), listener.heard);
        // the video's show was reported under its slot
        StandInServerRule.runMainUntil(() -> {
            for (StandInServer.Request r : server.server().requests("/apppubliclogs/sdkshow")) {
                if ("rewardvideored".equals(r.param("pagetype"))) {
                    return true;
                }
            }
            return false;
        }, 10000);
    }

    @Test
    public void aVideoThatCannotBeHadAnswersMinusOne() throws Exception {
        // the server's strategy names a CSJ slot without its code id: the SDK answers with an error
        RewardTestSupport.publishStrategy(server, "snakeol_skin_cash", RewardTestSupport.item("E", ""));

        showAdVideo("rewardvideoskin");
        StandInServerRule.runMainUntil(() -> {
            for (StandInServer.Request r : server.server().requests("/apppubliclogs/sdkreturn")) {
                if ("rewardvideoskin".equals(r.param("pagetype"))) {
                    return true;
                }
            }
            return false;
        }, 10000);
        // the video's wait for its sources runs out
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3600));

        StandInServerRule.runMainUntil(() -> !listener.heard.isEmpty(), 10000);
        assertEquals(Collections.singletonList("removed -1"), listener.heard);
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void theAppsOwnVideoGivenUpBeforeItsEndAnswersMinusTwo() throws Exception {
        // the server puts the app's own (DSP) video, the player with a close button, on the slot
        server.part(DspEndpoints.class).setVideoTemplate("4");
        RewardTestSupport.publishStrategy(server, "snakeol_skin_cash", RewardTestSupport.item("4", "dsp-skin"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));

        showAdVideo("rewardvideoskin");
        final Intent[] started = new Intent[1];
        StandInServerRule.runMainUntil(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null, 10000);
        XMRewardVideoActivity player = Robolectric.buildActivity(XMRewardVideoActivity.class, started[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));

        // the user closes it while it plays and gives the reward up
        player.findViewById(ResourceIds.Id.xm_vi_circle_progress).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.xm_tv_give_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(player.isFinishing());
        assertEquals(Collections.singletonList("removed -2"), listener.heard);
    }

    @Test
    public void aSceneWithoutVideoIsRefused() {
        showAdVideo("rewardvideonone");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广告位不支持", ShadowToast.getTextOfLatestToast());
        assertTrue(listener.heard.isEmpty());
    }
}
