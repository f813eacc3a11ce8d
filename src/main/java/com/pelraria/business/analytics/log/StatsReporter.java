package com.pelraria.business.analytics.log;

import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动统计：每个进程上报一次启动
 */
public class StatsReporter {

    private static boolean sReported;

    public static synchronized void init() {
        if (sReported) {
            return;
        }
        sReported = true;
        Map<String, String> params = new HashMap<>();
        params.put("action", "start");
        HttpClient.request(UrlConfig.bddAppActUrl, params, null);
    }
}
