package com.fenvenex.dsp.track;

import com.mooc.network.b.b;
import com.mooc.network.core.o;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.Priority;
import com.fenvenex.shadow.interfaces.PriorityTask;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.interfaces.Transformer;
import com.fenvenex.shadow.util.LogUtils;
import com.fenvenex.shadow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to every URL of the spec, then, when the spec asks for it, a second round to
 * the client report URLs of a UnionReport.
 */
public class ReportTask2 implements PriorityTask {

    private ReportSpec config;

    public ReportTask2(ReportSpec config) {
        this.config = config;
    }

    @Override
    public String getTaskName() {
        return config.getName();
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        // Without URLs nothing is sent and no app or adapter values are read.
        String[] urls = config.getUrls();
        if (urls == null || urls.length == 0) {
            return;
        }
        // Any exception ends the task silently; requests already passed on before it are not
        // withdrawn.
        try {
            final Map<String, String> params = new HashMap<>();
            AppInfo appInfo = AdPipeline.getAppInfo();
            ShadowAdapter adapter = AdPipeline.getShadowAdapter();

            params.put("softtype", StringUtils.nonNull(adapter.getSoftType()));
            params.put("softname", StringUtils.nonNull(adapter.getSoftName()));
            params.put("position", StringUtils.nonNull(adapter.getPosition()));
            params.put("imei", StringUtils.nonNull(appInfo.getOsVersion()));
            params.put("qid", StringUtils.nonNull(adapter.getQid()));
            params.put("typeid", StringUtils.nonNull(adapter.getTypeId()));
            params.put("ver", StringUtils.nonNull(appInfo.getModel()));
            params.put("ttaccid", StringUtils.nonNull(adapter.getAccId()));
            params.put("deviceid", StringUtils.nonNull(appInfo.getPackageName()));
            params.put("os", StringUtils.nonNull(appInfo.getUserAgent()));
            params.put("lat", String.valueOf(appInfo.getDensity()));
            params.put("lng", String.valueOf(appInfo.getFontScale()));
            params.put("coordtime", String.valueOf(appInfo.getTotalMemory()));
            params.put("vendor", StringUtils.nonNull(appInfo.getLanguage()));
            params.put("network", StringUtils.nonNull(appInfo.getChannel()));
            params.put("operatortype", String.valueOf(appInfo.getSdkVersion()));
            params.put("city", StringUtils.nonNull(adapter.getCity()));
            params.put("oaid", StringUtils.nonNull(adapter.getOaid()));
            params.put("aaid", StringUtils.nonNull(adapter.getAaid()));
            params.put("hispidc", StringUtils.nonNull(adapter.getHispidc()));
            params.put("hispid", StringUtils.nonNull(adapter.getHispid()));
            params.put("hiscidc", StringUtils.nonNull(adapter.getHiscidc()));
            params.put("hiscid", StringUtils.nonNull(adapter.getHiscid()));

            // Spec params go in last, so a spec key replaces the adapter or app value stored under
            // the same key.
            params.putAll(config.getParams());

            Transformer transformer = AdPipeline.getTransformer();
            // The transformer, when present, runs once, and every request in the loop shares its
            // result.
            final Map<String, String> requestParams = transformer != null ? transformer.transformMap(params) : params;
            int length = urls.length;
            for (int i = 0; i < length; i++) {
                final String url = urls[i];
                // Null or empty URLs are skipped; each other URL gets its own request.
                if (StringUtils.isNotEmpty(url)) {
                    b request = new b(b.POST, url, new o.a_2<String>() {
                        @Override
                        public void a(o<String> response) {
                            if (AdPipeline.isDebug() && response != null) {
                                LogUtils.log("xm", "onResponse::response=" + response.a);
                            }
                        }

                        @Override
                        public void b(o<String> response) {
                            if (AdPipeline.isDebug() && response != null) {
                                LogUtils.log("xm", "onErrorResponse::response=" + response.a);
                            }
                        }
                    }) {

                        // Every request returns this same map instance, so it must not change once
                        // the loop starts.
                        @Override
                        protected Map<String, String> b() {
                            return requestParams;
                        }

                        @Override
                        public Map<String, String> i() {
                            return config.getHeaders();
                        }

                    };
                    request.a(AdPipeline.getRequestQueue());
                }
            }
            // Client reports go out only when the spec params hold "isclientreport" equal to
            // exactly "1"; any other value, or no value, ends the task here.
            if (!"1".equals(config.getParams().get("isclientreport"))) {
                // no client report.
                return;
            }
            // This cast needs config to be a UnionReport; any other ReportSpec throws
            // ClassCastException, which the outer catch swallows after the first round is already
            // queued.
            String[] reportUrls = ((UnionReport) config).getReportUrls();
            if (reportUrls == null || reportUrls.length == 0) {
                return;
            }
            // One header map, built once, is shared by every client report request.
            final Map<String, String> headers = new HashMap<>();
            headers.put("User-Agent", appInfo.getDeviceId());
            length = reportUrls.length;
            for (int i = 0; i < length; i++) {
                String url = reportUrls[i];
                if (StringUtils.isNotEmpty(url)) {
                    b request = new b(b.GET, url, new o.a_2<String>() {
                        @Override
                        public void a(o<String> response) {
                            // Ignore.
                        }

                        @Override
                        public void b(o<String> response) {
                            // Ignore.
                        }
                    }) {
                        @Override
                        public Map<String, String> i() {
                            return headers;
                        }
                    };
                    request.a(AdPipeline.getRequestQueue());
                }
            }
        } catch (Exception e) {
            // Ignore.
        }

    }
}
