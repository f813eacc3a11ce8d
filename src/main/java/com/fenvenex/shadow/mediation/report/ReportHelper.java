package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.MaterialItem;

import java.util.List;

import org.json.JSONArray;

/**
 * Builds reports from an AdRequest or AdMaterial and submits each one as a ReportTask. Nothing is
 * sent when the request is null or the validator says to skip.
 */
public class ReportHelper {

    public static void reportLaunchRequest(AdRequest request) {
        if (shouldSkip(request))
            return;

        String url = MediationManager.getDataSource().getLaunchUrl();

        String adBatchId = request.g;
        String pageType = request.i;
        int adCount = request.l;
        String platform = request.e;
        String batch = request.j;
        int priority = request.k;
        String gametype = request.w;
        String isRetreatAd = request.v;

        LaunchRequestReport report = new LaunchRequestReport(url, adBatchId, pageType,
                adCount, platform, batch, priority, gametype, isRetreatAd);
        ReportTask task = new ReportTask(report);
        MediationManager.getTaskExecutor().submit(task);
    }

    public static void reportFinishRequest(AdRequest request) {
        if (shouldSkip(request))
            return;

        String url = MediationManager.getDataSource().getFinishUrl();

        String adBatchId = request.g;
        String pageType = request.i;
        int adCount = request.l;
        String platform = request.e;
        int adReturn = request.n;
        String batch = request.j;
        long startTime = request.h;
        // Sent as request.m minus request.h, e.g. 1750 − 1000 = 750.
        long requestTime = request.m - startTime;
        int errorCode = request.o;
        String errorMessage = request.p;
        String gametype = request.w;
        String isRetreatAd = request.v;

        FinishRequestReport report = new FinishRequestReport(url, adBatchId, pageType,
                adCount, platform, adReturn, requestTime, batch,
                startTime, errorCode, errorMessage, gametype, isRetreatAd);
        ReportTask task = new ReportTask(report);
        MediationManager.getTaskExecutor().submit(task);
    }


    public static void reportClick(AdMaterial material) {
        // A null material returns at once. After shouldSkip, request is never null.
        if (material == null) return;
        AdRequest request = material.getRequest();
        if (shouldSkip(request))
            return;

        String url = MediationManager.getDataSource().getClickUrl();

        String adBatchId = request != null ? request.g : null;
        String pageType = request != null ? request.i : null;
        String platform = request != null ? request.e : null;
        // Values reach the report by argument position in the constructor call, not by local name.
        String pageNum = material.getTitle();
        String idx = material.getAdId();
        String batch = request != null ? request.j : null;

        boolean isFromQueue = material.isClickable();
        String description = material.getDescription();
        int image_mode = material.getDuration();
        String iconUrl = material.getIconUrl();
        List<MaterialItem> items = material.getItems();
        String imageUrl = null;
        // Item URLs are joined into a JSON array string, e.g. ["u1","u2"]. The value stays null
        // when there are no items.
        if (items != null && !items.isEmpty()) {
            JSONArray jaImgs = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                jaImgs.put(items.get(i).getUrl());
            }
            imageUrl = jaImgs.toString();
        }
        String videoUrl = material.getButtonText();
        String endCardUrl = material.getImageUrl();
        String app_name = material.getVideoUrl();
        String package_name = material.getLandingUrl();
        String download_url = material.getDeeplink();
        String appDownloadUrl = material.getDownloadUrl();
        int style_type = material.getHeight();
        String gametype = request != null ? request.w : "null";
        String isRetreatAd = request != null ? request.v : "null";

        ShowReportRequest report = new ShowReportRequest(url, adBatchId, pageType,
                platform, pageNum, idx, batch,
                isFromQueue, description, image_mode,
                iconUrl, imageUrl, videoUrl, endCardUrl,
                app_name, download_url, package_name, appDownloadUrl, style_type,
                gametype, isRetreatAd);
        ReportTask task = new ReportTask(report);
        MediationManager.getTaskExecutor().submit(task);
    }


    public static void reportDownload(AdMaterial material) {
        if (material == null) return;
        // After shouldSkip, request is never null.
        AdRequest request = material.getRequest();
        if (shouldSkip(request))
            return;

        String url = MediationManager.getDataSource().getDownloadUrl();

        String adBatchId = request != null ? request.g : null;
        String pageType = request != null ? request.i : null;
        String platform = request != null ? request.e : null;
        // Values reach the report by argument position in the constructor call, not by local name.
        String pageNum = material.getTitle();
        String idx = material.getAdId();
        material.recycle();
        int path = material.getWidth();
        String batch = request != null ? request.j : null;

        boolean isFromQueue = material.isClickable();
        String description = material.getDescription();
        int image_mode = material.getDuration();
        String iconUrl = material.getIconUrl();
        List<MaterialItem> items = material.getItems();
        String imageUrl = null;
        // Item URLs are joined into a JSON array string. The value stays null when there are no
        // items.
        if (items != null && !items.isEmpty()) {
            JSONArray jaImgs = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                jaImgs.put(items.get(i).getUrl());
            }
            imageUrl = jaImgs.toString();
        }
        String videoUrl = material.getButtonText();
        String endCardUrl = material.getImageUrl();
        String app_name = material.getVideoUrl();
        String package_name = material.getLandingUrl();
        String download_url = material.getDeeplink();
        String appDownloadUrl = material.getDownloadUrl();
        int style_type = material.getHeight();
        String gametype = request != null ? request.w : "null";
        String isRetreatAd = request != null ? request.v : "null";

        ClickReport report = new ClickReport(url, adBatchId, pageType,
                platform, pageNum, idx, path, batch,
                isFromQueue, description, image_mode,
                iconUrl, imageUrl, videoUrl, endCardUrl,
                app_name, download_url, package_name, appDownloadUrl, style_type,
                gametype, isRetreatAd);
        ReportTask task = new ReportTask(report);
        MediationManager.getTaskExecutor().submit(task);
    }

    /**
     * A null request always skips. Otherwise the validator decides from request fields a, b, c and
     * e.
     */
    private static boolean shouldSkip(AdRequest request) {
        if (request == null) {
            return true;
        }
        return MediationManager.getValidator().shouldSkip(request.a, request.b, request.c, request.e);
    }


}
