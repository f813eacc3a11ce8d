/*
 * Turns an AdRequest or AdMaterial into one of the report objects and submits it to
 * MediationManager's task executor, wrapped in a ReportTask. Each public method first runs
 * shouldSkip, which drops the report for a null request or when the validator returns true. It
 * then takes its url from the data source and copies fields across. The material-based reports
 * also flatten the material's item urls into one JSON array string. reportDownload is the only
 * method that calls something on the material beyond getters, namely countClick.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.MaterialItem;

import java.util.List;

import org.json.JSONArray;

public class ReportHelper {

    public static void reportLaunchRequest(AdRequest request) {
        if (shouldSkip(request))
            return;

        // The launch report goes to the request-log url; if that url is blank, ReportTask ends
        // without sending when it runs.
        String url = MediationManager.getDataSource().getRequestLogUrl();

        // Names change on the way across: requestId becomes adbatchid, url becomes pagetype, desc
        // becomes batch, and pageType becomes gametype.
        String adBatchId = request.requestId;
        String pageType = request.url;
        int adCount = request.showCount;
        String platform = request.platformName;
        String batch = request.desc;
        int priority = request.index;
        String gametype = request.pageType;
        String isRetreatAd = request.reportFlag;

        LaunchRequestReport report = new LaunchRequestReport(url, adBatchId, pageType,
                adCount, platform, batch, priority, gametype, isRetreatAd);
        ReportTask task = new ReportTask(report);
        MediationManager.getTaskExecutor().submit(task);
    }

    public static void reportFinishRequest(AdRequest request) {
        if (shouldSkip(request))
            return;

        // Finish reports use the return-log url rather than the request-log url.
        String url = MediationManager.getDataSource().getReturnLogUrl();

        String adBatchId = request.requestId;
        String pageType = request.url;
        int adCount = request.showCount;
        String platform = request.platformName;
        // adcount carries showCount, and adreturn carries resultCount.
        int adReturn = request.resultCount;
        String batch = request.desc;
        long startTime = request.timestamp;
        // Sent as request.responseTime minus request.timestamp, e.g. 1750 − 1000 = 750.
        long requestTime = request.responseTime - startTime;
        int errorCode = request.errorCode;
        String errorMessage = request.errorMessage;
        String gametype = request.pageType;
        String isRetreatAd = request.reportFlag;

        FinishRequestReport report = new FinishRequestReport(url, adBatchId, pageType,
                adCount, platform, adReturn, requestTime, batch,
                startTime, errorCode, errorMessage, gametype, isRetreatAd);
        ReportTask task = new ReportTask(report);
        MediationManager.getTaskExecutor().submit(task);
    }


    public static void reportClick(AdMaterial material) {
        // A null material ends the call here, and a null request ends it through shouldSkip,
        // before any field is read.
        if (material == null) return;
        AdRequest request = material.getRequest();
        if (shouldSkip(request))
            return;

        // This report is sent as a ShowReportRequest to the show-log url and carries no click
        // count, unlike reportDownload.
        String url = MediationManager.getDataSource().getShowLogUrl();

        String adBatchId = request != null ? request.requestId : null;
        String pageType = request != null ? request.url : null;
        String platform = request != null ? request.platformName : null;
        String adUrl = material.getLandingUrl();
        String adTitle = material.getTitle();
        String adId = material.getAdId();
        String batch = request != null ? request.desc : null;

        boolean isFromQueue = material.isFromQueue();
        String description = material.getDescription();
        int image_mode = material.getImageMode();
        String iconUrl = material.getIconUrl();
        List<MaterialItem> items = material.getItems();
        // imageUrl stays null with no items; with items whose urls are u1 and u2 it becomes the
        // text ["u1","u2"], in item order.
        String imageUrl = null;
        if (items != null && !items.isEmpty()) {
            JSONArray jaImgs = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                jaImgs.put(items.get(i).getUrl());
            }
            imageUrl = jaImgs.toString();
        }
        String videoUrl = material.getVideoUrl();
        String endCardUrl = material.getEndCardUrl();
        String app_name = material.getAppName();
        String package_name = material.getPackageName();
        String download_url = material.getDownloadUrl();
        int style_type = material.getStyleType();
        // Without a request these two default to the literal text "null", while the fields above
        // default to null.
        String gametype = request != null ? request.pageType : "null";
        String isRetreatAd = request != null ? request.reportFlag : "null";

        ShowReportRequest report = new ShowReportRequest(url, adBatchId, pageType,
                platform, adUrl, adTitle, batch,
                isFromQueue, adId, image_mode,
                description, imageUrl, iconUrl, videoUrl, endCardUrl,
                app_name, package_name, download_url, style_type,
                gametype, isRetreatAd);
        ReportTask task = new ReportTask(report);
        MediationManager.getTaskExecutor().submit(task);
    }


    public static void reportDownload(AdMaterial material) {
        if (material == null) return;
        AdRequest request = material.getRequest();
        if (shouldSkip(request))
            return;

        // Uses the click-log url and builds a ClickReport, which also carries the click count.
        String url = MediationManager.getDataSource().getClickLogUrl();

        String adBatchId = request != null ? request.requestId : null;
        String pageType = request != null ? request.url : null;
        String platform = request != null ? request.platformName : null;
        String adUrl = material.getLandingUrl();
        String adTitle = material.getTitle();
        String adId = material.getAdId();
        // countClick runs only after shouldSkip has passed and before getClickCount, so whatever
        // it changes is already in the value sent.
        material.countClick();
        int clickCount = material.getClickCount();
        String batch = request != null ? request.desc : null;

        boolean isFromQueue = material.isFromQueue();
        String description = material.getDescription();
        int image_mode = material.getImageMode();
        String iconUrl = material.getIconUrl();
        List<MaterialItem> items = material.getItems();
        String imageUrl = null;
        if (items != null && !items.isEmpty()) {
            JSONArray jaImgs = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                jaImgs.put(items.get(i).getUrl());
            }
            imageUrl = jaImgs.toString();
        }
        String videoUrl = material.getVideoUrl();
        String endCardUrl = material.getEndCardUrl();
        String app_name = material.getAppName();
        String package_name = material.getPackageName();
        String download_url = material.getDownloadUrl();
        int style_type = material.getStyleType();
        String gametype = request != null ? request.pageType : "null";
        String isRetreatAd = request != null ? request.reportFlag : "null";

        ClickReport report = new ClickReport(url, adBatchId, pageType,
                platform, adUrl, adTitle, clickCount, batch,
                isFromQueue, adId, image_mode,
                description, imageUrl, iconUrl, videoUrl, endCardUrl,
                app_name, package_name, download_url, style_type,
                gametype, isRetreatAd);
        ReportTask task = new ReportTask(report);
        MediationManager.getTaskExecutor().submit(task);
    }

    /**
     * A null request always skips. Otherwise the validator decides from the request's slotId,
     * adsType, slotType and extra; true means skip.
     */
    private static boolean shouldSkip(AdRequest request) {
        if (request == null) {
            return true;
        }
        return MediationManager.getValidator().validate(request.slotId, request.adsType, request.slotType, request.platformName);
    }


}
