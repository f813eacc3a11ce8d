/*
 * Builds a non-cancelable tips dialog with a title, HTML content, a confirm button and a close
 * icon, set up through a chained Builder. build() must run first, because it creates the dialog
 * and finds the views that the setters change. The confirm button only calls the positive
 * listener. The close icon calls the negative listener, logs the account out when build was given
 * true, and then dismisses. On dismissal the caller's dismiss listener runs once and the builder
 * drops its dialog, context and positive listener, while the cancel listener fires separately when
 * the dialog's window detaches.
 */
package com.pelraria.business.indulge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelraria.business.AppContext;
import com.leshu.snake.R;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.busniess.snake.text.SizeTagHandler;
import com.pelraria.business.utils.DimenUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

public class TipsDialog extends Dialog {

    private TipsDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * Set through Builder.setCancelListener and fired from onDetachedFromWindow with a null dialog
     * and 0, then cleared so it runs once per assignment.
     */
    private DialogInterface.OnClickListener cancelListener;

    @Override
    public void onDetachedFromWindow() {
        // Runs whenever the window detaches, whatever closed it, unlike the close-icon path, which
        // runs only on that click.
        super.onDetachedFromWindow();
        if (cancelListener != null) {
            cancelListener.onClick(null, 0);
            cancelListener = null;
        }
    }

    private void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public static class Builder {
        private Context context;
        private TipsDialog dialog;
        private View closeView;
        private ScrollView scrollView;
        private TextView confirmButton;
        private TextView contentView;
        TextView titleView;
        private RelativeLayout contentLayout;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * When isByeBye is true, the close icon logs out the current account before dismissing;
         * listeners can be set after build because the click handlers read the fields only when
         * clicked.
         */
        public Builder build(boolean isByeBye) {
            dialog = new TipsDialog(context, R.style.WeslyDialog);
            dialog.setCancelable(false);
            LayoutInflater inflater = LayoutInflater.from(context);
            View content = inflater.inflate(R.layout.dialog_indulge_tips, null);

            scrollView = content.findViewById(R.id.sv_content);
            closeView = content.findViewById(R.id.iv_close);
            titleView = content.findViewById(R.id.tv_title);
            contentView = content.findViewById(R.id.iv_content);
            contentLayout = content.findViewById(R.id.layout_content);
            confirmButton = content.findViewById(R.id.btn_sure);

            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (positiveListener != null) {
                        // The dialog is passed in but not dismissed here; it stays open unless
                        // that listener closes it.
                        positiveListener.onClick(dialog, 0);
                    }
                }
            });
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, 0);
                    }
                    // Logout comes after the negative listener and before dismissal.
                    if (isByeBye) {
                        AccountManager.getInstance(AppContext.getContext()).logout();
                    }
                    dismiss();
                }
            });

            // Width is the screen width minus dp2px(10), so the dialog nearly fills the screen;
            // height follows the content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(10), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(content, params);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Log.e("TipsDialog", "onDismiss");
                    // Calls the caller's listener once, then clears builder state; after this,
                    // show() and isShowing() find no dialog and the builder needs a new build().
                    if (null != dismissListener) {
                        dismissListener.onDismiss(dialog);
                        dismissListener = null;
                    }
                    onDismissed();
                    Builder.this.dialog = null;
                    Builder.this.context = null;
                    Builder.this.positiveListener = null;
                }
            });

            return this;
        }

        private void onDismissed() {

        }

        public Builder setContentBackground(int resId) {
            contentLayout.setBackgroundResource(resId);
            return this;
        }

        /**
         * resId is a dimension resource; it is resolved to a pixel size and applied as the content
         * layout's height.
         */
        public Builder setContentHeight(int resId) {
            ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
            params.height = context.getResources().getDimensionPixelSize(resId);
            contentLayout.setLayoutParams(params);
            return this;
        }

        public Builder centerContent() {
            // The cast requires the scroll view's parent to be a RelativeLayout; the rule centers
            // the scroll view in that parent, and the text gravity centers the lines inside it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            scrollView.setLayoutParams(layoutParams);
            contentView.setGravity(Gravity.CENTER);
            return this;
        }

        public Builder setTitle(String title) {
            titleView.setText(title);
            return this;
        }

        public Builder setConfirmText(String text) {
            confirmButton.setText(text);
            return this;
        }

        public Builder hideConfirm() {
            confirmButton.setVisibility(View.GONE);
            return this;
        }

        /**
         * The string is parsed as HTML. Text inside <size> tags is drawn at maxWidth dp by
         * SizeTagHandler; there is no image getter.
         */
        public Builder setContent(String valueString, int maxWidth) {
            contentView.setText(Html.fromHtml(valueString, null, new SizeTagHandler(maxWidth)));
            return this;
        }

        public Builder setContentClickListener(android.view.View.OnClickListener contentClickListener) {
            contentView.setOnClickListener(contentClickListener);
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener cancelListener) {
            // Takes effect only after build(), because before that there is no dialog to hold the
            // listener; the value is stored on the dialog, not the builder.
            if (dialog != null) {
                dialog.setCancelListener(cancelListener);
            }
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setPositiveListener(DialogInterface.OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setNegativeListener(DialogInterface.OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }

        public void dismiss() {
            try {
                // Does nothing when the dialog is built but not showing; in that case the
                // reference is kept, so show() still works.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
                //ignore exception
            }
        }

        public boolean isShowing() {
            try {
                // Returns false when there is no dialog or when the check throws.
                if (dialog != null) {
                    return dialog.isShowing();
                }
            } catch (Exception e) {
                //ignore exception
            }
            return false;
        }

        public void show() {
            try {
                // Exceptions from show are swallowed, so a failed show reports nothing to the
                // caller.
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
                //ignore exception
            }
        }
    }
}
