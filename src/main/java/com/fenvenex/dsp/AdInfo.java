package com.fenvenex.dsp;

/**
 * 广告信息
 */
public interface AdInfo {

    /**
     * 获取缓存广告（appcache）接口地址
     * @return 地址
     */
    String getCacheUrl();

    /**
     * 获取实时广告（appinstant）接口地址
     * @return 地址
     */
    String getInstantUrl();

    /**
     * 获取联盟（union）接口地址
     * @return 地址
     */
    String getUnionUrl();

    /**
     * 获取上报日志（sdkreport）接口地址
     * @return 地址
     */
    String getReportLogUrl();

    /**
     * 获取 hbaselink 配置接口地址
     * @return 地址
     */
    String getBaseLinkUrl();

}
