package com.fenvenex.dsp.track;

import java.util.Map;

/**
 * 广告事件上报：先把事件 POST 到广告的上报地址，参数 isclientreport 为 "1" 时
 * 再由客户端逐个请求 getReportUrls 里的监测地址。
 */
public class UnionReport implements ReportSpec {
    private final String name;
    private final String[] urls;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final String[] reportUrls;

    public UnionReport(String name, String[] urls, Map<String, String> params, Map<String, String> headers, String[] reportUrls) {
        this.name = name;
        this.urls = urls;
        this.params = params;
        this.headers = headers;
        this.reportUrls = reportUrls;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String[] getUrls() {
        return urls;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String[] getReportUrls() {
        return reportUrls;
    }
}
