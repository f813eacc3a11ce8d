package com.fenvenex.dsp.dialog;

/**
 * Declares the hooks a dialog calls when it is shown and when it is dismissed.
 */
public interface ShowDismissListener {
    void onShow();

    void onDismiss();
}
