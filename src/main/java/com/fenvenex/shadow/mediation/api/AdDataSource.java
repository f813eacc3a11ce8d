package com.fenvenex.shadow.mediation.api;

/**
 * 策略拉取和各类上报的地址。
 */
public interface AdDataSource {

    /**
     * 广告策略（轮询配置）地址
     */
    String getLogParam();

    /**
     * 发起请求上报
     */
    String getRequestLogUrl();

    /**
     * 请求返回上报
     */
    String getReturnLogUrl();

    /**
     * 展示上报
     */
    String getShowLogUrl();

    /**
     * 点击上报
     */
    String getClickLogUrl();

    /**
     * 下载状态上报
     */
    String getReportLogUrl();
}
