/*
 * Shows an SDK express ad in an activity window once the SDK has rendered it. show records the
 * activity weakly, sets a 5 second slide interval, installs the interaction and dislike listeners,
 * and then starts rendering. The rendered view reaches showInWindow only from the render-success
 * callback. release removes that view from the window if an activity was recorded, and then
 * destroys the SDK ad.
 */
package android.support.branch.source.csjad;

import android.app.Activity;
import android.support.branch.source.MaterialSourceBase;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.util.DisplayUtil;

import java.lang.ref.WeakReference;

public class CsjExpressAdSource extends MaterialSourceBase {

    private TTNativeExpressAd expressAd;
    /**
     * Held weakly so that a retained source does not keep a finished activity alive; release may
     * therefore read back null.
     */
    private WeakReference<Activity> activityRef;

    public CsjExpressAdSource(TTNativeExpressAd ad) {
        super(NativeExpressAdMapper.toMaterial(ad));
        this.expressAd = ad;
    }

    @Override
    public void show(final Activity context) {
        activityRef = new WeakReference<Activity>(context);
        // 1000 * 5 milliseconds is 5000 ms, which is 5 seconds.
        expressAd.setSlideIntervalTime(1000 * 5);
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                MaterialEventListener dispatcher = getCallbackDispatcher();
                if (null != dispatcher) {
                    dispatcher.onClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                MaterialEventListener dispatcher = getCallbackDispatcher();
                if (null != dispatcher) {
                    dispatcher.onShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The render result arrives later through this callback, so the view is only added
                // while the activity is still alive.
                if (null != context && DisplayUtil.isActivityAlive(context)) {
                    showInWindow(context, view);
                }
            }
        });
        expressAd.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Picking any dislike reason tears the ad down through release; cancelling the
                // dislike dialog leaves the ad shown.
                release();
            }

            @Override
            public void onCancel() {

            }
        });
        // Called last, so the listeners set above are in place when render results are reported.
        expressAd.render();
    }

    @Override
    public void release() {
        if (activityRef != null) {
            // dismissFromWindow receives null if the activity has already been collected.
            dismissFromWindow(activityRef.get());
        }
        // Runs even when show was never called, so release also serves as plain disposal.
        expressAd.destroy();
    }
}
