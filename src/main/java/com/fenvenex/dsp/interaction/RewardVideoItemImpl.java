/*
 * Exposes an AdItem as an AdActionHandler for reward video ads. buildList prepares items exactly
 * as NativeAdItem.buildList does. openLanding passes the item to XMRewardVideoActivity through a
 * static reporter and then launches that activity.
 */
package com.fenvenex.dsp.interaction;

import android.app.Activity;
import android.content.Intent;

import com.fenvenex.dsp.AdActionHandler;
import com.fenvenex.dsp.AdData;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.activity.XMRewardVideoActivity;
import com.fenvenex.dsp.callback.ProgressListener;
import com.fenvenex.dsp.render.TrackingReporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RewardVideoItemImpl implements AdActionHandler {
    private final AdItem adItem;

    public RewardVideoItemImpl(AdItem adInfo) {
        this.adItem = adInfo;
    }

    /**
     * A null list gives null and an empty list gives an immutable empty list. Each item is changed
     * in place with the AdData fields, or with the string "null" when cache is null, plus progress
     * 1, install status 1 and the page and source ids.
     */
    public static List<AdActionHandler> buildList(List<AdItem> list, final AdData cache, String pageId, String sourceId) {
        if (list == null) {
            return null;
        }
        if (list.isEmpty()) {
            return Collections.emptyList();
        }
        final List<AdActionHandler> result = new ArrayList<>(list.size());
        for (AdItem item : list) {
            item.setTrackingUrl(cache != null ? cache.getDescription() : "null");
            item.setLandingPath(cache != null ? cache.getImageUrl() : "null");
            item.setProgress(1);
            item.setInstallStatus(1);
            item.setApkPath(cache != null ? cache.getVideoUrl() : "null");
            item.setPageId(pageId);
            item.setSourceId(sourceId);

            result.add(new RewardVideoItemImpl(item));
        }
        return result;
    }

    @Override
    public void openLanding(Activity activity, TrackingReporter.TrackingListener listener) {
        // The intent carries no extras; the activity gets the item and listener only through this
        // static reporter, which is set before startActivity.
        XMRewardVideoActivity.setReporter(new TrackingReporter(this.adItem, listener));
        final Intent intent = new Intent(activity, XMRewardVideoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean isDownloadable() {
        return adItem.isDownloadable();
    }

    public AdItem getAdInfo() {
        return adItem;
    }

    @Override
    public void setEventListener(ProgressListener listener) {
        adItem.setAdListener(listener);
    }
}
