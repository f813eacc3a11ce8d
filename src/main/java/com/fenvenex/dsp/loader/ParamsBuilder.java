/*
 * Builds the form parameters for a union ad request as a single "paramjson" entry. That entry
 * holds a JSON object filled from the global AdPipeline app info and shadow adapter, plus slot and
 * app ids taken from the config given to the constructor. Any exception while filling the JSON is
 * swallowed, and the map is returned with whatever keys were put before the failure.
 */
package com.fenvenex.dsp.loader;

import android.text.TextUtils;

import com.fenvenex.dsp.AdResponse;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ParamsBuilder {

    private AdResponse config;

    public ParamsBuilder(AdResponse config) {
        this.config = config;
    }

    /**
     * The URL comes from the global AdPipeline config, not from the config passed to this builder.
     */
    public String getRequestUrl() {
        return AdPipeline.getAdInfo().getUnionUrl();
    }

    public Map<String, String> buildParams() {
        AppInfo appInfo = AdPipeline.getAppInfo();
        ShadowAdapter shadowAdapter = AdPipeline.getShadowAdapter();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("slotheight", 0);
            jsonObject.put("slotwidth", 0);
            // Appending "" turns each value into a string, and a null getter result into the
            // literal "null"; for example, a null package name is sent as "null".
            jsonObject.put("deviceid", appInfo.getPackageName() + "");
            jsonObject.put("devicetype", "1");
            jsonObject.put("vendor", appInfo.getLanguage() + "");
            //机型
            jsonObject.put("model", appInfo.getCountry() + "");
            jsonObject.put("devicewidth", appInfo.getScreenWidth() + "");
            jsonObject.put("deviceheight", appInfo.getScreenHeight() + "");
            // This value and operatortype are put without + "", so they keep their own type; a
            // null value removes the key instead of sending "null", because JSONObject.put drops a
            // name given null.
            jsonObject.put("imei", appInfo.getOsVersion());
            jsonObject.put("os", "Android");
            jsonObject.put("osver", appInfo.getAndroidId() + "");
            jsonObject.put("mac", appInfo.getOaid() + "");
            jsonObject.put("network", appInfo.getDensityDpi() + "");
            jsonObject.put("operatortype", appInfo.getSdkVersion());
            jsonObject.put("softtype", shadowAdapter.getSoftType() + "");
            jsonObject.put("softname", shadowAdapter.getSoftName() + "");
            jsonObject.put("qid", shadowAdapter.getQid() + "");
            jsonObject.put("typeid", shadowAdapter.getTypeId() + "");
            //APP版本号
            jsonObject.put("appver", appInfo.getModel() + "");
            jsonObject.put("useragent", appInfo.getDeviceId() + "");
            jsonObject.put("apiver", "3.0.1");
            jsonObject.put("is", appInfo.getCpuAbi() + "");
            jsonObject.put("dip", appInfo.getBatteryLevel() + "");
            //屏幕方向
            jsonObject.put("orientation", "0");
            //是否支持deeplink
            jsonObject.put("issupdeeplink", "1");
            jsonObject.put("density", appInfo.getOrientation() + "");
            jsonObject.put("installtime", appInfo.getBrand() + "");
            // These keys carry the literal string "null", not a JSON null.
            jsonObject.put("req_num", "null");
            jsonObject.put("srcurl", "null");
            jsonObject.put("iscustomimei", "0");
            // A null config.data throws here; the catch below then leaves every later key unset.
            jsonObject.put("slotid", config.data.getVideoUrl() + "");
            //媒体位的类型
            jsonObject.put("slottype", "0");
            jsonObject.put("ttaccid", shadowAdapter.getAccId() + "");
            //当前缓存的广告数量--默认 0
            jsonObject.put("currentcache", "0");
            jsonObject.put("lat", appInfo.getDensity() + "");
            jsonObject.put("lng", appInfo.getFontScale() + "");
            jsonObject.put("coordtime", appInfo.getTotalMemory() + "");
            //请求广告数量
            jsonObject.put("adcount", config.getErrorCode() + "");
            // The same province value is sent under both province and position; like city, it is
            // put without + "", so null omits the key.
            jsonObject.put("province", shadowAdapter.getProvince());
            jsonObject.put("position", shadowAdapter.getProvince());
            //市
            jsonObject.put("city", shadowAdapter.getCity());
            String region = appInfo.getRegion();
            // A null or empty region is sent as the string "null".
            jsonObject.put("basestation", TextUtils.isEmpty(region) ? "null" : region);
            // Reads the union callback-params entry, which is a different cache key from the
            // realtime one AdRequester writes.
            jsonObject.put("callback_params", AdPipeline.getCache().get("callback_params_union"));
            jsonObject.put("appid", config.getMessage());
            jsonObject.put("tagid", config.getDetail());
            // Each of these identifier values goes through StringUtils.encode before being put.
            jsonObject.put("oaid", StringUtils.encode(shadowAdapter.getOaid()));
            jsonObject.put("aaid", StringUtils.encode(shadowAdapter.getAaid()));
            jsonObject.put("hispidc", StringUtils.encode(shadowAdapter.getHispidc()));
            jsonObject.put("hispid", StringUtils.encode(shadowAdapter.getHispid()));
            jsonObject.put("hiscidc", StringUtils.encode(shadowAdapter.getHiscidc()));
            jsonObject.put("hiscid", StringUtils.encode(shadowAdapter.getHiscid()));
        } catch (Exception ignored) {
        }
        // Reached even after an exception, so the JSON may be partial, with keys after the failing
        // put missing.
        Map<String, String> map = new HashMap<>();
        // The whole object is serialised into one form field, so the server receives a JSON string
        // rather than separate parameters.
        map.put("paramjson", jsonObject.toString());
        return map;
    }

}
