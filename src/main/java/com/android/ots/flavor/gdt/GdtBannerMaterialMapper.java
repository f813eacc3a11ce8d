package com.android.ots.flavor.gdt;

import android.support.branch.source.SdkMaterialBean;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills an SdkMaterialBean from a banner view by following a chain of declared fields down to the
 * ad's JSON payload.
 */
public class GdtBannerMaterialMapper {


    private static Field bannerAdField;
    private static Field bannerDataField;
    private static Field adInfoField;
    private static Field adDataField;
    private static Field materialField;
    private static Field contentField;
    private static Field jsonField;

    public static SdkMaterialBean toMaterialBean(UnifiedBannerView view) {
        SdkMaterialBean r = new SdkMaterialBean();
        // A failure at any step returns the bean with only what was set before it.
        try {
            // Each Field is looked up once and cached statically, which assumes every banner view
            // has the same classes.
            if (bannerAdField == null) {
                bannerAdField = findField(view, "a");
                bannerAdField.setAccessible(true);
            }
            Object banner = bannerAdField.get(view);

            if (bannerDataField == null) {
                bannerDataField = findField(banner, "b");
                bannerDataField.setAccessible(true);
            }
            Object bannerData = bannerDataField.get(banner);


            if (adInfoField == null) {
                adInfoField = findField(bannerData, "e");
                adInfoField.setAccessible(true);
            }
            Object adInfo = adInfoField.get(bannerData);

            if (adDataField == null) {
                adDataField = findField(adInfo, "b");
                adDataField.setAccessible(true);
            }
            Object adData = adDataField.get(adInfo);

            if (materialField == null) {
                materialField = findField(adData, "d");
                materialField.setAccessible(true);
            }
            Object material = materialField.get(adData);

            if (contentField == null) {
                contentField = findField(material, "a");
                contentField.setAccessible(true);
            }
            Object content = contentField.get(material);


            if (jsonField == null) {
                jsonField = findField(content, "o");
                jsonField.setAccessible(true);
            }

            JSONObject json = (JSONObject) jsonField.get(content);
            String r1 = json.optString("img");//封面图
            // optString gives "" for a missing key, so imageUrl is always set once the JSON has
            // been read, as [""] when img is absent.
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
            // Banner material is always reported as image mode 1.
            r.imageMode = 1;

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

    /**
     * Searches the class and its superclasses, stopping before Object. Returns null when the field
     * is absent, so setAccessible throws into the caller's catch.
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
