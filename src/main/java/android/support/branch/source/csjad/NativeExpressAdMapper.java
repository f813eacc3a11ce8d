/*
 * Builds an SdkMaterialBean for an express ad almost entirely by reflection; apart from one
 * private data field, only the ad's image mode is read through its public API. From the internal
 * data object it takes the landing page, title, description and ad id, the icon URL through an
 * icon holder, optional app download details through app info, and the first image URL. It then
 * sets image mode 1 or 2. Field lookups are cached in static fields shared by all calls, and any
 * exception stops the mapping with the fields filled so far.
 */
package android.support.branch.source.csjad;

import android.support.branch.source.SdkMaterialBean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONArray;

public class NativeExpressAdMapper {


    public static SdkMaterialBean  toMaterial(TTNativeExpressAd expressAd){
        SdkMaterialBean sdkMaterialBean = new SdkMaterialBean();
        // reads the SDK's internal ad data through reflection; any failure leaves the bean as filled so far
        try{
            if(null == dataField){
                dataField = findField(expressAd , "") ;
                // If the lookup returned null, this line throws and the catch ends the mapping;
                // the cache stays null, so a later call retries.
                dataField.setAccessible(true);
            }
            Object data = dataField.get(expressAd);

            if(null == landingPageField){
                landingPageField = findField(data,"") ;
                landingPageField.setAccessible(true);
            }
            sdkMaterialBean.landingPageUrl =  (String) landingPageField.get(data);

            if(null == titleField){
                titleField = findField(data,"") ;
                titleField.setAccessible(true);
            }
            sdkMaterialBean.title =  (String) titleField.get(data);
            if(null == descField){
                descField = findField(data,"") ;
                descField.setAccessible(true);
            }
            sdkMaterialBean.desc =  (String) descField.get(data);
            if(null == adIdField){
                adIdField = findField(data,"") ;
                adIdField.setAccessible(true);
            }
            // A value that is not a String throws ClassCastException here, ending the mapping with
            // what was set so far.
            sdkMaterialBean.ad_id = (String)adIdField.get(data);


            if(null == iconHolderField){
                iconHolderField = findField(data,"") ;
                iconHolderField.setAccessible(true);
            }
            Object iconHolder = iconHolderField.get(data);
            // The icon holder is not null-checked. A null holder makes either findField or get
            // fail, the catch ends the mapping, and the app and image data below are never read.
            if(null == iconUrlField){
                iconUrlField = findField(iconHolder,"") ;
                iconUrlField.setAccessible(true);
            }
            sdkMaterialBean.iconUrl = (String)iconUrlField.get(iconHolder);

            if(null == appInfoField){
                appInfoField = findField(data,"") ;
                appInfoField.setAccessible(true);
            }
            Object appInfo = appInfoField.get(data);
            // Without app info, the three download fields stay null and the mapping continues to
            // the image.
            if(null != appInfo){
                if(null == downloadUrlField){
                    downloadUrlField = findField(appInfo,"") ;
                    downloadUrlField.setAccessible(true);
                }
                sdkMaterialBean.downloadUrl =  (String)downloadUrlField.get(appInfo) ;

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

            // image
            if(null == imageListField){
                imageListField = findField(data , "") ;
                imageListField.setAccessible(true);
            }
            // The list is read raw, and the image URL field is cached from the first element's
            // class, so later ads are read with that same field.
            List imgList = (List) imageListField.get(data);
            if(null != imgList && !imgList.isEmpty()){
                // Only the first image is used. It is still wrapped in a one-element JSON array,
                // so imageUrl has the same array text form that FeedAdMapper produces.
                Object o = imgList.get(0);
                if(null == imageUrlField){
                    imageUrlField = findField(o , "") ;
                    imageUrlField.setAccessible(true);
                }
                String imageUrl = (String)imageUrlField.get(o) ;
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(imageUrl);
                sdkMaterialBean.imageUrl = jsonArray.toString() ;
            }

            // image modes 5 and 15 map to 2, all others to 1
            int style = expressAd.getImageMode();
            // Modes 5 and 15 give 2 and any other mode gives 1. This is reached only if every read
            // above succeeded; otherwise imageMode keeps whatever SdkMaterialBean starts with.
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


    /**
     * Each cache is filled on the first successful lookup and reused by all later calls, so later
     * ads are read with the fields found on the first ad's classes.
     */
    private static Field dataField;
    private static Field landingPageField;
    private static Field titleField;
    private static Field descField;
    private static Field adIdField;
    private static Field iconHolderField;
    private static Field iconUrlField;
    private static Field appInfoField;
    private static Field downloadUrlField;
    private static Field appNameField;
    private static Field packageNameField;
    private static Field imageListField;
    private static Field imageUrlField;

    /**
     * Searches from the runtime class through each superclass up to Object for a declared field
     * with the given name. It returns null when none matches or on any exception, such as a null
     * obj.
     */
    public static Field findField(Object obj,String name){
        try {
            Class<?> aClass = obj.getClass();
            while(aClass != Object.class){
                try{
                    return aClass.getDeclaredField(name);
                }catch(NoSuchFieldException e){
                    aClass = aClass.getSuperclass();
                }
            }
            return null ;
        }catch(Exception e){
            return null ;
        }
    }


}
