package com.fenvenex.dsp.track;

/**
 * 上报事件的来源，getUrl 返回事件的键（如 "24"），按它取广告的监测地址。
 */
public interface UrlSource {
    String getUrl();
}
