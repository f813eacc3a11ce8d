/*
 * Copies a feed ad's public data (image mode, title, description, image URLs, icon URL) into an
 * SdkMaterialBean. It then reads more data from the ad's private object graph by reflection: the
 * ad data, then ad info with the landing page and ad id, then optional app info with the download
 * URL, app name and package name. Resolved Field objects are cached in static fields after the
 * first successful lookup and are shared by every call. The image mode is finally reduced to 1 or
 * 2.
 */
package android.support.branch.source.csjad;

import android.support.branch.source.SdkMaterialBean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class FeedAdMapper {

    public static SdkMaterialBean toMaterial(TTFeedAd feedAd){
        SdkMaterialBean sdkMaterialBean = new SdkMaterialBean();
        sdkMaterialBean.imageMode = feedAd.getImageMode() ;
        sdkMaterialBean.title = feedAd.getTitle() ;
        sdkMaterialBean.desc = feedAd.getDescription() ;
        List<TTImage> imageList = feedAd.getImageList() ;
        // All image URLs are stored as one JSON array string, so two images give a two-element
        // array text. A null or empty list leaves imageUrl unset.
        if(null != imageList && !imageList.isEmpty()) {
            JSONArray imageUrls = new JSONArray();
            for (TTImage ttImage : imageList) {
                imageUrls.put(ttImage.getImageUrl());
            }
            sdkMaterialBean.imageUrl = imageUrls.toString() ;
        }
        TTImage icon = feedAd.getIcon() ;
        if(null != icon) {
            sdkMaterialBean.iconUrl = icon.getImageUrl() ;
        }


        // reads the SDK's internal ad data through reflection; any failure leaves the bean as filled so far
        try{
            // Each field is resolved on first use and then reused. If findField returns null,
            // setAccessible throws and the catch below ends the mapping; the cache stays null, so
            // the next call tries the lookup again.
            if(null == adDataField){
                adDataField = findField(feedAd , "") ;
                adDataField.setAccessible(true);
            }
            Object adData = adDataField.get(feedAd);

            if(null == adInfoField){
                adInfoField = findField(adData,"") ;
                adInfoField.setAccessible(true);
            }
            Object adInfo = adInfoField.get(adData);

            if(null == landingPageField){
                landingPageField = findField(adInfo,"") ;
                landingPageField.setAccessible(true);
            }
            // A field value here that is not a String throws ClassCastException, which also ends
            // the mapping with the fields set so far.
            sdkMaterialBean.landingPageUrl =  (String) landingPageField.get(adInfo);
            if(null == adIdField){
                adIdField = findField(adInfo,"") ;
                adIdField.setAccessible(true);
            }
            sdkMaterialBean.ad_id = (String)adIdField.get(adInfo);


            if(null == appInfoField){
                appInfoField = findField(adInfo,"") ;
                appInfoField.setAccessible(true);
            }
            Object appInfo = appInfoField.get(adInfo);
            // Without app info, the download URL, app name and package name stay unset, but the
            // mapping goes on.
            if(null != appInfo){
                if(null == downloadUrlField){
                    downloadUrlField = findField(appInfo,"") ;
                    downloadUrlField.setAccessible(true);
                }
                sdkMaterialBean.downloadUrl = (String)downloadUrlField.get(appInfo) ;

                if(null == appNameField){
                    appNameField = findField(appInfo,"") ;
                    appNameField.setAccessible(true);
                }
                sdkMaterialBean.appName = (String)appNameField.get(appInfo);

                if(null == packageNameField){
                    packageNameField = findField(appInfo,"") ;
                    packageNameField.setAccessible(true);
                }
                sdkMaterialBean.packageName = (String)packageNameField.get(appInfo)  ;

            }


            // image modes 5 and 15 map to 2, all others to 1
            int style = feedAd.getImageMode();
            // Reached only if every reflective read above succeeded; otherwise the bean keeps the
            // raw SDK mode set at the top. Modes 5 and 15 both become 2, and a mode such as 3
            // becomes 1.
            if (style == 5
                    || style == 15) {
                sdkMaterialBean.imageMode = 2 ;
            } else {
                sdkMaterialBean.imageMode = 1 ;
            }
        }catch(Exception e){

        }



        return sdkMaterialBean ;
    }

    private static Field adDataField ;
    private static Field adInfoField ;
    private static Field landingPageField ;
    private static Field adIdField ;
    private static Field appInfoField ;
    private static Field downloadUrlField ;
    private static Field appNameField ;
    private static Field packageNameField ;

    /**
     * Searches from the object's runtime class up through each superclass for a declared field
     * with the given name, so inherited private fields are found too. It returns null if nothing
     * matches before Object, and also on any other exception, such as a null obj.
     */
    public static Field findField(Object obj,String name){
        try {
            Class<?> aClass = obj.getClass();
            while(aClass != Object.class) {
                try {
                    return aClass.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    aClass = aClass.getSuperclass();
                }
            }
            return null;
        }catch(Exception e){
            return null;
        }
    }
}
