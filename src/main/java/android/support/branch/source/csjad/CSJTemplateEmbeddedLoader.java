/*
 * Loads one template-rendered ad through the ad SDK and reports it only after the SDK has rendered
 * it into a View. load builds an AdSlot sized from the request. The load listener takes the first
 * returned ad, installs an interaction listener and calls render. onRenderSuccess then wraps the
 * results in CSJTemplateEmbeddedSource objects that hold the rendered view, while onRenderFail
 * reports an error. Load errors, render failures and an empty result each end the request through
 * the callback.
 */
package android.support.branch.source.csjad;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.stetho.common.LogUtil;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class CSJTemplateEmbeddedLoader implements MaterialLoader<CSJTemplateEmbeddedSource> {

    private TTAdManager adManager;


    @Override
    public void load(Context context, AdRequest request, final MaterialCallback<CSJTemplateEmbeddedSource> callback) {
        LogUtil.i("kai performRequest CSJTemplateEmbeddedSource ：");
        adManager = CSJSdkHelper.getAdManager(context);
        TTAdNative ttAdNative = adManager.createAdNative(context);

        // adCount is read, but the slot always requests one ad. The express size is
        // request.expectedWidthDp by request.expectedHeightDp, converted from dp to px.
        String placementId = request.advId; // 广告ID
        int adCount = request.showCount; // 加载广告数量

        // 穿山甲信息流广告请求接口：
        AdSlot adSlot = new AdSlot.Builder().setCodeId(placementId) // 广告位ID
                .setExpressViewAcceptedSize(DisplayUtil.dp2px(context, request.expectedWidthDp), DisplayUtil.dp2px(context, request.expectedHeightDp)) // 期望模版广告视图的size
                .setImageAcceptedSize(640, 320)
                .setSupportDeepLink(true)
                .setAdCount(1) // 广告数量
                .build();
        // 使用广告位请求广告
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // Load failures are reported the same way as render failures below: the SDK's code and
            // message are wrapped in a CSJLoadMaterialError inside a LoadMaterialError.
            @Override
            public void onError(int errorCode, String errMsg) {
                CSJLoadMaterialError internalError = new CSJLoadMaterialError(errorCode, errMsg);
                LoadMaterialError error = new LoadMaterialError(errorCode, errMsg, internalError);
                callback.onError(error);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) { // 广告加载成功
                // A null or empty result is delivered as an empty list, so the request completes.
                if (list == null || list.isEmpty()) {
                    callback.onLoaded(new ArrayList<CSJTemplateEmbeddedSource>());
                    return;
                }
                // Only the first ad gets a listener and is rendered, but the whole list is
                // converted once that ad renders.
                final TTNativeExpressAd ad = list.get(0);
                // 渲染完成后才把结果回调出去
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        CSJLoadMaterialError internalError = new CSJLoadMaterialError(code, msg);
                        LoadMaterialError error = new LoadMaterialError(code, msg, internalError);
                        callback.onError(error);
                    }

                    // The view passed here is the rendered ad and is given to every source that is
                    // built; the width and height are only logged.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) { // 渲染后view的宽高
                        Log.d("noel", "width=" + width + "  height=" + height);

                        List<CSJTemplateEmbeddedSource> materialList = convertTemplateAds(request, list, view);
                        callback.onLoaded(materialList);
                    }
                });
                // render is called after the listener is set, so the render result reaches that
                // listener. CSJTemplateEmbeddedSource.loadView later replaces it with a listener
                // that forwards clicks and shows.
                ad.render();
            }
        });
    }

    /**
     * Builds a source for each ad, all sharing the one rendered view, and keeps those whose
     * getAdType is not Codes.NONE. A null or empty list gives null, although the only caller has
     * already handled that case.
     */
    private List<CSJTemplateEmbeddedSource> convertTemplateAds(AdRequest request, List<TTNativeExpressAd> ads, View view) {
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        List<CSJTemplateEmbeddedSource> materialList = new ArrayList<>(ads.size());
        for (TTNativeExpressAd ad : ads) {
            CSJTemplateEmbeddedSource material = new CSJTemplateEmbeddedSource(ad, view);
            if (material.getAdType() != Codes.NONE) {
                materialList.add(material);
            }
        }
        return materialList;
    }
}
