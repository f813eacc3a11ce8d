/*
 * Holds one report's target url and a map of text fields that the constructor fills once. Every
 * value goes through StringUtils.toText before it is stored, so ints and booleans arrive as text.
 * A few keys are fixed to the literal text "null". getParams hands out the map itself, not a copy,
 * so later putParam calls show up in it. getType gives the tag that ReportTask uses as its task
 * name.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ClickReport implements Report {

    private String url;
    private Map<String, String> params;

    public ClickReport(String url, String adBatchId,
                       String pageType, String platform,
                       String adUrl, String adTitle,
                       int clickCount, String batch,
                       boolean isFromQueue, String ad_id,
                       int image_mode, String description,
                       String imageUrl, String iconUrl,
                       String videoUrl, String endCardUrl,
                       String app_name, String package_name,
                       String download_url, int style_type,
                       String gameType, String isRetreatAd) {
        this.url = url;
        this.params = new HashMap<String, String>();

        putParam("adbatchid", adBatchId);
        putParam("pagetype", pageType);
        putParam("platform", platform);
        putParam("pagenum", "null");
        putParam("idx", "null");
        // adid is filled from adBatchId, the same value stored under adbatchid; the material's own
        // id goes under ad_id.
        putParam("adid", adBatchId);
        putParam("adurl", adUrl);
        putParam("adtitle", adTitle);
        putParam("path", "null");
        putParam("clickcount", StringUtils.toText(clickCount));
        putParam("batch", batch);
        putParam("isfromqueue", StringUtils.toText(isFromQueue));
        putParam("ad_id", ad_id);
        putParam("image_mode",StringUtils.toText( image_mode));
        putParam("description", description);
        putParam("imageurl", imageUrl);
        putParam("iconurl", iconUrl);
        putParam("videourl", videoUrl);
        putParam("endcardurl", endCardUrl);
        putParam("app_name", app_name);
        putParam("package_name", package_name);
        putParam("download_url", download_url);
        putParam("style_type", StringUtils.toText(style_type));
        putParam("except", "null");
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
     * Public, so fields can be added after construction. The value passes through
     * StringUtils.toText first, and an existing key is overwritten.
     */
    public void putParam(String key, String value) {
        String afterNull = StringUtils.toText(value);
        params.put(key, afterNull);
    }

    @Override
    public String getType() {
        return "sdk_click_report";
    }
}
