/*
 * Collects show-report parameters into a map with fixed keys, sent to a given URL and labelled
 * with the type sdk_show_report. The constructor fills every key in one pass through addParam.
 * Several keys get the literal text null instead of a passed value.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Show report parameters. Every value passes through StringUtils.safeString before it is stored.
 */
public class ShowReportRequest implements Report {

    // 请求链接地址
    private String mUrl;
    //基础参数
    private Map<String, String> mBaseParams;

    public ShowReportRequest(
            String url,
            String mediaId,
            String pageType,
            String platform,
            String adUrl,
            String adTitle,
            String batch,
            boolean isFromQueue,
            String adId,
            int imageMode,
            String description,
            String imageUrl,
            String iconUrl,
            String videoUrl,
            String endCardUrl,
            String appName,
            String packageName,
            String downloadUrl,
            int styleType,
            String gameType,
            String isRetreatAd) {
        mUrl = url;
        mBaseParams = new HashMap<>();
        // The same mediaId fills both adbatchid and adid.
        addParam("adbatchid", mediaId);
        addParam("pagetype", pageType);
        addParam("platform", platform);
        addParam("pagenum", "null");
        addParam("idx", "null");
        addParam("adid", mediaId);
        addParam("adurl", adUrl);
        addParam("adtitle", adTitle);
        addParam("path", "null");
        addParam("batch", batch);
        // Boolean and int arguments are turned into text with StringUtils.toText before being
        // stored.
        addParam("isfromqueue", StringUtils.toText(isFromQueue));

        addParam("ad_id", adId);
        addParam("image_mode", StringUtils.toText(imageMode));
        addParam("description", description);
        addParam("imageurl", imageUrl);
        addParam("iconurl", iconUrl);
        addParam("videourl", videoUrl);
        addParam("endcardurl", endCardUrl);
        addParam("app_name", appName);
        addParam("package_name", packageName);
        addParam("download_url", downloadUrl);
        addParam("style_type", StringUtils.toText(styleType));
        addParam("except", "null");
        addParam("gametype", gameType);
        addParam("isretreatad", isRetreatAd);
    }

    //请求url地址
    @Override
    public String getUrl() {
        return mUrl;
    }

    //请求参数
    @Override
    public Map<String, String> getParams() {
        // Returns the live map, so later addParam calls and any changes the caller makes show up
        // in it.
        return mBaseParams;
    }

    //添加其他参数
    public void addParam(String key, String val) {
        // A repeated key replaces the earlier value, as HashMap.put does.
        String value = StringUtils.safeString(val);
        mBaseParams.put(key, value);
    }

    @Override
    public String getType() {
        return "sdk_show_report";
    }
}
