/*
 * Builds a full-width share sheet anchored to the bottom of the screen, with two targets,
 * tv_wechat and tv_qq. The caller sets a click listener per target and an optional dismiss
 * listener, then calls create and showDialog. A tap on either target calls that target's listener
 * and then closes the dialog. Any dismissal runs the dismiss listener once, then drops the
 * bindings and every reference the Builder holds, so one Builder serves a single showing.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.lib.common.utils.ScreenUtils;

/**
 * 分享dialog
 */
public class ShareDialog extends Dialog {

    private ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 内部类Builder
     */
    public static class Builder {

        private Context context;

        private ShareDialog dialog;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnClickListener qqListener;
        private DialogInterface.OnClickListener wechatListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new ShareDialog(context, R.style.bottom_dialog);
            dialog.setCancelable(true);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);

            // The height is the dp_110 dimension in pixels, and the width is the whole screen
            // width from ScreenUtils.
            int heigth = context.getResources().getDimensionPixelSize(R.dimen.dp_110);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), heigth);
            dialog.setContentView(layout, params);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            ButterKnife.bind(this, layout);
            dialog.setOnDismissListener(di -> {
                if (null != dismissListener) {
                    dismissListener.onDismiss(di);
                    dismissListener = null;
                }
                unbind();

                // Because context is cleared as well, create cannot be called again on this
                // Builder.
                context = null;
                qqListener = null;
                wechatListener = null;
                dialog = null;
            });
            return this;
        }

        @OnClick({R.id.tv_wechat, R.id.tv_qq})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.tv_wechat:
                    if (wechatListener != null) {
                        // The listener receives the still-open dialog and which 0; dismissDialog
                        // below then closes the dialog for either id, even when no listener is
                        // set.
                        wechatListener.onClick(dialog, 0);
                    }
                    break;
                case R.id.tv_qq:
                    if (qqListener != null) {
                        qqListener.onClick(dialog, 0);
                    }
                    break;
                default:
            }
            dismissDialog();
        }

        private void unbind() {
            ButterKnife.unbind(this);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setQqListener(DialogInterface.OnClickListener qqListener) {
            this.qqListener = qqListener;
            return this;
        }

        public Builder setWechatListener(DialogInterface.OnClickListener wechatListener) {
            this.wechatListener = wechatListener;
            return this;
        }

        /**
         * 关闭对话框
         */
        public void dismissDialog() {
            try {
                if (dialog != null) {
                    // dismiss leads to the listener set in create, which also nulls dialog;
                    // exceptions are swallowed.
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

        public void showDialog() {
            try {
                // Does nothing before create or once the dialog has been dismissed.
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }

    }
}
