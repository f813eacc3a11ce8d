/*
 * Builds an SdkMaterialBean from a NativeUnifiedADData in two stages. First, title, description,
 * image mode, images and icon come from public getters, so they are set even if the later stage
 * fails. Then reflection follows fields "a" and "c" to a holder object and reads a JSONObject from
 * its "Q" field, or from "R" if reading "Q" fails. Landing page, ad id and app details are copied
 * from that JSON. Resolved Field objects are cached in static fields shared by all calls.
 */
package com.android.ots.flavor.gdt;

import android.support.branch.source.SdkMaterialBean;
import android.text.TextUtils;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GdtNativeMaterialMapper {

    private static Field innerDataField;
    private static Field innerField;
    private static Field landingField;
    private static Field fallbackLandingField;

    public static SdkMaterialBean toMaterialBean(NativeUnifiedADData data) {
        SdkMaterialBean sdkMaterialBean = new SdkMaterialBean();
        sdkMaterialBean.title = data.getTitle();
        sdkMaterialBean.desc = data.getDesc();
        sdkMaterialBean.imageMode = mapImageMode(data.getAdPatternType());
        List<String> imageUrls = new ArrayList<>();
        // A single image URL wins; the image list is used only when getImgUrl is null or empty.
        // For example, getImgUrl "a.jpg" gives imageUrl ["a.jpg"] and the list is ignored.
        String singleImage = data.getImgUrl();
        if (!TextUtils.isEmpty(singleImage)) {
            imageUrls.add(singleImage);
        } else {
            imageUrls = data.getImgList();
        }
        // getImgList may return null, so this check covers both sources. When neither yields a
        // URL, imageUrl stays unset.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            JSONArray array = new JSONArray();
            for (String each : imageUrls) {
                array.put(each);
            }
            sdkMaterialBean.imageUrl = array.toString();
        }
        sdkMaterialBean.iconUrl = data.getIconUrl();

        // Exceptions anywhere in this block are caught at its end, leaving the getter-filled
        // values in place.
        try {
            if (innerDataField == null) {
                innerDataField = findField(data, "a");
                innerDataField.setAccessible(true);
            }
            Object holder = innerDataField.get(data);

            if (innerField == null) {
                innerField = findField(holder, "c");
                innerField.setAccessible(true);
            }
            holder = innerField.get(holder);

            JSONObject valueObject;
            // Any exception while reading "Q" falls through to "R": a missing field, a null value
            // or a wrong type. If the "Q" Field itself was found it stays cached, so "Q" is tried
            // first on every call.
            try {
                if (landingField == null) {
                    landingField = findField(holder, "Q");
                    landingField.setAccessible(true);
                }
                valueObject = (JSONObject) landingField.get(holder);
                sdkMaterialBean.landingPageUrl = valueObject.optString("rl");
            } catch (Exception e) {
                // If "R" also fails, the exception reaches the outer catch, leaving landing page,
                // ad id and ext details unset.
                if (fallbackLandingField == null) {
                    fallbackLandingField = findField(holder, "R");
                    fallbackLandingField.setAccessible(true);
                }
                valueObject = (JSONObject) fallbackLandingField.get(holder);
                sdkMaterialBean.landingPageUrl = valueObject.optString("rl");
            }
            // valueObject is whichever JSON succeeded, so the ad id and ext values come from the
            // same object as the landing page.
            sdkMaterialBean.ad_id = valueObject.optString("edid");
            JSONObject ext = valueObject.optJSONObject("ext");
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
     * Walks from the object's class up through its superclasses, stopping before Object, and
     * returns the first field declared with this name. Returns null if none is found or v is null.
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

    /**
     * Maps the SDK pattern type to the bean's image mode. Type 2 gives 2; types 1, 3 and 4 give 1;
     * any other value, such as 0, gives -1.
     */
    private static final int mapImageMode(int mode) {
        if(mode ==2){
            return 2;
        }else if(mode ==3){
            return 1;
        }else if(mode ==4 || mode ==1 ){
            return 1;
        }


        return -1;
    }

}
