package com.pelraria.business.analytics.report;

import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * h5 页面打点统计
 */
public class DotReporter {

    /**
     * id and msg as the page gave them (msg is the page's JSON text).
     */
    public static void report(String id, String msg) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("msg", msg);
        HttpClient.request(UrlConfig.bddButtonsUrl, params, null);
    }
}
