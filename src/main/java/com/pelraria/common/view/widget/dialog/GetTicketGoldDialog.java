/*
 * Shows a full-width dialog with a gold amount and a ticket count, hides each section whose value
 * is not positive, and closes when the sure view is tapped. Builder.build creates and configures
 * the dialog, show displays it and dismiss discards it, so show has no effect until build has run.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.lib.common.utils.ScreenUtils;

public class GetTicketGoldDialog extends Dialog {

    /**
     * Private, so the Builder is the only way to create one.
     */
    private GetTicketGoldDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    static public class Builder {

        private Context context;
        private GetTicketGoldDialog dialog;


        @Bind(R.id.lay_congratulations_gold)
        ConstraintLayout lay_congratulations_gold;
        /**
         * Here the ticket section is a ConstraintLayout, and the binder's cast must match this
         * type.
         */
        @Bind(R.id.lay_congratulations_ticket)
        ConstraintLayout lay_congratulations_ticket;
        @Bind(R.id.gold)
        TextView tv_gold;
        @Bind(R.id.ticket)
        TextView tv_ticket;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder build(int gold, int ticket) {
            dialog = new GetTicketGoldDialog(context, R.style.SignDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_get_ticket_gold, null);
            int width = ScreenUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(layout, layoutParams);
            Window dialogWindow = dialog.getWindow();
            // Requires an Activity context; the cast throws for any other Context.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = display.getWidth();
            dialog.getWindow().setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            // The fields are null until they are bound here, so the updates below must follow.
            ButterKnife.bind(this, layout);
            if (gold > 0) {
                tv_gold.setText(gold + "");
                lay_congratulations_gold.setVisibility(View.VISIBLE);
            } else {
                lay_congratulations_gold.setVisibility(View.GONE);
            }
            if (ticket > 0) {
                // Plain number text: ticket 3 shows "3", and zero or a negative value hides the
                // section.
                tv_ticket.setText(ticket + "");
                lay_congratulations_ticket.setVisibility(View.VISIBLE);
            } else {
                lay_congratulations_ticket.setVisibility(View.GONE);
            }
            return this;
        }


        @OnClick(R.id.sure)
        public void onViewClicked(View view) {
            // The binder connects only the sure view to this method.
            switch (view.getId()) {
                case R.id.sure:
                    dismiss();
                    break;
            }
        }

        /**
         * Exceptions from dismissing are swallowed, and clearing the reference makes later calls
         * do nothing.
         */
        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;

                }
            } catch (Exception e) {
            }
        }

        /**
         * Does nothing unless build has run and dismiss has not cleared the dialog; errors from
         * showing are swallowed.
         */
        public void show() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }

    }

}
