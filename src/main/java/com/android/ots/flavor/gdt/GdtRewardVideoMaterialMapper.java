/*
 * Builds an SdkMaterialBean for a RewardVideoAD by following three private fields through
 * reflection, "c", then "a", then "g", to a JSONObject. Its keys are then copied into the bean.
 * Each resolved Field is cached in a static field on first use and reused for every later ad. Any
 * exception along the chain is caught, so a bean is always returned, possibly empty or only partly
 * filled.
 */
package com.android.ots.flavor.gdt;

import android.support.branch.source.SdkMaterialBean;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtRewardVideoMaterialMapper {

    private static Field adHolderField;
    private static Field dataHolderField;
    private static Field jsonField;

    public static SdkMaterialBean toMaterialBean(RewardVideoAD ad) {
        SdkMaterialBean sdkMaterialBean = new SdkMaterialBean();
        try {
            // If findField finds nothing, setAccessible on null throws and the cache field stays
            // null. The lookup is then retried on the next call.
            if (adHolderField == null) {
                adHolderField = findField(ad, "c");
                adHolderField.setAccessible(true);
            }
            Object adHolder = adHolderField.get(ad);

            if (dataHolderField == null) {
                dataHolderField = findField(adHolder, "a");
                dataHolderField.setAccessible(true);
            }
            Object dataHolder = dataHolderField.get(adHolder);


            if (jsonField == null) {
                jsonField = findField(dataHolder, "g");
                jsonField.setAccessible(true);
            }
            // A value of any type other than JSONObject makes the cast throw, ending extraction
            // with an empty bean.
            JSONObject json = (JSONObject) jsonField.get(dataHolder);

            String coverUrl = json.optString("img");//封面图
            // imageUrl is stored as a JSON array string holding one URL; for example, "img" =
            // "c.jpg" gives ["c.jpg"].
            if (coverUrl != null) {
                JSONArray array = new JSONArray();
                array.put(coverUrl);
                sdkMaterialBean.imageUrl = array.toString();
            }
            String avatarUrl = json.optString("img2");//头像图
            sdkMaterialBean.videoUrl = json.optString("video");
            sdkMaterialBean.iconUrl = avatarUrl;
            sdkMaterialBean.title = json.optString("txt");
            sdkMaterialBean.desc = json.optString("desc");
            sdkMaterialBean.landingPageUrl = json.optString("rl");
            sdkMaterialBean.ad_id = json.optString("edid");
            sdkMaterialBean.endCardUrl = json.optString("endcard");
            // Reward video material always gets image mode 2, whatever the JSON contains.
            sdkMaterialBean.imageMode = 2;

            // "ext" is optional; without it appName, packageName and downloadUrl keep their
            // defaults.
            JSONObject ext = json.optJSONObject("ext");
            if (ext != null) {
                sdkMaterialBean.appName = ext.optString("appname");
                sdkMaterialBean.packageName = ext.optString("packagename");
                sdkMaterialBean.downloadUrl = ext.optString("pkgurl");
            }
        } catch (Exception ignored) {
        }
        return sdkMaterialBean;
    }


    /**
     * Checks the object's class and then each superclass below Object for a field declared with
     * this name. Returns the first match, or null if there is none or v is null.
     */
    public static Field findField(Object v, String fieldName) {
        try {
            Class<?> clazz = v.getClass();
            while (clazz != Object.class) {
                try {
                    return clazz.getDeclaredField(fieldName);
                } catch (NoSuchFieldException ex) {
                }
                clazz = clazz.getSuperclass();
            }
        } catch (Exception ignored) {
        }
        return null;
    }



}
