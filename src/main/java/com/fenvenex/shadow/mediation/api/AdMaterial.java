/*
 * Declares one loaded ad: the request that produced it, its text, media and link fields, and
 * runtime state such as expiry, last use, exposure and click count. countClick is the mutator
 * paired with getClickCount. play, setMediaControl and setAdListener connect the material to
 * playback and event reporting.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.report.AdEventReporter;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.MaterialItem;

import java.util.List;

/**
 * 广告素材接口
 */
public interface AdMaterial {

    AdRequest getRequest();

    /**
     * The request can be replaced after loading, so getRequest returns whichever one was set last.
     */
    void setRequest(AdRequest adRequest);

    int getAdType();

    String getAdId();

    String getTitle();

    String getDescription();

    String getIconUrl();

    List<MaterialItem> getItems();

    String getButtonText();

    String getImageUrl();

    String getVideoUrl();

    String getLandingUrl();

    String getDeeplink();

    String getBrand();

    String getEndCardUrl();

    String getAppName();

    String getPackageName();

    String getDownloadUrl();


    int getImageMode();

    /**
     * setFromQueue does not change this; it sets the flag isFromQueue reads.
     */
    boolean isVideo();

    void setFromQueue(boolean fromQueue);

    void play();

    void setMediaControl(MediaControl mediaFeature);

    void setAdListener(AdEventReporter listener);

    boolean isExpired();

    long getLastUsedTime();

    boolean isExposed();

    int getClickCount();

    int getStyleType();

    void countClick();

    boolean isFromQueue();

}
