package com.pelraria.business.analytics.event;

import com.pelraria.business.app.config.UrlConfig;
import com.pelraria.business.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件统计：每个事件发往公共日志接口
 */
public class EventTracker {

    /**
     * E.g. track("1000019", "page", "tanchishezx", "", "2", "click"). Sent once; the reply is not
     * read.
     */
    public static void track(String entryId, String type, String actEntryId, String subActEntryId,
                             String materialId, String clickType) {
        Map<String, String> params = new HashMap<>();
        params.put("entryid", entryId);
        params.put("type", type);
        params.put("actentryid", actEntryId);
        params.put("subactentryid", subActEntryId);
        params.put("materialid", materialId);
        params.put("clicktype", clickType);
        HttpClient.request(UrlConfig.publicLogsUrl, params, null);
    }
}
