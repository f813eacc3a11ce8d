// Stand-in for the GDT (Tencent ads) SDK's NativeUnifiedAD (com.qq.e.ads.nativ): loads native ads
// for a position (see AdContent for what the stand-in makes). loadData fails, with onNoAD, when the
// app id or the position id is empty; it gets from one to three ads.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdContent;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private static final int MAX_ADS = 3;
    private static final int IMAGE_WIDTH = 1280;
    private static final int IMAGE_HEIGHT = 720;

    private final Context mContext;
    private final String mAppId;
    private final String mPosId;
    private final NativeADUnifiedListener mListener;
    private BrowserType mBrowserType;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        mContext = context.getApplicationContext();
        mAppId = appId;
        mPosId = posId;
        mListener = listener;
    }

    public void setBrowserType(BrowserType type) {
        mBrowserType = type;
    }

    public void loadData(int count) {
        final AdError error = AdContent.check(mAppId, mPosId);
        if (error != null) {
            AdContent.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onNoAD(error);
                }
            });
            return;
        }
        final List<NativeUnifiedADData> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, Math.min(MAX_ADS, count)); i++) {
            ads.add(new UnifiedADData(mContext, AdContent.make(mContext, mPosId, i, IMAGE_WIDTH, IMAGE_HEIGHT)));
        }
        AdContent.post(new Runnable() {
            @Override
            public void run() {
                mListener.onADLoaded(ads);
            }
        });
    }
}
