/*
 * Requests one rewarded video through the ad SDK and delivers it to a MaterialCallback as a list
 * of FullScreenMaterial. load builds an AdSlot from the request and starts the asynchronous load.
 * On success it wraps the single returned ad in a list, so the same convert-and-filter step used
 * for feed ads produces CSJRewardVideoSource objects. On failure it reports a LoadMaterialError.
 */
package android.support.branch.source.csjad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.stetho.common.LogUtil;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.FullScreenMaterial;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.ArrayList;
import java.util.List;

public class CSJRewardVideoLoader implements MaterialLoader<FullScreenMaterial> {

    private TTAdManager adManager;

    @Override
    public void load(Context context, AdRequest request, final MaterialCallback<FullScreenMaterial> callback) {
        LogUtil.i("kai performRequest CSJRewardVideoSource ：");
        adManager = CSJSdkHelper.getAdManager(context);
        TTAdNative ttAdNative = adManager.createAdNative(context);
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder().setCodeId(request.advId)
                .setSupportDeepLink(true);

        // An express view size of 500 by 500 is added only when request.platform equals 1;
        // otherwise the slot carries only the image size set below.
        if (request.platform == 1) {
            adSlotBuilder.setExpressViewAcceptedSize(500, 500);
        }

        AdSlot adSlot = adSlotBuilder.setImageAcceptedSize(1080, 1920)
                .setRewardName("金币") // 奖励的名称
                .setRewardAmount(1) // 奖励的数量
                .setUserID("user456") // 用户id
                .setOrientation(1) // 期望视频的播放方向
                .build();

        // 使用广告位请求广告
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() { // 穿山甲激励视频
            @Override
            public void onError(int errorCode, String errMsg) { // 请求错误
                CSJLoadMaterialError internalError = new CSJLoadMaterialError(errorCode, errMsg);
                LoadMaterialError error = new LoadMaterialError(errorCode, errMsg, internalError);
                callback.onError(error);
            }

            // Success is reported from onRewardVideoAdLoad below, so this cache notification is
            // not waited for.
            @Override
            public void onRewardVideoCached() { // 视频缓存成功

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) { // 加载成功
                List<TTRewardVideoAd> list=new ArrayList<>(1);
                list.add(ad);
                List<FullScreenMaterial> materialList = convertRewardAds(request, list);
                callback.onLoaded(materialList);
            }
        });
    }

    /**
     * Keeps each ad whose CSJRewardVideoSource reports a type other than Codes.NONE; a null or
     * empty list gives null. Called with the one-element list above, the result holds one entry or
     * none.
     */
    private List<FullScreenMaterial> convertRewardAds(AdRequest request, List<TTRewardVideoAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<FullScreenMaterial> materialList = new ArrayList<>(ads.size());
        for (TTRewardVideoAd ad : ads) {
            FullScreenMaterial material = new CSJRewardVideoSource(ad);
            if (material.getAdType() != Codes.NONE) {
                materialList.add(material);
            }
        }
        return materialList;
    }
}
