package com.android.ots.flavor.gdt;

import android.support.branch.source.SdkMaterialBean;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills an SdkMaterialBean from the reward ad's JSON payload, reached through fields c, a and g.
 */
public class GdtRewardVideoMaterialMapper {

    private static Field adHolderField;
    private static Field dataHolderField;
    private static Field jsonField;

    public static SdkMaterialBean toMaterialBean(RewardVideoAD ad) {
        SdkMaterialBean r = new SdkMaterialBean();
        // On any failure, the bean is returned holding only what was set before that point.
        try {
            // Fields are cached statically, which assumes every ad has the same classes.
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
            JSONObject json = (JSONObject) jsonField.get(dataHolder);

            String r1 = json.optString("img");//封面图
            // optString gives "" for a missing key, so once the JSON has been read imageUrl is
            // always set, as [""] when img is absent.
            if (r1 != null) {
                JSONArray array = new JSONArray();
                array.put(r1);
                r.imageUrl = array.toString();
            }
            String r2 = json.optString("img2");//头像图
            r.videoUrl = json.optString("video");
            r.iconUrl = r2;
            r.title = json.optString("txt");
            r.desc = json.optString("desc");
            r.landingPageUrl = json.optString("rl");
            r.ad_id = json.optString("edid");
            r.endCardUrl = json.optString("endcard");
            // Reward video material is always reported as image mode 2.
            r.imageMode = 2;

            JSONObject tObject = json.optJSONObject("ext");
            if (tObject != null) {
                r.appName = tObject.optString("appname");
                r.packageName = tObject.optString("packagename");
                r.downloadUrl = tObject.optString("pkgurl");
            }
        } catch (Exception ignored) {
        }
        return r;
    }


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
