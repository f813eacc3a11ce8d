package com.fenvenex.dsp.loader;

import com.fenvenex.dsp.AdResponse;
import com.fenvenex.dsp.AdData;
import com.fenvenex.dsp.AdInfo;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParamsBuilder {

    /**
     * Device part of paramjson, built on first use and shared by all instances; device values that
     * change later are not picked up.
     */
    private static JSONObject baseJson;

    private AdResponse config;
    private AdData slot;
    private boolean realtime;
    private boolean prefetch;

    public RequestParamsBuilder(AdResponse config, boolean realtime, boolean prefetch) {
        this.config = config;
        this.slot = config.data;
        this.realtime = realtime;
        this.prefetch = prefetch;
    }

    public String getRequestUrl() {
        AdInfo adInfo = AdPipeline.getAdInfo();
        // realtime selects getInstantUrl as the URL, otherwise getCacheUrl.
        String url = realtime ? adInfo.getInstantUrl() : adInfo.getCacheUrl();
        return url;
    }

    public Map<String, String> buildParams() {
        AppInfo appInfo = AdPipeline.getAppInfo();
        ShadowAdapter adapter = AdPipeline.getShadowAdapter();

        Map<String, String> params = new HashMap<>();
        params.put("pgtype", StringUtils.nonNull(slot.getDescription()));
        params.put("newstype", StringUtils.nonNull(slot.getTitle()));
        params.put("url", StringUtils.nonNull(slot.getImageUrl()));
        params.put("pgnum", StringUtils.nonNull(slot.getIconUrl()));
        // "0" when prefetching, "1" otherwise.
        params.put("reqtype", prefetch ? "0" : "1");
        params.put("idx", "1");
        // getErrorCode sent as a decimal string.
        params.put("adcount", String.valueOf(config.getErrorCode()));
        // The text "null" is sent here as a literal value.
        params.put("advps", "null");
        params.put("param", buildDeviceString(appInfo, adapter));
        params.put("position", StringUtils.nonNull(adapter.getPosition()));
        params.put("installtime", StringUtils.nonNull(appInfo.getBrand()));
        params.put("issupdeeplink", "1");
        params.put("total_num", "0");
        params.put("refresh_num", "0");
        params.put("brushidx", "0");
        params.put("paramjson", buildParamJson(config, slot, appInfo, adapter));
        params.put("isfirstbrush", "0");
        // Carries whatever setHbaseJson last stored, such as the ConfigRequestTask result.
        params.put("hbasejson", StringUtils.nonNull(AdPipeline.getCache().getHbaseJson()));
        params.put("req_num", "null");
        // Realtime and cached loads keep separate callback params, each echoing the last reply of
        // its own kind.
        params.put("callback_params",
                StringUtils.nonNull(realtime ?
                        AdPipeline.getCache().get("callback_params_realtime") :
                        AdPipeline.getCache().get("callback_params_cache")));
        params.put("appid", StringUtils.nonNull(config.getMessage()));
        params.put("tagid", StringUtils.nonNull(config.getDetail()));
        params.put("oaid", StringUtils.nonNull(adapter.getOaid()));
        params.put("aaid", StringUtils.nonNull(adapter.getAaid()));
        params.put("hispidc", StringUtils.nonNull(adapter.getHispidc()));
        params.put("hispid", StringUtils.nonNull(adapter.getHispid()));
        params.put("hiscidc", StringUtils.nonNull(adapter.getHiscidc()));
        params.put("hiscid", StringUtils.nonNull(adapter.getHiscid()));

        return params;
    }

    // Tab-separated device and app values.
    private String buildDeviceString(AppInfo appInfo, ShadowAdapter adapter) {
        // Ten values joined by nine tabs; a null value appends the text "null", and a tab inside a
        // value would shift the later fields.
        String softType = adapter.getSoftType();
        String softName = adapter.getSoftName();
        String mfsn = appInfo.getOsVersion();
        String qid = adapter.getQid();
        String imei = adapter.getTypeId();
        String ver = appInfo.getModel();
        // The prefix is always added, giving "Android null" when the value is null.
        String osver = "Android " + appInfo.getImei();
        String mac = adapter.getAccId();
        String imsi = appInfo.getMacAddress();
        String os = appInfo.getPackageName();
        StringBuilder sb = new StringBuilder();
        sb.append(softType).append("\t");
        sb.append(softName).append("\t");
        sb.append(mfsn).append("\t");
        sb.append(qid).append("\t");
        sb.append(imei).append("\t");
        sb.append(ver).append("\t");
        sb.append(osver).append("\t");
        sb.append(mac).append("\t");
        sb.append(imsi).append("\t");
        sb.append(os);
        return sb.toString();
    }

    private String buildParamJson(AdResponse config, AdData slot, AppInfo appInfo, ShadowAdapter adapter) {
        // baseJson is shared and changed on every call, so the update and toString happen under
        // one class lock; a caller never reads another slot's values.
        synchronized (RequestParamsBuilder.class) {
            if (baseJson == null) {
                baseJson = buildBaseJson(appInfo, adapter);
            }
            try {
                // Per-request keys laid over the shared device part. Values put without nonNull
                // remove the key when null, rather than keeping the previous request's value.
                baseJson.put("slotid", slot.getVideoUrl());
                baseJson.put("slottype", StringUtils.nonNull(slot.getAppPackage()));
                baseJson.put("srcurl", StringUtils.nonNull(slot.getImageUrl()));
                baseJson.put("apiver", "3.0.1");
                baseJson.put("province", adapter.getPosition());
                baseJson.put("city", adapter.getCity());
                baseJson.put("ttaccid", adapter.getAccId());
                baseJson.put("basestation", appInfo.getRegion());
                baseJson.put("appid", config.getMessage());
                baseJson.put("tagid", config.getDetail());
            } catch (JSONException e) {
                // Ignore.
            }
            return baseJson.toString();
        }
    }

    /**
     * Called only while baseJson is null and under the class lock.
     */
    private JSONObject buildBaseJson(AppInfo appInfo, ShadowAdapter adapter) {
        // If a put throws, the keys added before it stay and this partial object is cached for
        // good.
        JSONObject json = new JSONObject();
        try {
            // Ad & Device Info.
            json.put("slotheight", 0);
            json.put("slotwidth", 0);
            json.put("deviceid", appInfo.getPackageName());
            json.put("devicetype", appInfo.getNetworkType());
            json.put("vendor", appInfo.getLanguage());
            json.put("model", appInfo.getCountry());
            json.put("devicewidth", appInfo.getScreenWidth());
            json.put("deviceheight", appInfo.getScreenHeight());
            json.put("imei", appInfo.getOsVersion());
            json.put("os", appInfo.getUserAgent());
            json.put("osver", appInfo.getAndroidId());
            json.put("mac", appInfo.getOaid());
            json.put("network", appInfo.getDensityDpi());
            json.put("operatortype", appInfo.getSdkVersion());
            json.put("softtype", adapter.getSoftType());
            json.put("softname", adapter.getSoftName());
            json.put("position", adapter.getPosition());
            json.put("qid", adapter.getQid());
            json.put("typeid", adapter.getTypeId());
            json.put("appver", appInfo.getModel());
            // Sent as the string "-1", not a number.
            json.put("currentcache", "-1");
            json.put("lat", appInfo.getDensity());
            json.put("lng", appInfo.getFontScale());
            json.put("coordtime", appInfo.getTotalMemory());
            json.put("useragent", appInfo.getDeviceId());
            json.put("is", appInfo.getCpuAbi());
            json.put("dip", appInfo.getBatteryLevel());
            json.put("density", appInfo.getOrientation());
            json.put("orientation", appInfo.getStatusBarHeight());
            json.put("installtime", appInfo.getBrand());
            json.put("issupdeeplink", "1");
            json.put("oaid", StringUtils.nonNull(adapter.getOaid()));
            json.put("aaid", StringUtils.nonNull(adapter.getAaid()));
            json.put("hispidc", StringUtils.nonNull(adapter.getHispidc()));
            json.put("hispid", StringUtils.nonNull(adapter.getHispid()));
            json.put("hiscidc", StringUtils.nonNull(adapter.getHiscidc()));
            json.put("hiscid", StringUtils.nonNull(adapter.getHiscid()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
