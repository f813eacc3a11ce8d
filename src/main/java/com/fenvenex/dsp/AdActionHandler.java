/*
 * Contract for an ad that opens its landing destination from an Activity, says whether it is
 * downloadable, and takes a progress listener.
 */
package com.fenvenex.dsp;

import android.app.Activity;

import com.fenvenex.dsp.callback.ProgressListener;
import com.fenvenex.dsp.render.TrackingReporter;

public interface AdActionHandler {

    void openLanding(Activity activity, TrackingReporter.TrackingListener listener);

    boolean isDownloadable();

    void setEventListener(ProgressListener adCallback);
}
