package com.pelraria.busniess.nativeh5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import butterknife.internal.DebouncingOnClickListener;

import com.leshu.snake.R;
import com.leshu.snake.standin.CoreEndpoints;
import com.leshu.snake.standin.H5Endpoints;
import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.nativeh5.view.widget.CommonWebView;
import com.pelraria.busniess.personalcenter.PersonalCenterActivity;
import com.pelraria.busniess.snake.activity.MainPigH5Activity;
import com.pelraria.busniess.snake.activity.MallActivity;
import com.pelraria.busniess.snake.activity.UserCenterActivity;
import com.qq.e.ads.rewardvideo.RewardVideoADActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * The page's calls into JsApi, made as the page's script makes them (window._dsbridge.call on the
 * bridge thread); the answers are the "javascript:" URLs the web view is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final List<Integer> events = new ArrayList<>();
    private final Observer observer = (o, arg) -> events.add(((AppEvent) arg).getType());
    private ActivityController<MainPigH5Activity> page;
    private MainPigH5Activity activity;
    private CommonWebView webView;

    @Before
    public void setUp() {
        // ButterKnife ignores clicks until the last click's view ran its re-enable runnable; a view
        // clicked in an earlier test before it was attached never does
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        H5Launcher.openUrl(host, UrlConfig.walletH5Url);
        page = Robolectric.buildActivity(MainPigH5Activity.class, shadowOf(host).getNextStartedActivity()).setup();
        activity = page.get();
        webView = (CommonWebView) ((ViewGroup) activity.findViewById(R.id.webViewContainer)).getChildAt(0);
        AppNotifier.getInstance().addObserver(observer);
    }

    @After
    public void tearDown() {
        AppNotifier.getInstance().deleteObserver(observer);
        activity.finish();
        page.destroy();
    }

    private ShadowWebView web() {
        return shadowOf((android.webkit.WebView) webView);
    }

    /** What the page's script does: window._dsbridge.call(method, JSON.stringify(args)). */
    private void js(String method, String args) throws Exception {
        Object bridge = web().getJavascriptInterface(CommonWebView.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        Thread javaBridge = new Thread(() -> {
            try {
                call.invoke(bridge, method, args);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "JavaBridge");
        javaBridge.start();
        javaBridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastJs() {
        return web().getLastLoadedUrl();
    }

    private void awaitJs(String prefix) throws InterruptedException {
        StandInServerRule.runMainUntil(() -> lastJs() != null && lastJs().startsWith(prefix), 10000);
    }

    /** The JS string literal of the callback's single argument. */
    private String argument(String prefix) throws Exception {
        String js = lastJs();
        String literal = js.substring(prefix.length(), js.length() - 1);
        return new JSONObject("{\"v\":" + literal + "}").getString("v");
    }

    private void login() throws Exception {
        String userinfos = "{\"code\":\"0\",\"data\":{\"user_id\":\"10001\",\"token\":\"lt-10001\","
                + "\"nickname\":\"小蛇\",\"invite_code\":\"SNAKE8\"}}";
        JSONObject params = new JSONObject().put("userinfos", userinfos).put("type", 1);
        js("setUserInfoAsync", new JSONObject().put("params", params).put("_dscbstub", "_dscb1").toString());
    }

    @Test
    public void navigationOpensPagesAndScreens() throws Exception {
        login();
        js("ToNewWebPage", "{\"params\":{\"url\":\"" + UrlConfig.inviteFriendH5Url + "\",\"showNavBar\":false}}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPigH5Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(UrlConfig.inviteFriendH5Url, next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("hideTitle", false));
        // the same page asked twice at once opens once
        js("ToNewWebPage", "{\"params\":{\"url\":\"" + UrlConfig.inviteFriendH5Url + "\"}}");
        assertNull(shadowOf(activity).getNextStartedActivity());

        // with the transition the new page does not slide in
        js("ToNewWebPage", "{\"params\":{\"url\":\"" + UrlConfig.makeMoneyH5Url + "\",\"showTransition\":true}}");
        assertEquals(UrlConfig.makeMoneyH5Url, shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        assertEquals(R.anim.slide_in_right_nomove, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        js("toExchangeMall", "{}");
        assertEquals(MallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        js("goUserCenter", "{}");
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // back from the user centre, the page can tell where the user went
        js("getCache", "{\"key\":\"page\",\"callback\":\"onPage\"}");
        assertEquals("javascript:onPage(\"userCenter\")", lastJs());

        js("goBindMobile", "{}");
        assertEquals(PersonalCenterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        js("ToOpenAppForPig", "{\"url\":\"othergame://open\"}");
        assertEquals("尚未安装该应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        js("goback", "{}");
        assertTrue(activity.isFinishing());

        // a link followed to an outside page leaves that page no bridge
        webView.loadUrl("https://news.example/a.html");
        js("goUserCenter", "{}");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void httpProxyAnswersThePageWithTheServersReply() throws Exception {
        login();
        String polling = ApiEndpoints.POLLING_URL;
        js("nativeRequestPost", new JSONObject().put("url", polling)
                .put("params", new JSONObject().put("lt", "lt-10001").toString()).put("callback", "onPost").toString());
        awaitJs("javascript:onPost(");
        JSONObject reply = new JSONObject(argument("javascript:onPost("));
        assertEquals(1, reply.getJSONObject("data").getInt("poll_count"));
        StandInServer.Request request = server.server().requests(H5Endpoints.POLLING_PATH).get(0);
        assertEquals("POST", request.method);
        assertEquals("lt-10001", request.form.get("lt"));

        js("nativeRequest", new JSONObject().put("url", polling)
                .put("params", new JSONObject().put("lt", "lt-10001").toString()).put("callback", "onGet").toString());
        awaitJs("javascript:onGet(");
        assertEquals(2, new JSONObject(argument("javascript:onGet(")).getJSONObject("data").getInt("poll_count"));
        assertEquals("GET", server.server().requests(H5Endpoints.POLLING_PATH).get(1).method);

        // v3 answers as the call's return value
        js("nativeRequest_v3", new JSONObject().put("url", polling).put("method", "POST")
                .put("params", new JSONObject().put("lt", "lt-10001")).put("_dscbstub", "_dscb7").toString());
        awaitJs("javascript:_dscb7(");
        assertEquals(3, new JSONObject(argument("javascript:_dscb7(")).getJSONObject("data").getInt("poll_count"));

        // a path the server does not know: the page's fail callback gets code -1
        js("nativeRequest_v2", new JSONObject().put("url", "https://api.example/no/such/path")
                .put("callback", "onOk").put("failCallback", "onFail").toString());
        awaitJs("javascript:onFail(");
        assertEquals(-1, new JSONObject(argument("javascript:onFail(")).getInt("code"));
    }

    @Test
    public void infoCallsAnswerWithTheAppsFacts() throws Exception {
        login();
        js("getNetwork", "{\"callback\":\"onNet\"}");
        assertTrue(lastJs(), lastJs().matches("javascript:onNet\\(\\{\"network\":-?\\d+\\}\\)"));

        js("getLogParameter", "{\"callback\":\"onLog\"}");
        JSONObject log = new JSONObject(lastJs().substring("javascript:onLog('".length(), lastJs().length() - 2));
        assertEquals("lt-10001", log.getString("login_token"));
        assertEquals("1", log.getString("logintype"));

        js("getInviteCode", "{\"callback\":\"onCode\"}");
        assertEquals("javascript:onCode('SNAKE8')", lastJs());

        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        js("ToGetAppInstallStatus", "{\"params\":{\"packageNames\":[\"com.tencent.mm\",\"com.tencent.mobileqq\"]}}");
        assertEquals("javascript:appStatusCallback({\"com.tencent.mm\":1,\"com.tencent.mobileqq\":0})", lastJs());

        js("webviewOnShow", "{\"callback\":\"onShow\"}");
        assertEquals("javascript:onShow(true)", lastJs());
    }

    @Test
    public void cacheKeepsThePagesValues() throws Exception {
        js("setCache", "{\"key\":\"level\",\"value\":\"7 \\\"gold\\\"\"}");
        js("getCache", "{\"key\":\"level\",\"callback\":\"onCache\"}");
        assertEquals("7 \"gold\"", argument("javascript:onCache("));

        js("removeCache", "{\"key\":\"level\"}");
        js("getCache", "{\"key\":\"level\"}");
        assertEquals("javascript:getCacheCallback(\"\")", lastJs());
    }

    @Test
    public void pollingDataReachesThePageWhenTheRequestEnds() throws Exception {
        login();
        js("getPollingData", "{\"callback\":\"onPolling\"}");
        awaitJs("javascript:onPolling(");
        JSONObject data = new JSONObject(lastJs().substring("javascript:onPolling(".length(), lastJs().length() - 1));
        assertEquals(H5Endpoints.POLLING_INTERVAL, data.getInt("interval"));
        assertEquals(1, data.getJSONObject("data").getInt("poll_count"));
        assertTrue(events.contains(24));
        assertEquals("lt-10001", server.server().requests(H5Endpoints.POLLING_PATH).get(0).param("lt"));
    }

    @Test
    public void statsReachTheReportEndpoints() throws Exception {
        js("uploadActivityLog", "{\"params\":{\"actentryid\":\"2000001\",\"entrytype\":\"page\","
                + "\"actid\":\"wallet\",\"materialid\":\"m1\",\"type\":\"click\"}}");
        StandInServer.Request event = server.server().awaitRequest(CoreEndpoints.REPORT_PATHS.get(0), 10000);
        assertEquals("2000001", event.param("entryid"));
        assertEquals("click", event.param("clicktype"));

        js("dotStatisticsAsync", "{\"params\":{\"id\":\"wallet_show\",\"msg\":\"{\\\"n\\\":1}\"}}");
        StandInServer.Request dot = server.server().awaitRequest("/dot/buttons", 10000);
        assertEquals("wallet_show", dot.param("id"));
        assertEquals("{\"n\":1}", dot.param("msg"));
    }

    @Test
    public void copyPutsTextOnTheClipboard() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        js("copy", "{\"params\":{\"content\":\"来玩贪吃蛇\"}}");
        assertEquals("来玩贪吃蛇", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        login();
        js("copyInviteCode", "{}");
        assertEquals("SNAKE8", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void uiCallsShowWhatThePageAsks() throws Exception {
        js("showLoading", "{\"mask\":false}");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        js("hideLoading", "{}");
        assertFalse(loading.isShowing());

        js("alert", "{\"msg\":\"领取成功\"}");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        js("vibrator", "{\"callback\":\"onVibrate\"}");
        assertEquals("javascript:onVibrate()", lastJs());

        js("showTransition", "{\"callback\":\"onTransition\",\"params\":{\"duration\":300}}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("javascript:onTransition()", lastJs());
    }

    @Test
    public void userInfoFromThePageLogsIn() throws Exception {
        assertFalse(AccountManager.getInstance(activity).isLogin());
        login();
        assertEquals("javascript:_dscb1()", lastJs());
        assertTrue(AccountManager.getInstance(activity).isLogin());
        assertEquals("小蛇", AccountManager.getInstance(activity).getNickname());
        assertTrue(events.contains(12));

        js("inviteCodeSuccess", "{}");
        assertTrue(AccountManager.getInstance(activity).isInviteCodeBound());
    }

    @Test
    public void shareDialogSharesThePictureToWechat() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String content = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        JSONObject args = new JSONObject().put("callback", "onShare")
                .put("params", new JSONObject().put("content", content));
        // closed without sharing: the page hears the dialog is gone
        js("showShareDialog", args.toString());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onShare()", lastJs());

        js("showShareDialog", args.toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_wechat).performClick();
        assertFalse(dialog.isShowing());
        awaitJs("javascript:onShare(0)");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", share.getComponent().getClassName());
        Uri picUri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.leshu.snake.share.fileprovider", picUri.getAuthority());
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "bdd_invite_code"), "bdd_share_step_pic.jpg");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void shareWithoutQqSaysSoAndTellsThePage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        js("sharePigText", "{\"callback\":\"onShare\",\"params\":{\"content\":\"来玩\",\"type\":\"4\"}}");
        awaitJs("javascript:onShare(1)");
        assertEquals(activity.getString(R.string.no_install_qq), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageComesBackAsBase64() throws Exception {
        js("getBase64Img", new JSONObject().put("callback", "onImg").put("failCallback", "onImgFail")
                .put("params", new JSONObject().put("url", "https://h5.example/avatar/3.png")).toString());
        StandInServerRule.runMainUntil(() -> lastJs() != null && lastJs().startsWith("javascript:onImg"), 10000);
        assertTrue(lastJs(), lastJs().startsWith("javascript:onImg({\"img\":\""));
        String base64 = new JSONObject(lastJs().substring("javascript:onImg(".length(), lastJs().length() - 1)).getString("img");
        byte[] png = Base64.decode(base64, Base64.DEFAULT);
        assertEquals((byte) 0x89, png[0]);
        assertEquals('P', png[1]);

        js("getBase64Img", new JSONObject().put("callback", "onImg").put("failCallback", "onImgFail")
                .put("params", new JSONObject().put("url", "https://h5.example/avatar/none.png")).toString());
        awaitJs("javascript:onImgFail()");
    }

    @Test
    public void rewardVideoWatchedToTheEndAnswersThePage() throws Exception {
        js("excitationVideo", "{\"callback\":\"onVideo\",\"params\":{\"type\":\"rewardvideotask\"}}");
        StandInServerRule.runMainUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 15000);
        // the slot's strategy picks the ad SDK; each SDK has its own player, closed by Back once
        // the countdown has ended
        Intent player = shadowOf(activity).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(player.getComponent().getClassName()).asSubclass(Activity.class);
        Activity video = Robolectric.buildActivity(type, player).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(RewardVideoADActivity.VIDEO_SECONDS + 1));
        video.onBackPressed();
        awaitJs("javascript:onVideo(");
        assertEquals("javascript:onVideo({\"code\":0})", lastJs());
    }
}
