/*
 * Shows a full-width reward dialog for a gold amount and a ticket count, with a spinning image and
 * a pulsing image behind it, and reports a confirm tap to a listener. Builder.build creates the
 * dialog, sizes its window to the display, binds the views, hides each section whose amount is not
 * positive and starts the animations. show and dismiss act on that built dialog. The int type is
 * passed back unchanged to OnConfirmListener and picks the analytics event id; only types 1 and 3
 * send events. Call build first, then show; dismiss discards the dialog.
 */
package com.pelraria.common.view.widget.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.fenvenex.shadow.mediation.view.CountdownCloseView;

public class GetDoubleTicketGoldDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.build.
     */
    private GetDoubleTicketGoldDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    static public class Builder {

        private Context context;
        private GetDoubleTicketGoldDialog dialog;
        private OnConfirmListener listener;
        /**
         * Stored by build and read later by the show and click handlers.
         */
        private int type;


        @Bind(R.id.close)
        CountdownCloseView countCloseView;
        @Bind(R.id.lay_congratulations_gold)
        ConstraintLayout lay_congratulations_gold;
        @Bind(R.id.lay_congratulations_ticket)
        FrameLayout lay_congratulations_ticket;
        @Bind(R.id.gold)
        TextView tv_gold;
        @Bind(R.id.ticket)
        TextView tv_ticket;
        @Bind(R.id.double_back1)
        ImageView double_back1;
        @Bind(R.id.double_back2)
        ImageView double_back2;


        public Builder setListener(OnConfirmListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }


        public Builder build(int gold, int ticket, int type) {
            this.type = type;
            // Each build call makes a new dialog and replaces the stored reference.
            dialog = new GetDoubleTicketGoldDialog(context, R.style.SignDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_get_double_ticket_gold, null);
            int width = ScreenUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(layout, layoutParams);
            Window dialogWindow = dialog.getWindow();
            // The cast requires the Builder's context to be an Activity; any other Context throws
            // ClassCastException here.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Window attributes are set after setContentView: the height fills the parent and the
            // width equals the display width.
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = display.getWidth();
            dialog.getWindow().setAttributes(lp);
            dialogWindow.setGravity(Gravity.CENTER);
            // The bound fields stay null until this call, so the text and visibility updates must
            // follow it.
            ButterKnife.bind(this, layout);
            if (gold > 0) {
                // Example: gold 250 shows "250", while 0 or a negative value hides the whole gold
                // section.
                tv_gold.setText("" + gold);
                lay_congratulations_gold.setVisibility(View.VISIBLE);
            } else {
                lay_congratulations_gold.setVisibility(View.GONE);
            }
            if (ticket > 0) {
                // The text is a fixed label followed by the count, so ticket 3 ends in "x3".
                tv_ticket.setText("红包券x" + ticket);
                lay_congratulations_ticket.setVisibility(View.VISIBLE);
            } else {
                lay_congratulations_ticket.setVisibility(View.GONE);
            }

            // Rotates from 0 to 359 degrees at a steady rate, one turn every 1500 ms, with no end.
            final ObjectAnimator rotate = ObjectAnimator.ofFloat(double_back1, "rotation", 0f, 359f);
            rotate.setRepeatCount(ValueAnimator.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setDuration(1500);
            rotate.start();
            final AnimatorSet animationSet = new AnimatorSet();

            // Scale goes 1 to 0.9 to 1 for a pulse. The set's 2000 ms duration applies to both
            // children, and each child repeats forever.
            ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(double_back2, "scaleX", 1f, 0.9f, 1f);
            ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(double_back2, "scaleY", 1f, 0.9f, 1f);
            scaleAnimX.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimY.setRepeatCount(ValueAnimator.INFINITE);
            animationSet.setDuration(2000);
            animationSet.play(scaleAnimX).with(scaleAnimY);
            animationSet.start();
            // Endless animators stop only when cancelled, so dismissing the dialog cancels both.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    rotate.cancel();
                    animationSet.cancel();
                }
            });
            return this;
        }


        @OnClick({R.id.close, R.id.sure})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.close:
                    if (type == 1) {
                        // Close taps are tracked before dismissing; types other than 1 and 3 send
                        // no event.
                        EventTracker.track("1000050", "entry", "tanchishezx", "", "", "close");
                    } else if (type == 3) {
                        EventTracker.track("1000051", "entry", "tanchishezx", "", "", "close");
                    }
                    dismiss();
                    break;
                case R.id.sure:
                    // The listener runs before tracking and dismissal and is skipped when none is
                    // set.
                    if (listener != null) {
                        listener.onConfirm(type);
                    }
                    if (type == 1) {
                        EventTracker.track("1000050", "entry", "tanchishezx", "", "", "click");
                    } else if (type == 3) {
                        EventTracker.track("1000051", "entry", "tanchishezx", "", "", "click");
                    }
                    dismiss();
                    break;
            }
        }


        /**
         * clearAnimation affects view animations, not the ObjectAnimators, which the dismiss
         * listener cancels. Exceptions from dismissing are swallowed.
         */
        public void dismiss() {
            try {
                if (dialog != null) {
                    if (double_back1 != null) {
                        double_back1.clearAnimation();
                    }
                    if (double_back2 != null) {
                        double_back2.clearAnimation();
                    }
                    dialog.dismiss();
                    // After this, show and dismiss do nothing until build runs again.
                    dialog = null;

                }
            } catch (Exception e) {
            }
        }

        public void show() {
            try {
                if (dialog != null) {
                    // The event is tracked only when show returns without throwing.
                    dialog.show();
                    if (type == 1) {
                        EventTracker.track("1000050", "entry", "tanchishezx", "", "", "show");
                    } else if (type == 3) {
                        EventTracker.track("1000051", "entry", "tanchishezx", "", "", "show");
                    }

                }
            } catch (Exception e) {
            }
        }

    }

    public interface OnConfirmListener {
        void onConfirm(int type);
    }
}
