/*
 * Supplies the ad logging settings: a log parameter read from ApiEndpoints, plus one fixed URL for
 * each event (request, return, show, click and report), all under the same log path.
 */
package android.support.branch.config;

import com.pelraria.business.ApiEndpoints;
import com.fenvenex.shadow.mediation.api.AdDataSource;

/**
 * 广告数据上报接口实现
 */
public class ApiUrlConfig implements AdDataSource {

    @Override
    public String getLogParam() {
        return ApiEndpoints.AD_LOG_PARAM;
    }

    @Override
    public String getRequestLogUrl() {
        return "https://logs.example/apppubliclogs/sdknewrequest";
    }

    @Override
    public String getReturnLogUrl() {
        return "https://logs.example/apppubliclogs/sdkreturn";
    }

    @Override
    public String getShowLogUrl() {
        return "https://logs.example/apppubliclogs/sdkshow";
    }

    @Override
    public String getClickLogUrl() {
        return "https://logs.example/apppubliclogs/sdkclick";
    }

    @Override
    public String getReportLogUrl() {
        // Same URL that NativeApiUrls.getReportLogUrl returns, so both interfaces report to one
        // endpoint.
        return "https://logs.example/apppubliclogs/sdkreport";
    }

}
