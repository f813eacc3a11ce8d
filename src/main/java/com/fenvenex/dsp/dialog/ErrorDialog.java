/*
 * Shows an error prompt whose whole root layout acts as one button that either retries or closes.
 * showError stores the retry count, shows the dialog, then sets the label. onClick dismisses the
 * dialog and checks the same rule again to choose between onRetry and onClose. The rule reads
 * network state on every call, so the label and the callback can differ if connectivity changes
 * while the dialog is open.
 */
package com.fenvenex.dsp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.dsp.ResourceIds.Id;
import com.fenvenex.dsp.ResourceIds.Layout;
import com.fenvenex.dsp.ResourceIds.StringRes;
import com.fenvenex.dsp.ResourceIds.Style;
import com.fenvenex.dsp.support.CommonUtils;

public class ErrorDialog extends Dialog implements View.OnClickListener {

    private ErrorListener listener;
    private Context context;
    private LinearLayout rootLayout;
    private TextView descView;
    private int retryCount;

    public ErrorDialog(Context context) {
        this(context, Style.XMDialogStyle);
    }

    public ErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(Layout.xm_video_error_dialog, null);
        super.setContentView(view);
        rootLayout = view.findViewById(Id.xm_ll_root);
        descView = view.findViewById(Id.xm_tv_desc);
        rootLayout.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    public void showError(int retryCount) {
        this.retryCount = retryCount;
        show();
        descView.setText(shouldShowClose() ? context.getString(StringRes.xm_close) : context.getString(StringRes.xm_continue_play));
    }

    private boolean shouldShowClose() {
        // Close wins when the network is down or once retryCount reaches 3. For example, a count
        // of 2 while online shows continue-play, and a count of 3 shows close.
        return !CommonUtils.isNetworkAvailable(context) || retryCount >= 3;
    }

    /**
     * Back does nothing, and touches outside were disabled in initView, so tapping the root is the
     * only way the user can leave.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Id.xm_ll_root) {
            dismiss();
            if (!shouldShowClose()) {
                if (listener != null) {
                    listener.onRetry();
                }
            } else {
                if (listener != null) {
                    listener.onClose();
                }
            }
        }
    }

    public void setListener(ErrorListener listener) {
        this.listener = listener;
    }

    public interface ErrorListener {
        void onRetry();

        void onClose();
    }
}
