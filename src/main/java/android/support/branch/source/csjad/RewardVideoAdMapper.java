/*
 * Builds an SdkMaterialBean for a reward video ad purely by reflection on its internal data
 * object. From that object it takes the landing page, title, description and ad id, the icon URL
 * through an icon holder, optional app download details through app info, and optional cover
 * image, video and end card URLs through a video holder. The image mode is then fixed at 2. Field
 * objects are cached in static fields after the first successful lookup and shared by all calls,
 * and any exception ends the mapping with the fields set so far.
 */
package android.support.branch.source.csjad;

import android.support.branch.source.SdkMaterialBean;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.lang.reflect.Field;

public class RewardVideoAdMapper {


    public static SdkMaterialBean  toMaterial(TTRewardVideoAd rewardVideoAd){
        SdkMaterialBean sdkMaterialBean = new SdkMaterialBean();
        // reads the SDK's internal ad data through reflection; any failure leaves the bean as filled so far
        try{
            if(null == dataField){
                dataField = findField(rewardVideoAd , "") ;
                // A null lookup makes this line throw into the catch; the cache stays null, so a
                // later call retries the lookup.
                dataField.setAccessible(true);
            }
            Object data = dataField.get(rewardVideoAd);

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
            // A value that is not a String throws ClassCastException here and ends the mapping.
            sdkMaterialBean.ad_id = (String)adIdField.get(data);


            if(null == iconHolderField){
                iconHolderField = findField(data,"") ;
                iconHolderField.setAccessible(true);
            }
            Object iconHolder = iconHolderField.get(data);
            // The icon holder is not null-checked, so a null holder ends the mapping here and the
            // app and video data are never read.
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

            // Without app info, the download URL, app name and package name stay null and the
            // mapping goes on.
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

            if(null == videoHolderField){
                videoHolderField = findField(data,"") ;
                videoHolderField.setAccessible(true);
            }
            Object videoHolder = videoHolderField.get(data);
            // Without a video holder, imageUrl, videoUrl and endCardUrl stay unset, but the image
            // mode is still set below.
            if(null != videoHolder){

                if(null == imageUrlField){
                    imageUrlField = findField(videoHolder , "") ;
                    imageUrlField.setAccessible(true);
                }
                // Unlike the other mappers, imageUrl here is the plain string that was read, not a
                // JSON array.
                sdkMaterialBean.imageUrl = (String) imageUrlField.get(videoHolder) ;

                if(null == videoUrlField){
                    videoUrlField = findField(videoHolder , "") ;
                    videoUrlField.setAccessible(true);
                }
                sdkMaterialBean.videoUrl = (String) videoUrlField.get(videoHolder) ;

                if(null == endCardUrlField){
                    endCardUrlField = findField(videoHolder , "") ;
                    endCardUrlField.setAccessible(true);
                }
                sdkMaterialBean.endCardUrl = (String) endCardUrlField.get(videoHolder) ;

            }

            // Set only when every earlier read succeeded; an exception skips it, leaving the
            // bean's initial image mode.
            sdkMaterialBean.imageMode = 2 ;

        }catch(Exception e){

        }
        return sdkMaterialBean ;
    }


    /**
     * Filled on first successful use and reused by every later call, so all reward ads are read
     * with the fields found on the first ad's classes.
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
    private static Field videoHolderField;
    private static Field imageUrlField;
    private static Field videoUrlField;
    private static Field endCardUrlField;

    /**
     * Walks from the runtime class through each superclass up to Object for a declared field with
     * the given name. It returns null when none matches or on any exception, such as a null obj.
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
