package com.pelraria.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.branch.RewardVideoHelper;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The game's reward videos (AppActivity.showAdVideo → RewardVideoHelper.showRewardVideoForNative):
 * the game's listener hears 0 for a video watched to its end and -1 when none can be shown.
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
    public void aSceneWithoutVideoIsRefused() {
        showAdVideo("rewardvideonone");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广告位不支持", ShadowToast.getTextOfLatestToast());
        assertTrue(listener.heard.isEmpty());
    }
}
