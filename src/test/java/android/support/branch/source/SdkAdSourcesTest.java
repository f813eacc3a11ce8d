package android.support.branch.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.os.Message;
import android.support.branch.BannerLoader;
import android.support.branch.BranchInitializer;
import android.support.branch.source.csjad.CSJRewardVideoSource;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.ots.flavor.gdt.GdtRewardVideoMaterial;
import com.bytedance.sdk.openadsdk.TTRewardVideoActivity;
import com.fenvenex.shadow.ResourceIds;
import com.fenvenex.shadow.ShadowSdk;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.RewardVideoCallback;
import com.fenvenex.shadow.mediation.source.FullScreenMaterial;
import com.fenvenex.shadow.mediation.source.IntFlag;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.MaterialInfo;
import com.fenvenex.shadow.mediation.source.RewardVideoError;
import com.fenvenex.shadow.mediation.source.SimpleListener;
import com.fenvenex.shadow.mediation.strategy.PollingConfigCache;
import com.fenvenex.shadow.mediation.strategy.PollingScheduler;
import com.fenvenex.shadow.widget.EmbeddedMaterialView;
import com.leshu.snake.R;
import com.leshu.snake.standin.AdsCoreEndpoints;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.busniess.snake.view.EmbeddedImageSlotHelper;
import com.qq.e.ads.rewardvideo.RewardVideoADActivity;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The CSJ and GDT sources as the game and the pages reach them: loads by slot name through the
 * mediation, under the server's strategy or the built-in plans, rendered into the app's template,
 * and reward videos played to their reward.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the mediation and the SDKs keep process-wide state
