package com.fenvenex.dsp.dialog;

/**
 * Declares a view that accepts a max, an overage and a visibility value.
 */
public interface ProgressView {
    void setMax(int max);

    void setOverage(int overage);

    void setVisibility(int visible);
}
