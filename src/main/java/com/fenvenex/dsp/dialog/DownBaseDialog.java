/*
 * Dialog base class that ignores the back key and reports show and dismiss to an optional
 * listener. The listener hears onShow after the window is shown and onDismiss before it is
 * dismissed. setMessage writes into a text view only when the current content layout contains that
 * view.
 */
package com.fenvenex.dsp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;

import com.fenvenex.dsp.ResourceIds.Id;

public class DownBaseDialog extends Dialog {

    private ShowDismissListener listener;

    public DownBaseDialog(Context context) {
        super(context);
    }

    public DownBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key here stops the default cancel path, so the dialog cannot be
        // closed with it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setListener(ShowDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (listener != null) {
            listener.onShow();
        }
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
        super.dismiss();
    }

    public void setMessage(String message) {
        TextView tvMessage = (TextView) findViewById(Id.xm_tv_operation);
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

}
