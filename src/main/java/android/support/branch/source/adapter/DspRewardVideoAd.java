/*
 * Wraps an SDK AdActionHandler as a full-screen reward material whose base bean comes from
 * RewardMaterialBeanFactory. showFullScreen opens the ad's landing screen with a tracking
 * listener. That listener turns SDK playback events into dispatcher events and into reward or
 * error calls on the caller's callback. setMediaControl installs one progress bridge on the
 * handler, following the same pattern as DspNativeAd.
 */
package android.support.branch.source.adapter;

import android.app.Activity;
import android.support.branch.source.ImageMaterialSource;

import com.fenvenex.dsp.AdActionHandler;
import com.fenvenex.dsp.callback.ProgressListener;
import com.fenvenex.dsp.render.TrackingReporter;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.api.RewardVideoCallback;
import com.fenvenex.shadow.mediation.source.AdRequest;
import com.fenvenex.shadow.mediation.source.IntFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

/**
 * Note: 适配 dsp
 */
public class DspRewardVideoAd extends ImageMaterialSource {

    private AdActionHandler rewardAd;
    private ProgressListener listener;

    public DspRewardVideoAd(AdActionHandler ad, AdRequest request) {
        super(RewardMaterialBeanFactory.toMaterialBean(ad));
        this.rewardAd = ad;
    }

    @Override
    public void showFullScreen(Activity activity, final RewardVideoCallback callback) {
        // A new listener is built for each show, so the muted flag starts false every time the ad
        // is shown.
        final TrackingReporter.TrackingListener dspCallback = new TrackingReporter.TrackingListener() {
            // Set by onMute and read when the reward fires. It is never reset within one listener.
            private boolean muted = false;

            @Override
            public void onStart() {
                // The dispatcher is looked up when the event fires; events that arrive while none
                // is set are dropped.
                MaterialEventListener dispatcher = getCallbackDispatcher();
                if (dispatcher != null) {
                    dispatcher.onShow();
                }
            }

            @Override
            public void onPause() {
                MaterialEventListener dispatcher = getCallbackDispatcher();
                if (dispatcher != null) {
                    dispatcher.onClick();
                }
            }

            @Override
            public void onMute() {
                muted = true;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onReplay() {
                MaterialEventListener dispatcher = getCallbackDispatcher();
                if (dispatcher != null) {
                    dispatcher.onReward();
                }
                if (callback != null) {
                    // The reward flag carries the mute state: 2 if onMute fired earlier in this
                    // showing, otherwise 1. When the callback is null, the dispatcher above still
                    // records the reward.
                    IntFlag flag = new IntFlag(muted ? 2 : 1);
                    callback.onReward(flag);
                }
            }

            @Override
            public void onClose() {
                // The dispatcher learns of the close before the caller's callback is invoked.
                MaterialEventListener dispatcher = getCallbackDispatcher();
                if (dispatcher != null) {
                    dispatcher.onClose();
                }
                if (callback != null) {
                    RewardVideoError error = new RewardVideoError(1, "callback error");
                    callback.onError(error);
                }
            }
        };
        // The handler drives playback, and results reach the caller only through dspCallback.
        rewardAd.openLanding(activity, dspCallback);
    }

    /**
     * Video status here is the SDK handler's download flag.
     */
    @Override
    public boolean isVideo() {
        return rewardAd.isDownloadable();
    }

    @Override
    public void setMediaControl(MediaControl control) {
        // The base class is updated first, so the bridge's progress events can reach the new
        // control.
        super.setMediaControl(control);
        registerListener();
    }

    private void registerListener() {
        // Repeated calls reuse the first bridge instead of adding another listener to the handler.
        if (listener != null) {
            return;
        }
        listener = MediationCallbackBridge.create(this);
        rewardAd.setEventListener(listener);
    }
}
