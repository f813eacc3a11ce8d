/*
 * Builds an SDK download listener that mirrors an app-download ad's progress onto one captured
 * material. Each SDK event first stores a new AdListener holding a state number and a percentage
 * on the material, and then drives every non-null MediaControl in the material's listener set.
 * Idle starts the controls, progress moves them to the percentage, pause pauses them there and
 * failure stops them there. Finish pauses the controls and install stops them.
 */
package android.support.branch.source.csjad;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.fenvenex.shadow.util.ListenerWrapper;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.source.BaseMaterial;

import java.util.HashSet;

public class DownloadListenerFactory {

    /**
     * The state numbers used are 1 idle, 2 downloading, 6 paused, 5 failed, 3 finished and 4
     * installed. Percentages run from 0 to 100, with idle fixed at 0 and both finish and install
     * fixed at 100.
     */
    public static TTAppDownloadListener createDownloadListener(final BaseMaterial material){
        return new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                AdListener idleCallback = new AdListener(1, 0);
                // The callback is set before the listener set is read, so the material's state
                // updates even when it has no media controls.
                material.setAdCallback(idleCallback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                // Controls are reached through wrappers, and a wrapper whose get returns null is
                // skipped, not removed.
                for (ListenerWrapper<MediaControl> l : listeners) {
                    MediaControl mediaControl = l.get();
                    if (mediaControl != null) {
                        mediaControl.start();
                    }
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                int percent = 0;
                // A zero or negative total gives 0%, which avoids dividing by zero.
                if (totalBytes <= 0L) {
                    percent = 0;
                } else {
                    // Multiplying before dividing keeps integer precision in long arithmetic: 30
                    // of 120 bytes gives 3000 / 120 = 25.
                    percent = (int) (currBytes * 100L / totalBytes);
                }
                // Clamps when the SDK reports more current bytes than total: 130 of 120 gives 108,
                // which becomes 100.
                if (percent > 100) {
                    percent = 100;
                }
                AdListener downloadActiveCallback = new AdListener(2, percent);
                material.setAdCallback(downloadActiveCallback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> l : listeners) {
                    MediaControl mediaControl = l.get();
                    if (mediaControl != null) {
                        mediaControl.startAt(percent);
                    }
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                int percent = 0;
                if (totalBytes <= 0L) {
                    percent = 0;
                } else {
                    // Uses the same percentage rule as active downloads, zero total and clamp
                    // included.
                    percent = (int) (currBytes * 100L / totalBytes);
                }
                if (percent > 100) {
                    percent = 100;
                }
                // State 6 marks a pause, and the controls are paused at the reached percent rather
                // than reset.
                AdListener downloadPauseCallback = new AdListener(6, percent);
                material.setAdCallback(downloadPauseCallback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> l : listeners) {
                    MediaControl mediaControl = l.get();
                    if (mediaControl != null) {
                        mediaControl.pauseAt(percent);
                    }
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                int percent = 0;
                if (totalBytes <= 0L) {
                    percent = 0;
                } else {
                    percent = (int) (currBytes * 100L / totalBytes);
                }
                if (percent > 100) {
                    percent = 100;
                }
                // A failure keeps the percent reached, and the controls stop at that point under
                // state 5.
                AdListener downloadFailCallback = new AdListener(5, percent);
                material.setAdCallback(downloadFailCallback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> l : listeners) {
                    MediaControl mediaControl = l.get();
                    if (mediaControl != null) {
                        mediaControl.stopAt(percent);
                    }
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // totalBytes is not used here. Finish always reports state 3 at 100% and pauses
                // the controls instead of stopping them.
                final AdListener downloadFinishCallback = new AdListener(3, 100);
                material.setAdCallback(downloadFinishCallback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> l : listeners) {
                    MediaControl mediaControl = l.get();
                    if (mediaControl != null) {
                        mediaControl.pause();
                    }
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // After install, state 4 is stored at 100% and the controls are fully stopped.
                AdListener installCallback = new AdListener(4, 100);
                material.setAdCallback(installCallback);
                HashSet<ListenerWrapper<MediaControl>> listeners = material.getListeners();
                if (listeners == null) {
                    return;
                }
                for (ListenerWrapper<MediaControl> l : listeners) {
                    MediaControl mediaControl = l.get();
                    if (mediaControl != null) {
                        mediaControl.stop();
                    }
                }
            }
        };
    }
}
