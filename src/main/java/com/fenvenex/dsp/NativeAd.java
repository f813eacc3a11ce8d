/*
 * Contract for a native ad: its text, images, template type, expiry and download status.
 * Registering a container and click views lets the listener hear clicks and exposures.
 */
package com.fenvenex.dsp;

import android.view.View;
import android.view.ViewGroup;

import com.fenvenex.dsp.callback.ProgressListener;

import java.util.List;

public interface NativeAd {

    public interface NativeAdListener {

        void onAdClicked(View view, NativeAd nativeAd);

        void onAdExposed(NativeAd nativeAd);
    }

    void registerView(final ViewGroup container, List<View> clickView,
                      List<View> creativeViewList, NativeAd.NativeAdListener listener);

    String getTitle();

    String getDescription();

    List<AdImage> getImages();

    int getType();

    boolean isDownloadable();

    boolean isExpired();

    void setEventListener(ProgressListener adCallback);
}
