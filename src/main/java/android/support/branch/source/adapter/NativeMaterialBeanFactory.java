/*
 * Converts an SDK native ad into the SdkMaterialBean that DspNativeAd passes to its base class. It
 * reads the image mode, text, images, links, ad id, download and package data from the ad's
 * AdItem, and takes the image list from the ad itself.
 */
package android.support.branch.source.adapter;

import android.support.branch.source.SdkMaterialBean;

import com.fenvenex.dsp.AdImage;
import com.fenvenex.dsp.NativeAd;
import com.fenvenex.dsp.TemplateType;
import com.fenvenex.dsp.interaction.NativeAdItem;
import com.fenvenex.dsp.action.AdItem;

import java.util.List;

import org.json.JSONArray;

public class NativeMaterialBeanFactory {
    public static SdkMaterialBean toMaterialBean(NativeAd ad) {
        SdkMaterialBean sdkMaterialBean = new SdkMaterialBean();
        // Any exception, such as a failed cast or a null AdItem, is swallowed. Fields set before
        // the failure keep their values, and the rest stay at their defaults.
        try {
            NativeAdItem adWrapper = (NativeAdItem) ad;
            AdItem adInfo = adWrapper.getAdInfo();
            int templateType = adInfo.getTemplateType();
            // Video and template ads get imageMode 2; every other template type gets 1.
            if (templateType == TemplateType.TYPE_VIDEO || templateType == TemplateType.TYPE_TEMPLATE) {
                sdkMaterialBean.imageMode = 2;
            } else {
                sdkMaterialBean.imageMode = 1;
            }
            sdkMaterialBean.title = adInfo.getTopic();
            sdkMaterialBean.desc = adInfo.getDesc();
            List<AdImage> list = ad.getImages();
            if (list != null && !list.isEmpty()) {
                // Image sources are stored as a JSON array string, so two images give a
                // two-element array. With no images, imageUrl is left at its default.
                JSONArray jsonArray = new JSONArray();
                for (AdImage image : list) {
                    //图片地址可以多个
                    jsonArray.put(image.getSrc());
                }
                sdkMaterialBean.imageUrl = jsonArray.toString();
            }
            //小图标地址
            sdkMaterialBean.iconUrl = adInfo.getIconUrl();
            //点击链接
            sdkMaterialBean.landingPageUrl = adInfo.getUrl();
            sdkMaterialBean.ad_id = adInfo.getAdvId();
            // The download URL is recorded only for downloadable ads; for others it is null.
            sdkMaterialBean.downloadUrl = adInfo.isDownloadable() ?
                    adInfo.getDownloadUrl() : null;
            sdkMaterialBean.appName = adInfo.getLandingUrl();
            sdkMaterialBean.packageName = adInfo.getPackageName();
        } catch (Exception error) {}
        return sdkMaterialBean;
    }
}
