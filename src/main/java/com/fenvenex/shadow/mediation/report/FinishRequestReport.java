/*
 * Collects the fields of a finished request under fixed keys, one putParam call each. Its int and
 * long arguments are converted to text first. getUrl, getParams and getType expose the url, the
 * live map and the tag that names the task.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FinishRequestReport implements Report {

    private String url;
    private Map<String, String> params;

    public FinishRequestReport(String url,
                               String adBatchId,
                               String pageType, int adCount,
                               String platform, int adReturn,
                               long requestTime, String batch,
                               long startTime, int errorCode,
                               String errorMessage, String gametype, String isRetreatAd) {
        this.url = url;
        this.params = new HashMap<>();
        putParam("adbatchid", adBatchId);
        putParam("pagetype", pageType);
        putParam("adcount", StringUtils.toText(adCount));
        putParam("platform", platform);
        putParam("adreturn", StringUtils.toText(adReturn));
        // requesttime arrives already computed by the caller as a duration, and starttime is the
        // raw start value. A start of 1000 and a requesttime of 750 place the response at 1750.
        putParam("requesttime", StringUtils.toText(requestTime));
        putParam("batch", batch);
        putParam("starttime", StringUtils.toText(startTime));
        // except takes no argument and is always the literal text "null", as in the launch and
        // click reports.
        putParam("except", "null");
        putParam("errorcode", StringUtils.toText(errorCode));
        putParam("errormessage", errorMessage);
        putParam("gametype", gametype);
        putParam("isretreatad", isRetreatAd);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    public void putParam(String key, String value) {
        String afterNull = StringUtils.toText(value);
        params.put(key, afterNull);
    }

    @Override
    public String getType() {
        return "sdk_finish_request";
    }
}
