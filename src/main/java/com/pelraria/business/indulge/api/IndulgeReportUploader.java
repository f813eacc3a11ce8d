/*
 * Uploads a play duration in minutes with the login token and passes the parsed UploadIndulgeInfo
 * to an optional callback. report keeps the minute in a field and sets the reporting flag, which
 * blocks overlapping uploads until a response or failure clears it.
 */
package com.pelraria.business.indulge.api;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;
import com.pelraria.business.indulge.bean.UploadIndulgeInfo;
import com.pelraria.lib.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 防沉迷时长上报
 */
public class IndulgeReportUploader {

    private int reportMinute;                       //上报分钟
    private boolean reporting = false;

    public void report(int minute, ReportCallback callback) {
        // There is no login or null-callback check here; a report issued while one is pending is
        // dropped, minute included.
        if (reporting) return;
        reporting = true;
        this.reportMinute = minute;
        requestReport(callback);
    }

    private void requestReport(ReportCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("lt", AppConfig.getLoginToken());
        map.put("report_minute", String.valueOf(reportMinute));
        HttpClient.request(ApiEndpoints.INDULGE_REPORT, map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    reporting = false;
                } else {
                    String data = ResponseDecoder.decode(result);
                    UploadIndulgeInfo info = JsonUtil.fromJson(data, UploadIndulgeInfo.class);
                    // The parsed result reaches onUploaded without a null check, and a null
                    // callback simply skips the notice.
                    if (callback != null) callback.onUploaded(info);
                    reporting = false;
                }
            }

            @Override
            public void onFailure(String error) {
                // Failure only clears the flag; the callback is not told.
                reporting = false;
            }
        });
    }

    public interface ReportCallback {
        void onUploaded(UploadIndulgeInfo info);
    }

}
