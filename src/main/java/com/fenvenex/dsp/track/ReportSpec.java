package com.fenvenex.dsp.track;

import java.util.Map;

/**
 * ReportTask2 发送的一次上报：向每个地址 POST 同一组参数。
 */
public interface ReportSpec {
    String getName();

    String[] getUrls();

    Map<String, String> getParams();

    Map<String, String> getHeaders();
}
