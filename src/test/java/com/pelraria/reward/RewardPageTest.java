package com.pelraria.reward;

import static com.pelraria.reward.RewardTestSupport.adImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.leshu.snake.R;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.nativeh5.view.widget.CommonWebView;
import com.pelraria.busniess.snake.activity.MainPigH5Activity;
import com.pelraria.common.view.widget.dialog.RewardSettleDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.time.Duration;

/**
 * A web page's reward dialog and banner (JsApi excitationDialog, showBanner, hideBanner), called
 * as the page's script calls them; the page hears back through the "javascript:" URLs the web
 * view is handed. (The page's reward video is WebBridgeTest's.)
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the mediation keeps process-wide state (polling schedule, caches)
@Config(instrumentedPackages = {"com.pelraria.reward.sandbox"})
public class RewardPageTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private ActivityController<MainPigH5Activity> controller;
    private MainPigH5Activity page;
    private CommonWebView webView;

    @Before
    public void setUp() {
        RewardTestSupport.startApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        H5Launcher.openUrl(host, UrlConfig.walletH5Url);
        controller = Robolectric.buildActivity(MainPigH5Activity.class, shadowOf(host).getNextStartedActivity()).setup();
        page = controller.get();
        webView = (CommonWebView) ((ViewGroup) page.findViewById(R.id.webViewContainer)).getChildAt(0);
    }

    @After
    public void tearDown() {
        page.finish();
        controller.destroy();
    }

    /**
     * What the page's script does: window._dsbridge.call(method, JSON.stringify(args)), for each
     * method and args pair in turn.
     */
    private void js(String... methodsAndArgs) throws Exception {
        ShadowWebView web = shadowOf((android.webkit.WebView) webView);
        Object bridge = web.getJavascriptInterface(CommonWebView.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        Thread javaBridge = new Thread(() -> {
            try {
                for (int i = 0; i < methodsAndArgs.length; i += 2) {
                    call.invoke(bridge, methodsAndArgs[i], methodsAndArgs[i + 1]);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, "JavaBridge");
        javaBridge.start();
        javaBridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastJs() {
        return shadowOf((android.webkit.WebView) webView).getLastLoadedUrl();
    }

    private static final String DIALOG = "{\"callback\":\"onDouble\",\"failCallback\":\"onClose\","
            + "\"params\":{\"position\":\"poptask\",\"iconUrl\":\"\",\"gold\":100,\"total_coin\":2000,"
            + "\"total\":0.2,\"text\":\"每日任务奖励\",\"title\":\"恭喜获得100金币\",\"type\":1}}";

    @Test
    public void pageDialogShowsItsRewardAndAnswersDoubleAndClose() throws Exception {
        js("excitationDialog", DIALOG);
        RewardSettleDialog dialog = RewardTestSupport.awaitDialog(RewardSettleDialog.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(adImage(dialog.getTemplateView()));
        assertEquals("100", ((TextView) dialog.findViewById(R.id.reward_tip)).getText().toString());
        assertEquals("恭喜获得100金币", ((TextView) dialog.findViewById(R.id.adv_header_title_view)).getText().toString());
        assertEquals("每日任务奖励", ((TextView) dialog.findViewById(R.id.adv_header_desc_view)).getText().toString());
        String coins = ((TextView) dialog.findViewById(R.id.adv_header_tip_view)).getText().toString();
        assertTrue(coins, coins.contains("2,000") && coins.contains("≈0.20元"));
        // the ad's title reads on the dialog's dark background
        assertEquals(Color.WHITE, ((TextView) dialog.findViewById(R.id.adv_title_view)).getCurrentTextColor());

        dialog.findViewById(R.id.adv_header_double_btn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("javascript:onDouble()", lastJs());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        js("excitationDialog", DIALOG);
        dialog = RewardTestSupport.awaitDialog(RewardSettleDialog.class);
        dialog.findViewById(R.id.adv_header_close_view).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("javascript:onClose()", lastJs());
    }

    /** The banner's picture in the page's windows, or null. */
    private ImageView shownBanner() {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(page.getWindowManager());
        for (View view : windows.getViews()) {
            View image = view.findViewById(R.id.ad_img);
            if (image != null && view.getLayoutParams() instanceof WindowManager.LayoutParams) {
                assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                        ((WindowManager.LayoutParams) view.getLayoutParams()).gravity);
                return (ImageView) image;
            }
        }
        return null;
    }

    private static final String BANNER = "{\"params\":{\"position\":\"minigamebanner\"}}";

    @Test
    public void bannerShowsAtTheBottomTapOpensItsPageAndCloseTakesItAway() throws Exception {
        js("showBanner", BANNER);
        StandInServerRule.runMainUntil(() -> shownBanner() != null, 10000);
        ImageView image = shownBanner();
        assertEquals(R.drawable.banner_def_iv, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertEquals(Math.round(320 * page.getResources().getDisplayMetrics().density), image.getWidth());

        image.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(UrlConfig.baseHost + "/activity/banner.html", opened.getStringExtra("url"));

        ((View) image.getParent()).findViewById(R.id.iv_ad_close).performClick();
        assertNull(shownBanner());
    }

    @Test
    public void hideTakesTheBannerAwayAndDropsALoadStillUnderWay() throws Exception {
        js("showBanner", BANNER);
        StandInServerRule.runMainUntil(() -> shownBanner() != null, 10000);
        js("hideBanner", BANNER);
        assertNull(shownBanner());

        // later the page shows it again and hides it at once, before the banner is back: it stays
        // hidden
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        js("showBanner", BANNER, "hideBanner", BANNER);
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNull(shownBanner());

        // and shown again without a hide, it comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        js("showBanner", BANNER);
        StandInServerRule.runMainUntil(() -> shownBanner() != null, 10000);
    }
}
