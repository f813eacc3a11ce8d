// Stand-in for the GDT (Tencent ads) SDK's NativeAdContainer (com.qq.e.ads.nativ.widget): the
// layout a native ad is bound to (NativeUnifiedADData.bindAdToView).
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
