/*
 * Loads native ads from the GDT SDK and passes them to a MaterialCallback as GDTNativeSource
 * objects. load creates a NativeUnifiedAD with a listener, sets the in-app browser type, then
 * requests request.showCount ads. Results arrive later through the listener, which reports either
 * an error or the converted list. convertAds drops every ad whose getAdType() is Codes.NONE. So
 * even a non-empty SDK response can still end in the "no data back!" error.
 */
package com.android.ots.flavor.gdt;

import android.content.Context;

import com.facebook.stetho.common.LogUtil;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class GdtEmbeddedSource implements MaterialLoader<GDTNativeSource> {

    @Override
    public void load(Context context, AdRequest request, final MaterialCallback<GDTNativeSource> callback) {
        LogUtil.i("tom performRequest GDTEmbeddedSource ：");
        NativeUnifiedAD sdkResource = new NativeUnifiedAD(context, request.appId, request.advId, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // When the SDK has no ad, the error is reported with code 5 and the SDK's own
                // message.
                callback.onError(new GDTLoadMaterialError(5, adError.getErrorMsg()));
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> adData) {
                List<GDTNativeSource> resources = convertAds(adData, request);
                // convertAds returns null for a null or empty SDK list, and an empty list when
                // every ad was filtered out. Both cases are reported as error code 7.
                if (resources == null || resources.isEmpty()) {
                    callback.onError(new GDTLoadMaterialError(7, "no data back!"));
                } else {
                    callback.onLoaded(resources);
                }
            }
        });
        sdkResource.setBrowserType(BrowserType.Inner);
        sdkResource.loadData(request.showCount);
    }

    /**
     * Wraps each SDK ad in its own GDTNativeSource and keeps SDK order among the ads that pass the
     * type filter.
     */
    private List<GDTNativeSource> convertAds(List<NativeUnifiedADData> remoteResources, AdRequest request) {
        if (remoteResources == null || remoteResources.isEmpty()) {
            return null;
        }
        List<GDTNativeSource> sources = new ArrayList<>();
        for (NativeUnifiedADData each : remoteResources) {
            GDTNativeSource adsResource = new GDTNativeSource(each);
            if (adsResource.getAdType() != Codes.NONE) {
                sources.add(adsResource);
            }
        }
        return sources;
    }

}
