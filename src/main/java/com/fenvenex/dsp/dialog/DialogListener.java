/*
 * Declares the confirm and cancel hooks that a dialog calls on its owner.
 */
package com.fenvenex.dsp.dialog;

public interface DialogListener {
    void onConfirm();

    void onCancel();
}
