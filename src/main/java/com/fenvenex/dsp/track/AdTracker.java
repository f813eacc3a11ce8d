package com.fenvenex.dsp.track;

import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告事件上报。事件码：1 展现，2 可见，3 点击，4 开始下载，5 下载完成，6 开始安装，
 * 7 安装完成，8 打开应用(激活)，9 deeplink 打开。
 */
public class AdTracker {

    public static void dispatch(int event, AdItem item) {
        if (item == null) {
            return;
        }
        // 一次性事件每条广告只报一次
        if (!item.tryReport(String.valueOf(event))) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(event));
        params.put("adv_id", nonNull(item.getAdvId()));
        params.put("advid_real", nonNull(item.getAdvIdReal()));
        params.put("requestid", nonNull(item.getRequestId()));
        params.put("slotid", nonNull(item.getSlotId()));
        params.put("appid", item.getPageId());
        params.put("tagid", item.getSourceId());
        params.put("pgtype", nonNull(item.getTrackingUrl()));
        params.put("url", nonNull(item.getLandingPath()));
        params.put("callbackurl", nonNull(item.getCallbackUrl()));
        params.put("apiver", item.getApiVersion());
        params.put("sdkver", item.getSdkVersion());
        params.put("isdsp", item.isDsp() ? "1" : "0");
        params.put("isclientreport", item.isClientReport() ? "1" : "0");

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", nonNull(AdPipeline.getAppInfo().getDeviceId()));

        UnionReport report = new UnionReport("dsp_event_" + event, new String[]{item.getReportUrl()},
                params, headers, getReps(event, item));
        AdPipeline.execute(new ReportTask2(report));
    }

    private static String[] getReps(int event, AdItem item) {
        switch (event) {
            case 1:
                return item.getShowReps();
            case 2:
                return item.getInViewReps();
            case 3:
                return item.getClickReps();
            case 4:
                return item.getStartDownloadReps();
            case 5:
                return item.getFinishDownloadReps();
            case 6:
                return item.getStartInstallReps();
            case 7:
                return item.getFinishInstallReps();
            case 8:
                return item.getActiveReps();
            case 9:
                return item.getDpTrackingReps();
            default:
                return null;
        }
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
