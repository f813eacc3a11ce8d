/*
 * Declares four parameterless hooks for start, pause, resume and stop transitions.
 */
package com.fenvenex.dsp.callback;

public interface StatusListener {
    void onStart();

    void onPause();

    void onResume();

    void onStop();
}
