package com.pelraria.business.analytics.report;

import android.os.SystemClock;

import com.pelraria.business.app.base.ActivityLifecycleTracker;
import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 前后台切换上报：每次切换上报上一状态持续的时长（ReportManager.init 之后）
 */
public class PageReporter {

    private static long sSince = SystemClock.elapsedRealtime();

    public static final ActivityLifecycleTracker.ForegroundListener listener = new ActivityLifecycleTracker.ForegroundListener() {
        @Override
        public void onForeground() {
            report("foreground");
        }

        @Override
        public void onBackground() {
            report("background");
        }
    };

    private static void report(String action) {
        long now = SystemClock.elapsedRealtime();
        long duration = now - sSince;
        sSince = now;
        if (!ReportManager.isStarted()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("duration", String.valueOf(duration));
        HttpClient.request(UrlConfig.bddOnlineUrl, params, null);
    }
}
