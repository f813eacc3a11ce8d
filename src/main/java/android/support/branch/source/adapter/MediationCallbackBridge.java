/*
 * Builds a ProgressListener that mirrors SDK playback-progress events onto a mediation material.
 * Each event first stores a fresh AdListener on the material through setAdCallback, recording an
 * event code and a value. It then sends a matching command to each MediaControl in the material's
 * listener set whose wrapper still returns one. DspNativeAd and DspRewardVideoAd each create one
 * instance, the first time a media control is set.
 */
package android.support.branch.source.adapter;

import java.util.HashSet;

import com.fenvenex.dsp.callback.ProgressListener;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.source.BaseMaterial;
import com.fenvenex.shadow.util.ListenerWrapper;

public class MediationCallbackBridge {
    /**
     * The anonymous listener captures the material, so it keeps a reference to it for as long as
     * the SDK holds the listener.
     */
    public static ProgressListener create(final BaseMaterial material) {
        return new ProgressListener() {
            @Override
            public void onBegin() {
                // The stored callback is replaced on each event, not accumulated. After onBegin
                // and then onProgress(40), the material holds only the progress record with value
                // 40.
                AdListener callback = new AdListener(1, 0);
                material.setAdCallback(callback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                // The record is stored before this check, so the latest event is kept even when
                // there are no controls to notify.
                if (listeners == null) {
                    return;
                }
                // HashSet iteration order is unspecified, so controls are notified in no
                // particular order.
                for (ListenerWrapper<MediaControl> callInterface : listeners) {
                    MediaControl control = callInterface.get();
                    // Wrappers that return null are skipped but not removed from the set.
                    if (control != null) {
                        control.start();
                    }
                }
            }

            @Override
            public void onProgress(int percent) {
                // The SDK percentage goes unchanged into both the record and startAt.
                AdListener callback = new AdListener(2, percent);
                material.setAdCallback(callback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> callInterface : listeners) {
                    MediaControl control = callInterface.get();
                    if (control != null) {
                        control.startAt(percent);
                    }
                }
            }

            @Override
            public void onRetry(int position) {
                // The position is passed straight to stopAt, with no range check here.
                AdListener callback = new AdListener(5, position);
                material.setAdCallback(callback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> callInterface : listeners) {
                    MediaControl control = callInterface.get();
                    if (control != null) {
                        control.stopAt(position);
                    }
                }
            }

            @Override
            public void onPause() {
                // Pause records a fixed value of 100 rather than the current progress.
                AdListener callback = new AdListener(3, 100);
                material.setAdCallback(callback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> callInterface : listeners) {
                    MediaControl control = callInterface.get();
                    if (control != null) {
                        control.pause();
                    }
                }
            }

            @Override
            public void onFinish() {
                // Finish also records 100 and stops each live control.
                AdListener callback = new AdListener(4, 100);
                material.setAdCallback(callback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> callInterface : listeners) {
                    MediaControl control = callInterface.get();
                    if (control != null) {
                        control.stop();
                    }
                }
            }
        };
    }
}
