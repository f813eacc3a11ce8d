/*
 * Loads feed ads through the ad SDK for one AdRequest and hands them to a MaterialCallback as
 * ViewMaterial objects. load gets the ad manager from CSJSdkHelper, builds an AdSlot from the
 * request's advId and showCount, and starts an asynchronous feed load. The SDK listener then
 * reports either an error wrapped in LoadMaterialError or a list built by convertAds, in which
 * each ad becomes a CSJFeedAdSource.
 */
package android.support.branch.source.csjad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.facebook.stetho.common.LogUtil;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.mediation.source.ViewMaterial;

import java.util.ArrayList;
import java.util.List;

public class CSJEmbeddedSourceLoader implements MaterialLoader<ViewMaterial> {

    private TTAdManager adManager;

    @Override
    public void load(Context context, AdRequest request, final MaterialCallback<ViewMaterial> callback) {

        // The manager is fetched again on every load and overwrites this field; the field is not
        // read anywhere else in this class.
        adManager = CSJSdkHelper.getAdManager(context);

        TTAdNative ttAdNative = adManager.createAdNative(context);

        String placementId = request.advId; // 广告ID
        int adCount = request.showCount; // 加载广告数量

        LogUtil.i("kai performRequest CSJEmbeddedSource ：" + placementId + "::" + adCount);

        AdSlot adSlot = new AdSlot.Builder().setCodeId(placementId)
                .setImageAcceptedSize(228, 150)
                .setSupportDeepLink(true)
                .setAdCount(adCount) // 获取广告数量
                .build();

        // 使用广告位请求广告
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int errorCode, String errMsg) {
                LogUtil.i("kai CSJEmbeddedSource performRequest onError:" + errorCode + "::" + errMsg);
                CSJLoadMaterialError internalError = new CSJLoadMaterialError(errorCode, errMsg);
                LoadMaterialError error = new LoadMaterialError(errorCode, errMsg, internalError);
                callback.onError(error);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) { // Feed 广告加载成功
                LogUtil.i("kai CSJEmbeddedSource performRequest onSuccess:");
                List<ViewMaterial> materialList = convertAds(request, ads);
                callback.onLoaded(materialList);
            }
        });
    }

    /**
     * Wraps each SDK ad in a CSJFeedAdSource and keeps only those whose getAdType is not
     * Codes.NONE. A null or empty input gives null, which onFeedAdLoad passes to onLoaded as is.
     * Example: ads with image modes 3, -1 and 7 yield a one-element list, because -1 and the
     * unlisted 7 both map to Codes.NONE.
     */
    private List<ViewMaterial> convertAds(AdRequest request, List<TTFeedAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<ViewMaterial> materialList = new ArrayList<>(ads.size());
        for (TTFeedAd ad : ads) {
            ViewMaterial material = new CSJFeedAdSource(ad);
            if (material.getAdType() != Codes.NONE) {
                materialList.add(material);
            }
        }
        return materialList;
    }
}
