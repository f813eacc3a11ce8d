// Stand-in for the GDT (Tencent ads) SDK's NativeUnifiedADData (com.qq.e.ads.nativ): one native ad
// the app lays out itself (UnifiedADData is the stand-in's implementation).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {

    /** 1 one large picture, 2 video, 3 three pictures, 4 one picture */
    int getAdPatternType();

    List<String> getImgList();

    String getImgUrl();

    String getIconUrl();

    String getTitle();

    String getDesc();

    boolean isAppAd();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews);

    void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener);

    void setNativeAdEventListener(NativeADEventListener listener);

    /** 0 not installed, 1 installed, 4 downloading, 8 downloaded, 32 paused */
    int getAppStatus();

    /** download progress in percent */
    int getProgress();
}
