/*
 * Wraps a loaded banner view as a material source for the mediation layer. The loader's listener
 * drives notifyExposed, notifyClicked and notifyClosed, which pass each event to the current
 * dispatcher when one is set. show places the banner in the given activity's window. release
 * removes it from the window and destroys the view.
 */
package com.android.ots.flavor.gdt;

import android.app.Activity;
import android.support.branch.source.MaterialSourceBase;

import com.qq.e.ads.banner2.UnifiedBannerView;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.util.DisplayUtil;

import java.lang.ref.WeakReference;

public class GDTBannerSource extends MaterialSourceBase {
    /**
     * Set only by show, so release skips the window removal if the banner was never shown.
     */
    private WeakReference<Activity> activityRef;
    private UnifiedBannerView bannerView;

    public GDTBannerSource(UnifiedBannerView bannerView) {
        super(GdtBannerMaterialMapper.toMaterialBean(bannerView));
        this.bannerView = bannerView;
    }

    public void notifyExposed() {
        MaterialEventListener callback = getCallbackDispatcher();
        if (callback != null) {
            callback.onShow();
        }
    }

    public void notifyClosed() {
        MaterialEventListener callback = getCallbackDispatcher();
        if (callback != null) {
            callback.onClose();
        }
        // A close event always releases the banner, whether or not a dispatcher was present.
        release();
    }

    public void notifyClicked() {
        MaterialEventListener callback = getCallbackDispatcher();
        if (callback != null) {
            callback.onClick();
        }
    }

    @Override
    public void show(Activity activity) {
        activityRef = new WeakReference<>(activity);
        showInWindow(activity, bannerView);
    }

    @Override
    public void release() {
        try {
            if (activityRef != null) {
                Activity activity = activityRef.get();
                // Dismissal is attempted only while the activity is still reachable and alive. Any
                // exception it throws is swallowed so that destroy below still runs.
                if (activity != null && DisplayUtil.isActivityAlive(activity)) {
                    dismissFromWindow(activity);
                }
            }
        } catch (Exception e) {
        }
        bannerView.destroy();
    }
}
