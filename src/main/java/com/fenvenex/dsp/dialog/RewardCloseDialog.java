/*
 * Asks the user to give up or continue, with two text buttons that map to the two listener
 * methods. Each click dismisses the dialog first and then notifies the listener passed to the
 * constructor, so the dialog is already closing when the listener runs. Back and outside touches
 * are disabled, which leaves the two buttons as the only exits.
 */
package com.fenvenex.dsp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fenvenex.dsp.ResourceIds.Id;
import com.fenvenex.dsp.ResourceIds.Layout;
import com.fenvenex.dsp.ResourceIds.Style;

public class RewardCloseDialog extends Dialog implements View.OnClickListener {

    private RewardCloseListener listener;
    private Context context;

    private TextView giveUpView;
    private TextView continueView;

    /**
     * The listener may be null, in which case both buttons only dismiss.
     */
    public RewardCloseDialog(Context context, RewardCloseListener listener) {
        super(context, Style.XMDialogStyle);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(Layout.xm_reward_dialog_close, null);
        super.setContentView(view);
        giveUpView = view.findViewById(Id.xm_tv_give_up);
        continueView = view.findViewById(Id.xm_tv_continue);
        giveUpView.setOnClickListener(this);
        continueView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons have this click listener, and any other id falls through with no
        // effect.
        int id = v.getId();
        if (id == Id.xm_tv_give_up) {
            dismiss();
            if (listener != null) {
                listener.onGiveUp();
            }
        } else if (id == Id.xm_tv_continue) {
            dismiss();
            if (listener != null) {
                listener.onContinue();
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface RewardCloseListener {
        void onGiveUp();

        void onContinue();
    }
}
