package com.fenvenex.dsp.track;

import com.mooc.network.b.b;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.support.NetworkTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按事件键请求广告 monitor 里登记的监测地址。
 */
public class UrlReportFactory {

    public static void reportEvent(UrlSource source, AdItem item) {
        if (source == null || item == null) {
            return;
        }
        String key = source.getUrl();
        if (!item.tryReport(key)) {
            return;
        }
        Map<String, List<String>> monitor = item.getMonitor();
        List<String> urls = monitor != null ? monitor.get(key) : null;
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        String userAgent = AdPipeline.getAppInfo().getDeviceId();
        headers.put("User-Agent", userAgent == null ? "" : userAgent);
        AdPipeline.execute(new NetworkTask(b.GET, urls.toArray(new String[0]), headers, null));
    }
}
