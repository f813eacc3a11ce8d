/*
 * Converts an SDK reward ad into the SdkMaterialBean that DspRewardVideoAd uses, reading from the
 * AdItem of the ad cast to RewardVideoItemImpl.
 */
package android.support.branch.source.adapter;

import android.support.branch.source.SdkMaterialBean;

import com.fenvenex.dsp.AdActionHandler;
import com.fenvenex.dsp.AdImage;
import com.fenvenex.dsp.interaction.RewardVideoItemImpl;
import com.fenvenex.dsp.action.AdItem;

import java.util.List;

import org.json.JSONArray;

public class RewardMaterialBeanFactory {
    public static SdkMaterialBean toMaterialBean(AdActionHandler ad) {
        SdkMaterialBean sdkMaterialBean = new SdkMaterialBean();
        // Any exception, such as a failed cast or a null AdItem, is swallowed and leaves the bean
        // only partly filled.
        try {
            RewardVideoItemImpl adWrapper = (RewardVideoItemImpl) ad;
            AdItem adInfo = adWrapper.getAdInfo();
            // Reward ads get imageMode 2 whatever their template type.
            sdkMaterialBean.imageMode = 2;
            sdkMaterialBean.title = adInfo.getTopic();
            sdkMaterialBean.desc = adInfo.getDesc();
            // Unlike the native factory, this takes the images from the AdItem rather than from
            // the ad. They are joined into a JSON array string, and an empty list leaves imageUrl
            // unset.
            List<AdImage> list = adInfo.getImageList();
            if (list != null && !list.isEmpty()) {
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
