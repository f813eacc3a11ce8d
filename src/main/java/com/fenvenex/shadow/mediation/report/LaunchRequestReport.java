/*
 * Builds the field map sent when a request starts, with nine keys. Two of them come from ints
 * converted to text, and except is fixed to "null". Each value passes through putParam's
 * StringUtils.toText.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LaunchRequestReport implements Report {

    private String url;
    private Map<String, String> params;

    public LaunchRequestReport(String url,
                               String adBatchId, String pageType,
                               int adCount, String platform,
                               String batch, int priority, String gameType, String isRetreatAd) {
        this.url = url;
        this.params = new HashMap<>();
        putParam("adbatchid", adBatchId);
        putParam("pagetype", pageType);
        putParam("adcount", StringUtils.toText(adCount));
        putParam("platform", platform);
        putParam("batch", batch);
        putParam("except", "null");
        // priority carries whatever int the caller passes; ReportHelper fills it from the
        // request's index.
        putParam("priority", StringUtils.toText(priority));
        putParam("gametype", gameType);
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

    /**
     * Each report type repeats this same conversion; there is no shared base class.
     */
    public void putParam(String key, String value) {
        String afterNull = StringUtils.toText(value);
        params.put(key, afterNull);
    }

    @Override
    public String getType() {
        return "sdk_launch_request";
    }
}
