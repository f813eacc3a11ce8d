/*
 * Loads one banner through the UnifiedBannerView SDK class and reports the result through a
 * MaterialCallback. load returns at once after posting its work to the main handler. That work
 * needs a live top activity, builds the banner with the request's app and slot ids, and starts
 * loading. The SDK listener then reports either an error or a one-item list holding a
 * GDTBannerSource. The same listener forwards later exposure, click and close events to that
 * source.
 */
package com.android.ots.flavor.gdt;

import android.app.Activity;
import android.content.Context;

import com.facebook.stetho.common.LogUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.LoadMaterialError;
import com.fenvenex.shadow.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class GDTBannerLoader implements MaterialLoader<GDTBannerSource> {

    @Override
    public void load(final Context context, final AdRequest request, final MaterialCallback<GDTBannerSource> callback) {
        LogUtil.i("nora performRequest GDTBannerSource \uff1a");
        // postAtFrontOfQueue runs the banner setup on the main handler ahead of messages already
        // queued, so all results reach the caller asynchronously through the callback.
        MediationManager.getMainHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityTracker.getTopActivity();
                // Without a resumed, alive top activity there is nothing to host the banner, so
                // the request fails with code -1 and no banner is created.
                if (activity == null || !DisplayUtil.isActivityAlive(activity)) {
                    if (callback != null) {
                        LoadMaterialError error = new LoadMaterialError(-1, "activity not alive");
                        callback.onError(error);
                    }
                    return;
                }

                // The holder lets the anonymous listener reach the banner and source, which are
                // only assigned after the listener object is created.
                final BannerHolder holder = new BannerHolder();
                holder.banner = new UnifiedBannerView(activity, request.appId, request.advId, new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        // A null AdError still produces an error callback, with "unknown" as its
                        // message.
                        String errorMsg = "unknown";
                        if (adError != null) {
                            errorMsg = adError.getErrorMsg();
                        }
                        LoadMaterialError error = new LoadMaterialError(-1, errorMsg);
                        callback.onError(error);
                    }

                    @Override
                    public void onADReceive() {
                        // holder.banner is null only if the SDK calls back before the constructor
                        // call above has returned and its result has been stored.
                        if (holder.banner != null) {
                            List<GDTBannerSource> sources = new ArrayList<GDTBannerSource>(1);
                            GDTBannerSource source = GDTBannerLoader.this.newSource(holder.banner, request);
                            // Until this runs, holder.source is null, so exposure, close and click
                            // events that arrive earlier are dropped by the checks below.
                            holder.source = source;
                            sources.add(source);
                            callback.onLoaded(sources);
                        } else {
                            LoadMaterialError error = new LoadMaterialError(-1, "unknown");
                            callback.onError(error);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        if (holder.source != null) {
                            holder.source.notifyExposed();
                        }
                    }

                    @Override
                    public void onADClosed() {
                        if (holder.source != null) {
                            holder.source.notifyClosed();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (holder.source != null) {
                            holder.source.notifyClicked();
                        }
                    }

                    @Override
                    public void onADCloseOverlay() {

                    }

                    @Override
                    public void onADLeftApplication() {

                    }

                    @Override
                    public void onADOpenOverlay() {

                    }
                });
                // Both calls happen after holder.banner is set, so a normal onADReceive finds the
                // banner in the holder.
                holder.banner.setRefresh(0);
                holder.banner.loadAD();
            }
        });
    }

    /**
     * The request argument is not used; the source is built from the banner view alone.
     */
    private GDTBannerSource newSource(UnifiedBannerView bannerView, AdRequest request) {
        return new GDTBannerSource(bannerView);
    }

    private static class BannerHolder {
        private UnifiedBannerView banner;
        private GDTBannerSource source;
    }

}
