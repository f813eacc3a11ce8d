package com.fenvenex.shadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.TransitionDrawable;
import android.os.Message;
import android.support.branch.BranchInitializer;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialInfo;
import com.fenvenex.shadow.mediation.source.SimpleListener;
import com.fenvenex.shadow.mediation.source.ViewMaterial;
import com.fenvenex.shadow.mediation.strategy.PollingConfigCache;
import com.fenvenex.shadow.mediation.strategy.PollingScheduler;
import com.fenvenex.shadow.mediation.view.CountdownCloseView;
import com.fenvenex.shadow.mediation.view.ViewListener;
import com.fenvenex.shadow.util.SpUtils;
import com.fenvenex.shadow.widget.EmbeddedMaterialView;
import com.leshu.snake.standin.AdsCoreEndpoints;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.busniess.snake.view.EmbeddedImageSlotHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The mediation layer as the game and the pages use it: strategy polling, loads by slot name,
 * the fallback source, its reports, rendering into the template views.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the mediation keeps process-wide state (polling schedule, caches)
@Config(instrumentedPackages = {"com.fenvenex.shadow"})
public class AdsMediationTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a device has been up for a while: the first roll of a slot is not within its 500 ms limit
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // the app's own start steps before the ads: context, config, URLs, account
        com.pelraria.common.init.AppInitializer.initialize(app);
        BranchInitializer.init(app);
    }

    /** The polling timer fires; waits until the strategy is stored. */
    private void pollStrategy(final String strategyName) throws InterruptedException {
        Message tick = Message.obtain();
        tick.what = 1;
        // a poll of the test before whose reply was dropped with that test's main looper would
        // otherwise still count as pending (each test is a new process for the app)
        try {
            java.lang.reflect.Field requesting = PollingScheduler.class.getDeclaredField("requesting");
            requesting.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicBoolean) requesting.get(PollingScheduler.getInstance())).set(false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        PollingScheduler.getInstance().handleMessage(tick);
        StandInServerRule.runMainUntil(() -> {
            org.json.JSONObject config = PollingConfigCache.getInstance().getExtraJson();
            return config != null && config.has(strategyName);
        }, 10000);
    }

    private StandInServer.Request awaitReport(final String path) throws InterruptedException {
        StandInServerRule.runMainUntil(() -> !server.server().requests(path).isEmpty(), 10000);
        return server.server().requests(path).get(0);
    }

    private static String item(String adtype, String appid, String advid, int numbers, int weights) {
        return "{\"adtype\":\"" + adtype + "\",\"appid\":\"" + appid + "\",\"advid\":\"" + advid
                + "\",\"numbers\":\"" + numbers + "\",\"weights\":\"" + weights + "\"}";
    }

    @Test
    public void slotWithNoLoadableSourceShowsFallbackAndReportsTheShow() throws Exception {
        // the server's strategy for the user-centre picture names a source type the app doesn't know
        server.part(AdsCoreEndpoints.class).putStrategy("snakeol_bigpicture_cash", true,
                item("Z", "app-1", "slot-1", 1, 100));
        pollStrategy("snakeol_bigpicture_cash");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        EmbeddedMaterialView template = new EmbeddedMaterialView(activity);
        parent.addView(template);
        activity.setContentView(parent);

        new EmbeddedImageSlotHelper().load(activity, template);

        StandInServer.Request show = awaitReport("/apppubliclogs/sdkshow");
        assertEquals("bighome", show.param("pagetype"));
        assertEquals("ABIGHOME", show.param("batch"));
        // the fallback creative is in the template's image cell
        ImageView image = (ImageView) template.findViewById(ResourceIds.Id.adv_iv_image_media_cell_large);
        assertNotNull(image);
        assertNotNull(image.getDrawable());
    }

    @Test
    public void polledStrategyIsStoredAndTheNextLoadFollowsIt() throws Exception {
        server.part(AdsCoreEndpoints.class).putStrategy("snakeol_sign_popup", true,
                item("E", "csj-app", "csj-slot-9", 3, 100));
        pollStrategy("snakeol_sign_popup");
        assertTrue(SpUtils.getString(app, "KEY_ADV_POLLING_JSON", "").contains("csj-slot-9"));
        assertEquals("1.0.9.1", awaitReport(AdsCoreEndpoints.STRATEGY_PATH).param("version"));

        final List<LoadMaterialError> errors = new ArrayList<>();
        MediationManager.loadTypeOne("bigcheckin", true, true, slot("bigcheckin"), new SimpleListener<ViewMaterial>() {
            @Override
            public void onError(LoadMaterialError error) {
                errors.add(error);
            }
        });

        // the one source of the polled plan is asked for (3 ads), not the built-in CSJ+GDT plan
        StandInServer.Request launch = awaitReport("/apppubliclogs/sdknewrequest");
        assertEquals("toutiaosdk", launch.param("platform"));
        assertEquals("3", launch.param("adcount"));
        assertEquals("bigcheckin", launch.param("pagetype"));
        assertEquals(1, server.server().requests("/apppubliclogs/sdknewrequest").size());
    }

    @Test
    public void loadedNativeAdIsRenderedIntoTheTemplate() throws Exception {
        // the server puts the app's own DSP ads on the user centre's picture slot
        server.part(AdsCoreEndpoints.class).putStrategy("snakeol_bigpicture_cash", true,
                item("4", "dsp-app", "dsp-slot-1", 1, 100));
        pollStrategy("snakeol_bigpicture_cash");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        final EmbeddedMaterialView template = new EmbeddedMaterialView(activity);
        parent.addView(template);
        activity.setContentView(parent);

        new EmbeddedImageSlotHelper().load(activity, template);

        StandInServerRule.runMainUntil(() -> template.getTitleView().getText().length() > 0, 20000);
        assertTrue(template.getTitleView().getText().toString().startsWith("广告"));
        final ImageView image = (ImageView) template.findViewById(ResourceIds.Id.adv_iv_image_media_cell_large);
        // the ad's big picture is fetched and shown in place of the placeholder
        StandInServerRule.runMainUntil(() -> showsLoadedImage(image), 20000);
        boolean bigPicture = false;
        for (StandInServer.Request r : server.server().requests("/dspapi/img.png")) {
            bigPicture |= "1".equals(r.param("big"));
        }
        assertTrue(bigPicture);
    }

    @Test
    public void aSecondLoadIsServedFromTheAdsAlreadyLoaded() throws Exception {
        // the DSP answers two ads for the achievement dialog's slot
        server.part(AdsCoreEndpoints.class).putStrategy("snakeol_achievement_task_popup", true,
                item("4", "dsp-app", "dsp-slot-2", 2, 100));
        pollStrategy("snakeol_achievement_task_popup");

        final List<ViewMaterial> shown = new ArrayList<>();
        SimpleListener<ViewMaterial> show = new SimpleListener<ViewMaterial>() {
            @Override
            public boolean accept(ViewMaterial material) {
                shown.add(material);
                return true;
            }
        };
        MediationManager.loadTypeOne("popcj", false, true, slot("popcj"), show);
        StandInServerRule.runMainUntil(() -> shown.size() == 1, 20000);
        // past the 500 ms limit of the slot
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        MediationManager.loadTypeOne("popcj", false, true, slot("popcj"), show);
        StandInServerRule.runMainUntil(() -> shown.size() == 2, 5000);

        assertTrue(shown.get(0) != shown.get(1));
        assertTrue(shown.get(1).isFromQueue());
        assertEquals(1, server.server().requests("/appnative/appcache").size());
        // the DSP reports its own ads: the mediation sends no request report for it
        assertTrue(server.server().requests("/apppubliclogs/sdknewrequest").isEmpty());
    }

    /** Glide fades from the placeholder to the loaded picture: the last layer is the picture. */
    private static boolean showsLoadedImage(ImageView image) {
        android.graphics.drawable.Drawable d = image.getDrawable();
        if (d instanceof TransitionDrawable) {
            TransitionDrawable t = (TransitionDrawable) d;
            d = t.getDrawable(t.getNumberOfLayers() - 1);
        }
        return d instanceof GlideBitmapDrawable;
    }

    @Test
    public void aSecondLoadOfASlotWithinHalfASecondIsRefused() throws Exception {
        final List<Integer> first = new ArrayList<>();
        final List<Integer> second = new ArrayList<>();
        MediationManager.loadTypeOne("popfight", true, true, slot("popfight"), new SimpleListener<ViewMaterial>() {
            @Override
            public void onError(LoadMaterialError error) {
                first.add(error.getCode());
            }
        });
        MediationManager.loadTypeOne("popfight", true, true, slot("popfight"), new SimpleListener<ViewMaterial>() {
            @Override
            public void onError(LoadMaterialError error) {
                second.add(error.getCode());
            }
        });
        StandInServerRule.runMainUntil(() -> !second.isEmpty(), 5000);
        assertEquals(java.util.Collections.singletonList(LoadMaterialError.ERROR_FREQUENCY_LIMIT), second);
        // the first one went on to ask its sources
        awaitReport("/apppubliclogs/sdknewrequest");
        assertFalse(first.contains(LoadMaterialError.ERROR_FREQUENCY_LIMIT));
    }

    private static MaterialInfo slot(String position) {
        MaterialInfo info = new MaterialInfo();
        info.setTitle(position);
        info.setUrl(position);
        info.setDesc("A" + position.toUpperCase());
        return info;
    }

    @Test
    public void countdownCloseViewCountsDownToItsCloseState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownCloseView close = new CountdownCloseView(activity);
        activity.setContentView(close);
        final List<Integer> ticks = new ArrayList<>();
        final boolean[] reset = {false};
        close.setListener(new ViewListener() {
            @Override
            public void onReset() {
                reset[0] = true;
            }

            @Override
            public void onStateChanged(int state) {
                ticks.add(state);
            }
        });

        close.start(3);
        assertFalse(close.isClickable());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        assertEquals(2, ticks.size());
        assertFalse(reset[0]);
        assertFalse(close.isClickable());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(reset[0]);
        assertTrue(close.isClickable());
        assertEquals(java.util.Arrays.asList(2, 1), ticks);
    }
}
