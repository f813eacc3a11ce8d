package com.fenvenex.dsp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.branch.config.AlwaysAllowFilter;
import android.support.branch.config.NativeApiUrls;
import android.support.branch.config.PassThroughMapper;
import android.support.branch.task.TaskAdapter2;
import android.support.branch.view.ViewFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.activity.XMLandingActivity;
import com.fenvenex.dsp.activity.XMRewardVideoActivity;
import com.fenvenex.dsp.interaction.NativeAdItem;
import com.fenvenex.dsp.interaction.RewardVideoItemImpl;
import com.fenvenex.dsp.render.TrackingReporter;
import com.fenvenex.shadow.ShadowSdk;
import com.fenvenex.shadow.impl.PresetParamsImpl;
import com.fenvenex.shadow.interfaces.ImageLoader;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.leshu.snake.standin.DspEndpoints;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.mooc.network.NetworkFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The DSP's jobs against the stand-in server: ad lists and a reward video loaded, the reward screen
 * played to its end, a download ad's click downloading (and resuming) and installing its app, a
 * plain ad's click opening the landing page, and the daily click limit.
 */
@RunWith(RobolectricTestRunner.class)
public class DspJobsTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Application app;
    private DspEndpoints dsp;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        dsp = server.part(DspEndpoints.class);
        // the SDK's singletons keep the first application they saw; each test has its own
        setStatic("com.fenvenex.dsp.AdSdkManager", "instance", null);
        setStatic("com.fenvenex.dsp.download.DownloadRecordStore", "records", null);
        setStatic("com.fenvenex.shadow.util.StorageUtils", "downloadPath", null);
        setStatic("com.fenvenex.shadow.ShadowSdk", "initialized", false);
        setStatic("com.fenvenex.shadow.lifecycle.ActivityTracker", "initialized", false);
        ((java.util.Map<?, ?>) getStatic("android.support.v4.content.FileProvider", "sCache")).clear();
        ShadowSdk.init(app);
        ShadowAdapter adapter = (ShadowAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ShadowAdapter.class}, (p, m, a) -> m.getReturnType() == boolean.class ? false : "");
        ImageLoader images = (ImageLoader) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ImageLoader.class}, (p, m, a) -> null);
        AdContext context = new AdContext.AdContextBuilder().setClickListener(images)
                .setTrackers(new TaskAdapter2())
                .setNetworkClient(NetworkFactory.newClient(app, null))
                .setExposureListener(new PresetParamsImpl(app))
                .setReporter(adapter)
                .setLoader(new PassThroughMapper())
                .setConfig(new ViewFactory())
                .setAdEvent(new NativeApiUrls())
                .setAdAction(new AlwaysAllowFilter())
                .setIsDsp(false).build();
        AdSdkManager.getInstance(app).init(context);
        setStatic("com.fenvenex.dsp.download.DownloadManager$InstanceHolder", "instance",
                newInstance("com.fenvenex.dsp.download.DownloadManager"));
        setStatic("com.fenvenex.dsp.interaction.ClickLimiter$InstanceHolder", "INSTANCE",
                newInstance("com.fenvenex.dsp.interaction.ClickLimiter"));
        // a phone with room for the download
        ShadowStatFs.registerStats(app.getFilesDir(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() throws Exception {
        // later tests start from an SDK that saw no application
        setStatic("com.fenvenex.dsp.AdSdkManager", "instance", null);
        setStatic("com.fenvenex.shadow.ShadowSdk", "initialized", false);
        setStatic("com.fenvenex.shadow.ShadowSdk", "context", null);
        setStatic("com.fenvenex.shadow.lifecycle.ActivityTracker", "initialized", false);
        setStatic("com.fenvenex.shadow.util.StorageUtils", "downloadPath", null);
    }

    @Test
    public void nativeListComesFromTheServerMadeForTheSlot() throws Exception {
        List<NativeAd> ads = loadNative("dsp_feed", 2);

        assertEquals(2, ads.size());
        assertEquals("广告1", ads.get(0).getTitle());
        assertEquals(TemplateType.TYPE_LARGE_IMAGE, ads.get(0).getType());
        assertEquals("https://native.example/dspapi/img.png?adv=dsp-1&big=1", ads.get(0).getImages().get(0).getSrc());
        assertTrue(ads.get(1).isDownloadable());
        StandInServer.Request request = server.server().requests(DspEndpoints.APPCACHE).get(0);
        assertEquals("2", request.param("adcount"));
        assertEquals("dspapp", request.param("appid"));
        JSONObject param = new JSONObject(request.param("paramjson"));
        assertEquals("dsp_feed", param.getString("slotid"));

    }

    @Test
    public void rewardVideoPlayedToItsEndGivesTheRewardWhenClosed() throws Exception {
        RewardVideoItemImpl ad = loadRewardVideo();
        List<String> events = new ArrayList<>();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.openLanding(host, listener(events));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(ad.getAdInfo().getVideoLink())),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        XMRewardVideoActivity screen = Robolectric.buildActivity(XMRewardVideoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("start"), events);
        TextView countdown = screen.findViewById(ResourceIds.Id.xm_tv_name);
        assertEquals("广告1", countdown.getText().toString());
        // the ad bar keeps to the bottom: the countdown above it shows
        assertTrue(screen.findViewById(ResourceIds.Id.xm_fl_bar).getTop()
                > screen.findViewById(ResourceIds.Id.xm_vi_circle_progress).getBottom());

        for (int i = 0; i < 6; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // played to the end: the end dialog offers the ad; its close button ends the screen
        assertEquals(Arrays.asList("start", "finish"), events);
        ShadowDialog.getLatestDialog().findViewById(ResourceIds.Id.xm_iv_close).performClick();

        assertEquals(Arrays.asList("start", "finish", "reward"), events);
        assertTrue(screen.isFinishing());
        awaitTrack("v12");
        awaitTrack("progress");
    }

    @Test
    public void downloadAdClickDownloadsItsAppInstallsItAndOpensItOnceInstalled() throws Exception {
        dsp.setDisplayKinds(DspEndpoints.KIND_DOWNLOAD);
        NativeAd ad = loadNative("dsp_feed", 1).get(0);
        TextView button = bind(ad);

        button.performClick();
        Intent install = awaitStartedActivity();

        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("content://com.leshu.snake.fileprovider", install.getData().toString().substring(0, 38));
        AdItem item = ((NativeAdItem) ad).getAdInfo();
        assertArrayEquals(dsp.apk(), Files.readAllBytes(new File(item.getUrlHash()).toPath()));
        assertEquals("dsp-1", server.server().requests(DspEndpoints.CLICK).get(0).param("adv"));
        awaitTrack("start_download", "clk-dsp-1");

        // the system says the package is installed: the app opens and the install is reported
        ComponentName main = new ComponentName(DspEndpoints.APK_PACKAGE, DspEndpoints.APK_PACKAGE + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + DspEndpoints.APK_PACKAGE)));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        awaitTrack("finish_install");
        awaitTrack("m27");
    }

    @Test
    public void aCutDownloadResumesFromWhereItStopped() throws Exception {
        dsp.setDisplayKinds(DspEndpoints.KIND_DOWNLOAD);
        NativeAd ad = loadNative("dsp_feed", 1).get(0);
        AdItem item = ((NativeAdItem) ad).getAdInfo();
        byte[] apk = dsp.apk();
        // what a download cut after 100 bytes leaves behind: the part file and its record
        File part = new File(item.getUrlHash() + ".download");
        part.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(apk, 0, 100);
        }
        JSONObject record = new JSONObject().put("rawUrl", item.getDownloadUrl()).put("totalBytes", apk.length)
                .put("currentBytes", 100).put("path", item.getUrlHash()).put("ts", System.currentTimeMillis());
        app.getSharedPreferences("xm_shadow_sp", Context.MODE_PRIVATE).edit()
                .putString("local_download_record", new JSONArray().put(record).toString()).commit();
        TextView button = bind(ad);

        button.performClick();
        Intent install = awaitStartedActivity();

        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("bytes=100-", server.server().requests(DspEndpoints.APK).get(0).header("Range"));
        assertArrayEquals(apk, Files.readAllBytes(new File(item.getUrlHash()).toPath()));
    }

    @Test
    public void plainAdClickOpensItsLandingPage() throws Exception {
        NativeAd ad = loadNative("dsp_feed", 1).get(0);
        TextView button = bind(ad);

        button.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        XMLandingActivity landing = Robolectric.buildActivity(XMLandingActivity.class, intent).setup().get();

        assertEquals(XMLandingActivity.class.getName(), intent.getComponent().getClassName());
        FrameLayout web = landing.findViewById(ResourceIds.Id.xm_web_container);
        assertEquals("https://native.example/dspapi/landing?adv=dsp-1",
                shadowOf((android.webkit.WebView) web.getChildAt(0)).getLastLoadedUrl());
        assertEquals("广告1", ((TextView) landing.findViewById(ResourceIds.Id.xm_tv_title)).getText().toString());
        awaitTrack("click");
    }

    @Test
    public void clickLimitRefusesPlainAdClicksPastTheDayLimit() throws Exception {
        app.getSharedPreferences("xm_shadow_sp", Context.MODE_PRIVATE).edit().putInt("key_dsp_click_limit", 3).commit();
        dsp.setDisplayKinds(DspEndpoints.KIND_LANDING);
        TextView button = bind(loadNative("dsp_feed", 1).get(0));

        for (int i = 0; i < 15; i++) {
            button.performClick();
            assertEquals(XMLandingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        button.performClick();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("你今天已经看了太多这类广告啦，请明天再来吧。", ShadowToast.getTextOfLatestToast());

    }

    private List<NativeAd> loadNative(String slot, int count) throws Exception {
        final List<NativeAd> got = new ArrayList<>();
        AdData params = new AdData();
        params.setVideoUrl(slot);
        params.setAppPackage("1");
        params.setAdType(1);
        AdResponse request = new AdResponse.Builder().setData(params).setErrorCode(count)
                .setMessage("dspapp").setDetail(slot).build();
        AdSdkManager.getInstance(app).getAdManager().loadAdList(request, new AdLoader.ListLoadCallback() {
            @Override
            public void onLoaded(List<NativeAd> list) {
                got.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        StandInServerRule.runMainUntil(() -> !got.isEmpty(), 5000);
        return got;
    }

    private RewardVideoItemImpl loadRewardVideo() throws Exception {
        final List<AdActionHandler> got = new ArrayList<>();
        AdData params = new AdData();
        params.setVideoUrl("dsp_reward");
        params.setAppPackage("2");
        params.setAdType(1);
        AdResponse request = new AdResponse.Builder().setData(params).setErrorCode(1)
                .setMessage("dspapp").setDetail("dsp_reward").build();
        AdSdkManager.getInstance(app).getAdManager().loadAd(request, new AdLoader.LoadCallback() {
            @Override
            public void onLoaded(AdActionHandler handler) {
                got.add(handler);
            }

            @Override
            public void onError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        StandInServerRule.runMainUntil(() -> !got.isEmpty(), 5000);
        return (RewardVideoItemImpl) got.get(0);
    }

    /** The ad shown in an activity with one button as its click view. */
    private TextView bind(NativeAd ad) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        TextView button = new TextView(activity);
        container.addView(button);
        activity.setContentView(container);
        ad.registerView(container, Collections.<View>singletonList(button), null, null);
        return button;
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        StandInServerRule.runMainUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits for the tracking URL of this event (with this click id, if given) to reach the server. */
    private void awaitTrack(String event, String... clickId) throws InterruptedException {
        StandInServerRule.runMainUntil(() -> {
            for (StandInServer.Request r : server.server().requests(DspEndpoints.TRACK)) {
                if (event.equals(r.param("ev")) && (clickId.length == 0 || clickId[0].equals(r.param("clk")))) {
                    return true;
                }
            }
            return false;
        }, 5000);
    }

    private static TrackingReporter.TrackingListener listener(final List<String> events) {
        return new TrackingReporter.TrackingListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onPause() {
                events.add("click");
            }

            @Override
            public void onReplay() {
                events.add("reward");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onClose() {
                events.add("error");
            }

            @Override
            public void onMute() {
                events.add("give up");
            }
        };
    }

    private static Object newInstance(String name) throws Exception {
        Constructor<?> c = Class.forName(name).getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static Object getStatic(String className, String field) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    private static void setStatic(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }
}
