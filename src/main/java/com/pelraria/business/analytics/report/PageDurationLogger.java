package com.pelraria.business.analytics.report;

import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面停留时长上报
 */
public class PageDurationLogger {

    /**
     * page is the page name, extra what the page adds (its url, or "null"), duration in ms.
     */
    public static void logDuration(String page, String extra, long duration) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("extra", extra);
        params.put("duration", String.valueOf(duration));
        HttpClient.request(UrlConfig.bddWebTimeUrl, params, null);
    }
}
