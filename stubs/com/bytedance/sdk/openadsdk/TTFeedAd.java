// Stand-in for the CSJ (Pangle) ad SDK's TTFeedAd (com.bytedance.sdk.openadsdk): a feed ad the app
// lays out itself (FeedAd is the stand-in's one implementation).
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTFeedAd extends TTNativeAd {

    /** 2 small image, 3 large image, 4 three images, 5 video, 15 portrait video, 16 portrait image */
    int getImageMode();

    List<TTImage> getImageList();

    /** 3 opens a landing page, 4 downloads an app */
    int getInteractionType();

    /** the SDK's own view for video modes (5, 15), else null */
    View getAdView();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    String getSource();

    String getTitle();

    String getDescription();

    TTImage getIcon();
}
