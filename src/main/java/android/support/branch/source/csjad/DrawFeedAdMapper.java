/*
 * Maps a draw-feed ad through the general feed mapper, then forces image mode 2 whatever the ad's
 * own mode is.
 */
package android.support.branch.source.csjad;

import android.support.branch.source.SdkMaterialBean;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

public class DrawFeedAdMapper {

    public static SdkMaterialBean fromDrawFeedAd(TTDrawFeedAd drawFeedAd){
        SdkMaterialBean sdkMaterialBean = FeedAdMapper.toMaterial(drawFeedAd);
        sdkMaterialBean.imageMode = 2 ;
        return sdkMaterialBean;
    }

}
