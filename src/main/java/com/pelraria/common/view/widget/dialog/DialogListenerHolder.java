/*
 * Holds one RewardInfo2 reference, set through setListener and kept in a private field.
 */
package com.pelraria.common.view.widget.dialog;

import com.pelraria.common.view.widget.dialog.reward.RewardInfo2;

public class DialogListenerHolder {
    private RewardInfo2 listener;

    public void setListener(RewardInfo2 listener) {
        this.listener = listener;
    }
}
