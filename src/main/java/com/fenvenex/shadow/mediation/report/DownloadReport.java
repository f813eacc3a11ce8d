/*
 * Same shape as ClickReport with a shorter field set. The constructor turns its two int arguments
 * into text and stores them with the string arguments under fixed keys, each through putParam.
 * getParams returns the live map and getType the tag used as the task name.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class DownloadReport implements Report {

    private String url;
    private Map<String, String> params;

    public DownloadReport(String url, int sdktype,
                          int followpath, String additional,
                          String batch, String appid,
                          String adid, String ad_id,
                          String platform, String info) {
        this.url = url;
        this.params = new HashMap<>();
        putParam("sdktype", StringUtils.toText(sdktype));
        putParam("followpath", StringUtils.toText(followpath));
        putParam("additional", additional);
        putParam("batch", batch);
        putParam("appid", appid);
        putParam("adid", adid);
        putParam("ad_id", ad_id);
        putParam("platform",platform);
        putParam("info", info);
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
     * Callable after construction as well; a second call with an existing key replaces that value.
     */
    public void putParam(String key, String value) {
        String afterNull = StringUtils.toText(value);
        params.put(key, afterNull);
    }

    @Override
    public String getType() {
        return "sdk_download_report";
    }
}
