/*
 * Gives the native ad component its endpoints: two native fetch paths, a union API, a base link
 * and the shared report log URL.
 */
package android.support.branch.config;

import com.fenvenex.dsp.AdInfo;

/**
 * 原生广告接口 的创建
 */

public class NativeApiUrls implements AdInfo {

    /**
     * Every getter returns a fixed endpoint URL; getReportLogUrl matches ApiUrlConfig's report log
     * URL.
     */
    @Override
    public String getCacheUrl() {
        return "https://native.example/appnative/appcache";
    }

    @Override
    public String getInstantUrl() {
        return "https://native.example/appnative/appinstant";
    }

    @Override
    public String getUnionUrl() {
        // The only endpoint here on its own union host rather than on the native or log hosts.
        return "https://union.example/union/api";
    }

    @Override
    public String getReportLogUrl() {
        return "https://logs.example/apppubliclogs/sdkreport";
    }

    @Override
    public String getBaseLinkUrl() {
        return "https://native.example/appnative/hbaselink";
    }
}
