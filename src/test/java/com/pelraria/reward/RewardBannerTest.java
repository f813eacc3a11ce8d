package com.pelraria.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.branch.BannerLoader;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.leshu.snake.R;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.app.config.UrlConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

/**
 * A mini-game page's banner (JsApi showBanner / hideBanner): shown at the bottom of the page,
 * tap opens its page, close and hide take it away, and a hide wins over a load still under way.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the mediation keeps process-wide state (polling schedule, caches)
@Config(instrumentedPackages = {"com.pelraria.reward.sandbox"})
public class RewardBannerTest {

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private Activity page;
    private BannerLoader banner;
    private JSONObject show;

    @Before
    public void setUp() throws Exception {
        RewardTestSupport.startApp();
        page = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new BannerLoader(page);
        show = new JSONObject("{\"params\":{\"position\":\"minigamebanner\"}}");
    }

    /** The banner's picture in the page's windows, or null. */
    private ImageView shownBanner() {
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(page.getWindowManager());
        List<View> views = windows.getViews();
        for (View view : views) {
            View image = view.findViewById(R.id.ad_img);
            if (image != null && view.getLayoutParams() instanceof WindowManager.LayoutParams) {
                assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                        ((WindowManager.LayoutParams) view.getLayoutParams()).gravity);
                return (ImageView) image;
            }
        }
        return null;
    }

    @Test
    public void bannerShowsAtTheBottomTapOpensItsPageAndCloseTakesItAway() throws Exception {
        banner.loadBanner(show, null);
        StandInServerRule.runMainUntil(() -> shownBanner() != null, 10000);
        ImageView image = shownBanner();
        assertEquals(R.drawable.banner_def_iv, shadowOf(image.getDrawable()).getCreatedFromResId());

        image.performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(UrlConfig.baseHost + "/activity/banner.html", opened.getStringExtra("url"));

        ((View) image.getParent()).findViewById(R.id.iv_ad_close).performClick();
        assertNull(shownBanner());
    }

    @Test
    public void hideTakesTheBannerAwayAndDropsALoadStillUnderWay() throws Exception {
        banner.loadBanner(show, null);
        StandInServerRule.runMainUntil(() -> shownBanner() != null, 10000);
        banner.onBannerHidden(show, null);
        assertNull(shownBanner());

        // later the page shows it again and hides it before the banner is back: it stays hidden
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        banner.loadBanner(show, null);
        assertNull(shownBanner());
        banner.onBannerHidden(show, null);
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNull(shownBanner());

        // and shown again without a hide, it comes back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        banner.loadBanner(show, null);
        StandInServerRule.runMainUntil(() -> shownBanner() != null, 10000);
    }
}
