package com.pelraria.reward;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.support.branch.client.listener.ItemAddListener;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTRewardVideoActivity;
import com.fenvenex.shadow.ResourceIds;
import com.fenvenex.shadow.mediation.api.AdTemplateView;
import com.fenvenex.shadow.mediation.strategy.PollingConfigCache;
import com.fenvenex.shadow.mediation.strategy.PollingScheduler;
import com.leshu.snake.standin.AdsCoreEndpoints;
import com.leshu.snake.standin.StandInServerRule;
import com.qq.e.ads.rewardvideo.RewardVideoADActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * What the reward tests share: the app's start, a recording listener, finding the dialog and its ad,
 * the server's strategies and watching a video to its end.
 */
final class RewardTestSupport {

    private RewardTestSupport() {
    }

    /** The app as started from its manifest (SnakeApplication runs the app's and the ad layer's start). */
    static Application startApp() {
        Application app = RuntimeEnvironment.getApplication();
        // a device has been up for a while: a slot's first roll is not within its 500 ms limit
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        return app;
    }

    /** Records what the game's listener hears: "added n" (onItemAdded) and "removed n" (onItemRemoved). */
    static final class Recorder implements ItemAddListener {
        final List<String> heard = new CopyOnWriteArrayList<>();

        @Override
        public void onItemAdded(int type) {
            heard.add("added " + type);
        }

        @Override
        public void onItemRemoved(int type) {
            heard.add("removed " + type);
        }
    }

    /** Waits until a dialog of the given class is showing, and returns it. */
    static <T extends Dialog> T awaitDialog(final Class<T> type) throws InterruptedException {
        StandInServerRule.runMainUntil(() -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** The ad's picture in a dialog's template view, or null when no ad was drawn into it. */
    static ImageView adImage(AdTemplateView template) {
        View image = ((View) template).findViewById(ResourceIds.Id.adv_iv_image_media_cell_large);
        if (image instanceof ImageView && image.isShown() && ((ImageView) image).getDrawable() != null) {
            return (ImageView) image;
        }
        return null;
    }

    /**
     * The server publishes a strategy for a slot and the app's polling timer fires; waits until
     * the app has stored it.
     */
    static void publishStrategy(StandInServerRule server, final String strategyName, String... items)
            throws Exception {
        server.part(AdsCoreEndpoints.class).putStrategy(strategyName, true, items);
        final String plan = new org.json.JSONArray("[" + String.join(",", items) + "]").toString();
        Message tick = Message.obtain();
        tick.what = 1;
        PollingScheduler.getInstance().handleMessage(tick);
        StandInServerRule.runMainUntil(() -> {
            org.json.JSONObject config = PollingConfigCache.getInstance().getExtraJson();
            org.json.JSONObject position = config == null ? null : config.optJSONObject(strategyName);
            return position != null && plan.equals(String.valueOf(position.optJSONArray("plan")));
        }, 10000);
    }

    /** One source of a strategy's plan: adtype "E" is CSJ, "A" GDT. */
    static String item(String adtype, String advid) {
        return "{\"adtype\":\"" + adtype + "\",\"appid\":\"app-" + adtype + "\",\"advid\":\"" + advid
                + "\",\"numbers\":\"1\",\"weights\":\"100\"}";
    }

    /**
     * The user watches the reward video the app opened (the CSJ or the GDT player) to its end and
     * taps its close button.
     */
    static void watchToTheEnd(final Activity from) throws InterruptedException {
        final Intent[] started = new Intent[1];
        StandInServerRule.runMainUntil(() -> {
            started[0] = shadowOf(from).getNextStartedActivity();
            if (started[0] == null) {
                started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return started[0] != null;
        }, 10000);
        boolean csj = TTRewardVideoActivity.class.getName().equals(started[0].getComponent().getClassName());
        ActivityController<? extends Activity> player = csj
                ? Robolectric.buildActivity(TTRewardVideoActivity.class, started[0]).setup()
                : Robolectric.buildActivity(RewardVideoADActivity.class, started[0]).setup();
        View close = player.get().getWindow().getDecorView()
                .findViewWithTag(csj ? TTRewardVideoActivity.TAG_CLOSE : RewardVideoADActivity.TAG_CLOSE);
        shadowOf(Looper.getMainLooper()).idleFor(TTRewardVideoActivity.VIDEO_SECONDS + 1, TimeUnit.SECONDS);
        close.performClick();
        player.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
