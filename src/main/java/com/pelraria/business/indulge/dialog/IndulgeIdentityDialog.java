/*
 * Builds a non-cancelable identity dialog that collects a name and an ID code and submits them for
 * real-name verification. build() creates the dialog, inflates its layout and wires the close
 * icon, the ID key filter and the confirm handler. show() and dismiss() then act on that one
 * dialog instance. On confirm, the name must be non-empty and the ID must pass IdCardValidator
 * before RealNameVerifier.verify runs, with a loading dialog shown when the context is a
 * LoadingDialogHost. The builder calls the optional dismiss listener itself, on close or after
 * successful verification, and other dismissals do not call it.
 */
package com.pelraria.business.indulge.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.indulge.IdCardValidator;
import com.pelraria.business.indulge.IndulgeManager;
import com.pelraria.business.indulge.LoadingDialogHost;
import com.pelraria.business.indulge.api.RealNameVerifier;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.business.utils.DimenUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.business.indulge.view.NameTextWatcher;

/**
 * Dialog that also closes the soft keyboard when dismissed; only Builder can create one, since the
 * constructor is private.
 */
public class IndulgeIdentityDialog extends Dialog {

    private IndulgeIdentityDialog(Context context, int style) {
        super(context, style);
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden only when the focused view is a TextView, which includes the name
        // and ID EditTexts; with no focus nothing is hidden and the dialog still closes.
        View focusView = getCurrentFocus();
        if (focusView instanceof TextView) {
            //关闭键盘
            InputMethodManager manager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * build() must run before show(); after dismiss() the dialog reference is dropped, so a later
     * show() does nothing until build() runs again.
     */
    public static class Builder {
        private Context context;
        private IndulgeIdentityDialog dialog;
        private RealNameVerifier verifier;
        private View closeView;
        TextView confirmButton;
        EditText editIdCode;
        EditText editName;
        private CountDownTimer countDownTimer;
        /**
         * The close and success paths call this listener themselves instead of registering it on
         * the dialog, then clear it so it fires at most once per assignment.
         */
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder build() {
            dialog = new IndulgeIdentityDialog(context, R.style.InputDialog);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Back presses and outside taps cannot close it, so the close icon and successful
            // verification are the ways out.
            dialog.setCancelable(false);
            View content = inflater.inflate(R.layout.dialog_indulge_identity_layout, null);
            editIdCode = content.findViewById(R.id.edit_identifyCode);
            editName = content.findViewById(R.id.edit_name);
            confirmButton = content.findViewById(R.id.btn_sure);
            closeView = content.findViewById(R.id.iv_close);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                        dismissListener = null;
                    }
                    EventTracker.track("1000139", "page", "tanchishezx", "", "", "close");
                    dismiss();
                }
            });
            closeView.setVisibility(View.VISIBLE);
            // Width is the screen width minus dp2px(20), which leaves a margin around the centered
            // dialog; height follows the content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context) - DimenUtils.dp2px(20), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(content, params);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // The dialog's own dismiss hook only stops the countdown timer if one is set; it does
            // not call dismissListener.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancelCountDown();
                }
            });
            // Limits the ID field to digits and an uppercase X, so a lowercase x is rejected; the
            // phone input type requests a phone keypad.
            editIdCode.setKeyListener(new NumberKeyListener() {
                @Override
                protected char[] getAcceptedChars() {
                    char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0', 'X'};
                    return numberChars;
                }

                @Override
                public int getInputType() {
                    return InputType.TYPE_CLASS_PHONE;
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks run in order and stop at the first failure with a toast: first an
                    // empty name, then an ID that IdCardValidator rejects; no request is sent
                    // unless both pass.
                    String name = editName.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        ToastUtils.show("请输入真实姓名");
                        return;
                    }

                    String idCode = editIdCode.getText().toString();
                    if (!IdCardValidator.isValid(idCode)) {
                        ToastUtils.show("验证失败，请输入有效身份证信息");
                        return;
                    }

                    // Created on the first submit and reused for later attempts from the same
                    // builder.
                    if (verifier == null) {
                        verifier = new RealNameVerifier();
                    }
                    // The loading indicator appears only when the context implements
                    // LoadingDialogHost, and each callback below hides it under the same
                    // condition.
                    if (context != null && context instanceof LoadingDialogHost) {
                        ((LoadingDialogHost) context).showLoadingDialog(true);
                    }
                    verifier.verify(name, idCode, new RealNameVerifier.RealNameCallback() {
                        @Override
                        public void onSuccess() {
                            if (context != null && context instanceof LoadingDialogHost) {
                                ((LoadingDialogHost) context).dismissLoadingDialog();
                            }
                            ToastUtils.show("身份验证通过");
                            // IndulgeManager is told about the verification before the dismiss
                            // listener runs and the dialog closes.
                            IndulgeManager.getInstance().onIdentityVerified();
                            if (dismissListener != null) {
                                dismissListener.onDismiss(dialog);
                                dismissListener = null;
                            }
                            dismiss();
                            EventTracker.track("1000139", "page", "tanchishezx", "", "", "click");
                        }

                        @Override
                        public void onError(String message) {
                            if (context != null && context instanceof LoadingDialogHost) {
                                ((LoadingDialogHost) context).dismissLoadingDialog();
                            }
                            // On failure the dialog stays open with the entered values, so the
                            // user can correct them and submit again.
                            ToastUtils.show(message);
                        }
                    });
                }
            });
            editName.addTextChangedListener(new NameTextWatcher(editName));
            return this;
        }

        private void cancelCountDown() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }

        /**
         * Exceptions from dismissing are swallowed; the dialog reference is cleared only when
         * dismiss returns normally.
         */
        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
                //ignore exception
            }
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public void show() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
                //ignore exception
            }
        }
    }
}
