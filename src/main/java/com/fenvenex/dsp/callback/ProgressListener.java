/*
 * Declares hooks for a position-tracked operation's start, advance, pause, retry and finish.
 */
package com.fenvenex.dsp.callback;

public interface ProgressListener {
    void onBegin();

    void onProgress(int currentPos);

    void onPause();

    void onRetry(int currentPos);

    void onFinish();
}
