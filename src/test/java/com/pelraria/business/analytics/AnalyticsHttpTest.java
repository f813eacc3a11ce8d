package com.pelraria.business.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.leshu.snake.standin.StandInServer;
import com.leshu.snake.standin.StandInServerRule;
import com.pelraria.business.AppContext;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.analytics.log.LogUploader;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.common.storage.cache.CacheStore;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Analytics events reach the stand-in server's report endpoint. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsHttpTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication());
        UrlConfig.init(RuntimeEnvironment.getApplication(), false);
    }

    @Test
    public void trackedEventReachesTheReportEndpoint() throws Exception {
        EventTracker.track("1000019", "page", "tanchishezx", "", "6", "click");

        StandInServer.Request request = server.server().awaitRequest("/apppubliclogs/event", 10000);
        assertNotNull(request);
        assertEquals("logs.example", request.host);
        assertEquals("1000019", request.param("entryid"));
        assertEquals("page", request.param("type"));
        assertEquals("tanchishezx", request.param("actentryid"));
        assertEquals("", request.param("subactentryid"));
        assertEquals("6", request.param("materialid"));
        assertEquals("click", request.param("clicktype"));
    }

    @Test
    public void installLogGoesOutAfterStartUpAndIsMarkedSent() throws Exception {
        assertFalse(CacheStore.getBoolean("share_install_log_upload", false));

        LogUploader.upload("batch-7", "qid-3");
        LogUploader.init();

        StandInServer.Request request = server.server().awaitRequest("/dot/install", 10000);
        assertNotNull(request);
        assertEquals("batch-7", request.param("installbatchid"));
        assertEquals("qid-3", request.param("qid"));
        StandInServerRule.runMainUntil(() -> CacheStore.getBoolean("share_install_log_upload", false), 10000);
        assertEquals(1, server.server().requests("/dot/install").size());
    }
}
