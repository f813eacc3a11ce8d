/*
 * Builds an SdkMaterialBean for a UnifiedBannerView by reading private SDK fields through
 * reflection instead of the public API. toMaterialBean follows a fixed chain of seven fields. Each
 * field is read from the object the previous one returned, ending at a JSONObject whose keys are
 * copied into the bean. findField resolves each field by walking the runtime class and its
 * superclasses. The resolved Field objects are cached in static fields that every call shares. Any
 * failure along the chain is swallowed, so callers always get a bean back, possibly only partly
 * filled.
 */
package com.android.ots.flavor.gdt;

import android.support.branch.source.SdkMaterialBean;

import com.qq.e.ads.banner2.UnifiedBannerView;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtBannerMaterialMapper {


    /**
     * One cached Field per step of the chain, looked up on first use and reused by every later
     * call. This assumes each view passed in has the same runtime classes at every step.
     */
    private static Field bannerAdField;
    private static Field bannerDataField;
    private static Field adInfoField;
    private static Field adDataField;
    private static Field materialField;
    private static Field contentField;
    private static Field jsonField;

    public static SdkMaterialBean toMaterialBean(UnifiedBannerView view) {
        SdkMaterialBean sdkMaterialBean = new SdkMaterialBean();
        // If findField finds no field, setAccessible on null throws. The cache field then stays
        // null and the lookup is retried on the next call. The catch below leaves the bean with
        // whatever was set before the failure.
        try {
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

            // If this field holds anything other than a JSONObject, the cast throws and extraction
            // stops with an empty bean.
            JSONObject json = (JSONObject) jsonField.get(content);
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
            // Banners always get image mode 1, whatever the JSON contains.
            sdkMaterialBean.imageMode = 1;

            // "ext" is optional; without it appName, packageName and downloadUrl keep their
            // default values.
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
     * Checks the object's own class first, then each superclass up to but not including Object,
     * for a field declared with exactly this name. A subclass field therefore hides a same-named
     * one higher up. Returns null when no class declares the name, or when v is null, because the
     * exception from getClass is caught.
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