@Config(instrumentedPackages = {"com.fenvenex.shadow", "com.android.ots.flavor"})
public class SdkAdSourcesTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each test's application is a new process: the ad SDK layer watches its activities anew
        // (the DSP SDK's manager, which starts the watch first, keeps the first test's application)
        for (Class<?> started : new Class<?>[]{ShadowSdk.class, ActivityTracker.class}) {
            java.lang.reflect.Field initialized = started.getDeclaredField("initialized");
            initialized.setAccessible(true);
            initialized.setBoolean(null, false);
        }
        ActivityTracker.init(app);
        com.pelraria.common.init.AppInitializer.initialize(app);
        // the ad layer's start: the DSP SDK, the mediation with its loaders, the CSJ SDK
        BranchInitializer.init(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the app has been up a while: a slot's loads closer than 500 ms to the start are refused
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * The server publishes the strategy and the polling timer fires; waits until it is stored (in
     * place of an earlier test's strategy of the same name).
     */
    private void publishStrategy(final String strategyName, String... items) throws Exception {
        server.part(AdsCoreEndpoints.class).putStrategy(strategyName, true, items);
        final String plan = new org.json.JSONArray("[" + String.join(",", items) + "]").toString();
        final long[] lastTick = {0};
        StandInServerRule.runMainUntil(() -> {
            // the timer fires again each second until the strategy is stored: the first poll of a
            // test in a new sandbox may still go to the previous sandbox's server state
            if (System.currentTimeMillis() - lastTick[0] > 1000) {
                lastTick[0] = System.currentTimeMillis();
                pollNow();
            }
            org.json.JSONObject config = PollingConfigCache.getInstance().getExtraJson();
            org.json.JSONObject position = config == null ? null : config.optJSONObject(strategyName);
            return position != null && plan.equals(String.valueOf(position.optJSONArray("plan")));
        }, 10000);
    }

    /**
     * The polling timer fires. A poll of the test before whose reply was dropped with that test's
     * main looper would otherwise still count as pending (each test is a new process for the app).
     */
    private static void pollNow() {
        try {
            java.lang.reflect.Field requesting = PollingScheduler.class.getDeclaredField("requesting");
            requesting.setAccessible(true);
            ((java.util.concurrent.atomic.AtomicBoolean) requesting.get(PollingScheduler.getInstance())).set(false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Message tick = Message.obtain();
        tick.what = 1;
        PollingScheduler.getInstance().handleMessage(tick);
    }

    private static String item(String adtype, String advid) {
        return item(adtype, advid, 1);
    }

    private static String item(String adtype, String advid, int numbers) {
        return "{\"adtype\":\"" + adtype + "\",\"appid\":\"app-" + adtype + "\",\"advid\":\"" + advid
                + "\",\"numbers\":\"" + numbers + "\",\"weights\":\"100\"}";
    }

    /** The first report to path whose field has that value (a test's reports, not a late one of the test before). */
    private StandInServer.Request awaitReport(final String path, final String field, final String value)
            throws InterruptedException {
        final StandInServer.Request[] found = new StandInServer.Request[1];
        StandInServerRule.runMainUntil(() -> {
            for (StandInServer.Request r : server.server().requests(path)) {
                if (value.equals(r.param(field))) {
                    found[0] = r;
                    return true;
                }
            }
            return false;
        }, 10000);
        return found[0];
    }

    /** The user-centre picture slot (bighome) as UserCenterActivity loads it into its template. */
    private EmbeddedMaterialView loadBigHome() {
        return loadBigHome(activity);
    }

    private EmbeddedMaterialView loadBigHome(Activity activity) {
        FrameLayout parent = new FrameLayout(activity);
        EmbeddedMaterialView template = new EmbeddedMaterialView(activity);
        parent.addView(template);
        activity.setContentView(parent);
        new EmbeddedImageSlotHelper().load(activity, template);
        return template;
    }

    private List<FullScreenMaterial> loadRewardVideo(String position) throws InterruptedException {
        final List<FullScreenMaterial> loaded = new ArrayList<>();
        final List<LoadMaterialError> errors = new ArrayList<>();
        MaterialInfo info = new MaterialInfo();
        info.setUrl(position);
        info.setTitle(position);
        info.setDesc("A" + position.toUpperCase());
        MediationManager.loadTypeTwo(position, false, true, info, new SimpleListener<FullScreenMaterial>() {
            @Override
            public boolean accept(FullScreenMaterial material) {
                loaded.add(material);
                return true;
            }

            @Override
            public void onError(LoadMaterialError error) {
                errors.add(error);
            }
        });
        StandInServerRule.runMainUntil(() -> !loaded.isEmpty() || !errors.isEmpty(), 10000);
        return loaded;
    }

    /** A reward callback recording what the game hears. */
    private static class Rewards implements RewardVideoCallback {
        final List<Boolean> rewards = new ArrayList<>();
        final List<RewardVideoError> errors = new ArrayList<>();

        @Override
        public void onReward(IntFlag flag) {
            rewards.add(flag.isActive());
        }

        @Override
        public void onError(RewardVideoError error) {
            errors.add(error);
        }
    }

    /** Plays the SDK's player the app started to its end and taps its close button. */
    private ActivityController<? extends Activity> playToTheEnd(Class<? extends Activity> player, Intent started,
                                                               String closeTag) {
        assertNotNull(started);
        assertEquals(player.getName(), started.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(player, started).setup();
        View close = controller.get().getWindow().getDecorView().findViewWithTag(closeTag);
        assertEquals(View.GONE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(TTRewardVideoActivity.VIDEO_SECONDS + 1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(controller.get().isFinishing());
        return controller.pause().stop().destroy();
    }

    @Test
    public void csjFeedSlotShowsTheCsjAdInTheTemplate() throws Exception {
        publishStrategy("snakeol_bigpicture_cash", item("E", "csj-bighome"));

        EmbeddedMaterialView template = loadBigHome();

        StandInServer.Request show = awaitReport("/apppubliclogs/sdkshow", "adtitle", "广告 csj-bighome #1");
        assertEquals("toutiaosdk", show.param("platform"));
        assertEquals("bighome", show.param("pagetype"));
        assertTrue(show.param("iconurl").endsWith("csj_bighome_0_icon.png"));
        // the ad's title and the CSJ mark are in the template
        assertEquals("广告 csj-bighome #1", template.getTitleView().getText().toString());
        ImageView label = template.getMediaView().getLabelView();
        assertEquals(R.drawable.adv_logo_ss_plus, shadowOf(label.getDrawable()).getCreatedFromResId());
        // the ad's own picture fades in over the placeholder
        ImageView image = (ImageView) template.findViewById(ResourceIds.Id.adv_iv_image_media_cell_large);
        StandInServerRule.runMainUntil(() -> image.getDrawable() instanceof TransitionDrawable, 10000);
    }

    @Test
    public void gdtNativeSlotShowsTheGdtAdInTheTemplate() throws Exception {
        publishStrategy("snakeol_bigpicture_cash", item("A", "gdt-bighome"));

        EmbeddedMaterialView template = loadBigHome();

        StandInServer.Request show = awaitReport("/apppubliclogs/sdkshow", "adtitle", "广告 gdt-bighome #1");
        assertEquals("gdtsdk", show.param("platform"));
        // bound through the SDK's container, without the SDK's own mark
        assertTrue(template.getWrapper() instanceof com.qq.e.ads.nativ.widget.NativeAdContainer);
        View last = template.getWrapper().getChildAt(template.getWrapper().getChildCount() - 1);
        assertTrue(!(last instanceof ImageView));
        ImageView label = template.getMediaView().getLabelView();
        assertEquals(R.drawable.adv_logo_gdt_plus, shadowOf(label.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dspSlotsLoadTheAppsOwnAdsFromItsServerThroughTheMediation() throws Exception {
        publishStrategy("snakeol_bigpicture_cash", item("1", "dsp-bighome"));
        EmbeddedMaterialView template = loadBigHome();
        StandInServerRule.runMainUntil(() -> template.getTitleView().getText().length() > 0, 10000);
        // the first ad of the list the DSP's server made for the request
        assertEquals("广告1", template.getTitleView().getText().toString());
        assertTrue(!server.server().requests(com.leshu.snake.standin.DspEndpoints.UNION).isEmpty());

        publishStrategy("snakeol_revive_cash", item("1", "dsp-revive"));
        List<FullScreenMaterial> loaded = loadRewardVideo("rewardvideorevi");
        assertTrue(loaded.get(0) instanceof android.support.branch.source.adapter.DspRewardVideoAd);
    }

    @Test
    public void failedCsjLoadEndsInTheFallbackPicture() throws Exception {
        // the strategy names a CSJ slot without its code id: the SDK answers with an error
        publishStrategy("snakeol_bigpicture_cash", item("E", ""));

        EmbeddedMaterialView template = loadBigHome();

        StandInServer.Request finish = awaitReport("/apppubliclogs/sdkreturn", "platform", "toutiaosdk");
        assertEquals("code id is empty", finish.param("errormessage"));
        // the fallback source's picture is shown and reported
        awaitReport("/apppubliclogs/sdkshow", "gametype", "hdbottom");
        ImageView image = (ImageView) template.findViewById(ResourceIds.Id.adv_iv_image_media_cell_large);
        assertEquals(R.drawable.default_dialog_bg_zhangyu1, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void csjRewardVideoPlaysAndRewardsOnceWhenClosed() throws Exception {
        // the built-in plan of the skin video has only a CSJ slot
        publishStrategy("unrelated_strategy");
        List<FullScreenMaterial> loaded = loadRewardVideo("rewardvideoskin");
        assertTrue(loaded.get(0) instanceof CSJRewardVideoSource);

        Rewards rewards = new Rewards();
        loaded.get(0).showFullScreen(activity, rewards);
        playToTheEnd(TTRewardVideoActivity.class, shadowOf(activity).getNextStartedActivity(),
                TTRewardVideoActivity.TAG_CLOSE);

        assertEquals(java.util.Collections.singletonList(true), rewards.rewards);
        assertTrue(rewards.errors.isEmpty());
        awaitReport("/apppubliclogs/sdkshow", "pagetype", "rewardvideoskin");
    }

    @Test
    public void gdtRewardVideoPlaysAndRewardsWhenClosed() throws Exception {
        publishStrategy("snakeol_revive_cash", item("A", "gdt-revive"));
        List<FullScreenMaterial> loaded = loadRewardVideo("rewardvideorevi");
        assertTrue(loaded.get(0) instanceof GdtRewardVideoMaterial);

        Rewards rewards = new Rewards();
        loaded.get(0).showFullScreen(activity, rewards);
        playToTheEnd(RewardVideoADActivity.class, shadowOf(app).getNextStartedActivity(),
                RewardVideoADActivity.TAG_CLOSE);

        assertEquals(java.util.Collections.singletonList(true), rewards.rewards);
        assertTrue(rewards.errors.isEmpty());
    }

    @Test
    public void csjTemplateSlotShowsTheAdTheSdkDrew() throws Exception {
        // adtype "o": the CSJ express (template) ad
        publishStrategy("snakeol_bigpicture_cash", item("o", "csj-express"));

        EmbeddedMaterialView template = loadBigHome();

        awaitReport("/apppubliclogs/sdkshow", "platform", "toutiaosdk");
        android.view.ViewGroup rendered = template.getTemplateRenderContainer();
        assertEquals(View.VISIBLE, rendered.getVisibility());
        assertEquals(1, rendered.getChildCount());
        assertTrue(hasText(rendered.getChildAt(0), "广告 csj-express #1"));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof android.widget.TextView) {
            return text.equals(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Loads the slot twice: the first load shows the batch's first ad, the second the app ad it queued. */
    private EmbeddedMaterialView loadQueuedAppAd(String adtype, String advid, String platform) throws Exception {
        publishStrategy("snakeol_bigpicture_cash", item(adtype, advid, 2));
        loadBigHome();
        awaitReport("/apppubliclogs/sdkshow", "adtitle", "广告 " + advid + " #1");
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);

        Activity again = Robolectric.buildActivity(Activity.class).setup().get();
        EmbeddedMaterialView template = loadBigHome(again);
        assertEquals(platform, awaitReport("/apppubliclogs/sdkshow", "adtitle", "应用 " + advid + " #2").param("platform"));
        return template;
    }

    @Test
    public void csjAppAdDownloadsWhenTappedAndTheTemplateFollows() throws Exception {
        EmbeddedMaterialView template = loadQueuedAppAd("E", "csj-app", "toutiaosdk");
        android.widget.TextView action = template.getActionButton();
        assertEquals("立即下载", action.getText().toString());

        action.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertEquals("立即安装", action.getText().toString());
        // the download's start and end are reported
        awaitReport("/apppubliclogs/sdkreport", "followpath", "1001");
        assertEquals("toutiaosdk", awaitReport("/apppubliclogs/sdkreport", "followpath", "1002").param("platform"));
    }

    @Test
    public void gdtAppAdDownloadsWhenTappedAndTheTemplateFollows() throws Exception {
        EmbeddedMaterialView template = loadQueuedAppAd("A", "gdt-app", "gdtsdk");
        android.widget.TextView action = template.getActionButton();
        assertEquals("立即下载", action.getText().toString());

        action.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);

        assertEquals("立即安装", action.getText().toString());
        awaitReport("/apppubliclogs/sdkreport", "followpath", "1001");
        awaitReport("/apppubliclogs/sdkreport", "followpath", "1002");
    }

    /** the windows of the activity (its own and those added over it) */
    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
    }

    /** The mini-game page asks for its banner (JsApi.showBanner) and later hides it. */
    private List<View> showBanner(BannerLoader banner) throws Exception {
        banner.loadBanner(new org.json.JSONObject("{\"params\":{\"position\":\"bannerpt\"}}"), null);
        StandInServerRule.runMainUntil(() -> windowViews().size() > 1, 10000);
        return windowViews();
    }

    @Test
    public void csjBannerFloatsOverTheGameAndGoesWhenHidden() throws Exception {
        publishStrategy("qmpig_jigsaw_banner", item("E", "csj-banner"));
        BannerLoader banner = new BannerLoader(activity);

        List<View> windows = showBanner(banner);

        View strip = windows.get(windows.size() - 1);
        assertTrue(hasText(strip, "广告 csj-banner #1"));
        awaitReport("/apppubliclogs/sdkshow", "platform", "toutiaosdk");
        banner.onBannerHidden(new org.json.JSONObject(), null);
        assertEquals(1, windowViews().size());
    }

    @Test
    public void gdtBannerFloatsOverTheGameAndGoesWhenHidden() throws Exception {
        publishStrategy("qmpig_jigsaw_banner", item("A", "gdt-banner"));
        BannerLoader banner = new BannerLoader(activity);

        List<View> windows = showBanner(banner);

        View strip = windows.get(windows.size() - 1);
        assertTrue(hasText(strip, "广告 gdt-banner #1"));
        awaitReport("/apppubliclogs/sdkshow", "platform", "gdtsdk");
        banner.onBannerHidden(new org.json.JSONObject(), null);
        assertEquals(1, windowViews().size());
    }

    @Test
    public void csjRewardIsGivenOnceWhenThePlayerGoesWithoutItsCloseButton() throws Exception {
        publishStrategy("unrelated_strategy");
        List<FullScreenMaterial> loaded = loadRewardVideo("rewardvideoskin");
        Rewards rewards = new Rewards();
        loaded.get(0).showFullScreen(activity, rewards);
        ActivityController<TTRewardVideoActivity> player = Robolectric.buildActivity(TTRewardVideoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        // the system ends the player (e.g. the task is cleared): the app's activity watch rewards
        player.pause().stop().destroy();

        assertEquals(java.util.Collections.singletonList(true), rewards.rewards);
    }

    @Test
    public void csjBannerClosedByTheUserLeavesTheWindow() throws Exception {
        publishStrategy("qmpig_jigsaw_banner", item("E", "csj-banner"));
        List<View> windows = showBanner(new BannerLoader(activity));
        View strip = windows.get(windows.size() - 1);

        // the banner's close button asks why; the user picks a reason
        View close = findByDescription(strip, "关闭");
        close.performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, windowViews().size());
    }

    @Test
    public void gdtBannerClosedByTheUserLeavesTheWindow() throws Exception {
        publishStrategy("qmpig_jigsaw_banner", item("A", "gdt-banner"));
        List<View> windows = showBanner(new BannerLoader(activity));

        findByDescription(windows.get(windows.size() - 1), "关闭").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, windowViews().size());
    }

    private static View findByDescription(View view, String description) {
        if (description.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByDescription(group.getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void csjDrawSlotGivesTheSdkVideoView() throws Exception {
        // adtype "K": the CSJ draw (portrait video) ad
        publishStrategy("snakeol_bigpicture_cash", item("K", "csj-draw"));
        final List<com.fenvenex.shadow.mediation.source.ViewMaterial> loaded = new ArrayList<>();
        MaterialInfo info = new MaterialInfo();
        info.setTitle("bighome");
        info.setUrl("bighome");
        info.setDesc("ABIGHOME");
        MediationManager.loadTypeOne("bighome", true, true, info,
                new SimpleListener<com.fenvenex.shadow.mediation.source.ViewMaterial>() {
                    @Override
                    public boolean accept(com.fenvenex.shadow.mediation.source.ViewMaterial material) {
                        loaded.add(material);
                        return true;
                    }
                });
        StandInServerRule.runMainUntil(() -> !loaded.isEmpty(), 10000);

        com.fenvenex.shadow.mediation.source.ViewMaterial draw = loaded.get(0);
        assertTrue(draw instanceof android.support.branch.source.csjad.CsjDrawAdSource);
        assertEquals(com.fenvenex.shadow.mediation.Codes.DRAW_VIDEO, draw.getAdType());
        View video = draw.createView(activity);
        FrameLayout screen = new FrameLayout(activity);
        screen.addView(video);
        activity.setContentView(screen);
        List<View> views = java.util.Collections.singletonList(video);
        draw.registerViews(activity, screen, views, views);

        StandInServer.Request show = awaitReport("/apppubliclogs/sdkshow", "adtitle", "广告 csj-draw #1");
        assertEquals("toutiaosdk", show.param("platform"));
    }
}
