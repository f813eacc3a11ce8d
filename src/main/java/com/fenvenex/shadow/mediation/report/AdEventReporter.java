/*
 * Sends event reports for an ad at most once per kind. startAt, pause and stop each act only on
 * their first call, and the other control methods do nothing. Each report goes ahead only if the
 * ad and its request are present and the mediation validator does not veto it. The report is then
 * built and submitted to the shared task executor.
 */
package com.fenvenex.shadow.mediation.report;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.source.AdRequest;

import org.json.JSONObject;

public class AdEventReporter implements MediaControl {

    /**
     * Each flag is set before the null and validator checks. A call that ends up sending nothing
     * therefore still uses up its single chance.
     */
    private boolean exposedFlag = false;
    private boolean clickedFlag = false;
    private boolean finishedFlag = false;

    private AdMaterial ad;

    public AdEventReporter(AdMaterial ad) {
        this.ad = ad;
    }

    @Override
    public void start() {

    }

    @Override
    public void pause() {
        if (!clickedFlag) {
            clickedFlag = true;
            if (ad == null) {
                return;
            }
            AdRequest request = ad.getRequest();
            if (request == null) {
                return;
            }
            // A true result from the validator suppresses the report.
            if (MediationManager.getValidator().validate(request.slotId, request.adsType, request.slotType, request.platformName)) {
                return;
            }
            // Two events are sent, in this order, for the same ad and request.
            report(1003, ad, request);
            report(1002, ad, request);
        }
    }

    @Override
    public void stop() {
        if (!finishedFlag) {
            finishedFlag = true;
            if (ad == null) {
                return;
            }
            AdRequest request = ad.getRequest();
            if (request == null) {
                return;
            }
            if (MediationManager.getValidator().validate(request.slotId, request.adsType, request.slotType, request.platformName)) {
                return;
            }
            report(1004, ad, request);
        }
    }

    @Override
    public void startAt(int position) {
        if (!exposedFlag) {
            exposedFlag = true;
            if (ad == null) {
                return;
            }
            AdRequest request = ad.getRequest();
            if (request == null) {
                return;
            }
            if (MediationManager.getValidator().validate(request.slotId, request.adsType, request.slotType, request.platformName)) {
                return;
            }
            report(1001, ad, request);
        }
    }

    @Override
    public void pauseAt(int position) {

    }

    @Override
    public void stopAt(int position) {

    }

    /**
     * Packs the ad's package name into a JSON string and fills the report fields from the request
     * and the ad as assigned below; timing is the literal text null. Any exception, including a
     * JSON failure, is printed and swallowed, so it never reaches the caller.
     */
    private void report(int status, AdMaterial ad, AdRequest request) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("packageName", ad.getPackageName());
            String url = MediationManager.getDataSource().getReportLogUrl();
            int api_version = 1;
            int event_type = status;
            String event_param = jsonObject.toString();
            String app_name = request.desc;
            String app_key = request.appId;
            String event_description = request.requestId;
            String sdk_version = ad.getAdId();
            String media_id = request.platformName;
            String timing = "null";
            DownloadReport report = new DownloadReport(url, api_version, event_type, event_param, app_name, app_key, event_description, sdk_version, media_id, timing);
            ReportTask task = new ReportTask(report);
            MediationManager.getTaskExecutor().submit(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
