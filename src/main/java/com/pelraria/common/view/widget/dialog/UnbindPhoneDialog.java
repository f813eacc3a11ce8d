/*
 * Dialog for unbinding a phone number. Its Builder holds the bound input and label views,
 * validates the phone number and verification code on button clicks, and reports them through
 * UnbindListener. Requesting a code calls onGetIdentifyCode, confirming calls onConfirmUnbind, and
 * closing dismisses the dialog and drops the listener. The dialog's own dismiss hides the soft
 * keyboard first when a text field has focus.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.busniess.snake.view.StrokeTextView;
import com.pelraria.lib.common.utils.ParseUtil;

public class UnbindPhoneDialog extends Dialog {

    protected UnbindPhoneDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        // EditText is a TextView, so focus in either input field closes the keyboard before the
        // window goes away.
        if (view instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }
        super.dismiss();
    }

    public static class Builder {

        @Bind(R.id.edit_phone)
        EditText editPhone;
        @Bind(R.id.edit_identifyCode)
        EditText editIdentifyCode;
        @Bind(R.id.tv_get_identifyCode)
        TextView tvGetIdentifyCode;
        @Bind(R.id.tv_identifyCode_title)
        TextView tv_identifyCode_title;
        @Bind(R.id.tv_title)
        StrokeTextView tv_title;
        @Bind(R.id.tv_phone_title)
        TextView tv_phone_title;
        @Bind(R.id.tv_content)
        TextView tv_content;
        @Bind(R.id.btn_sure)
        Button btn_sure;

        private UnbindListener listener;
        private UnbindPhoneDialog dialog;

        @OnClick({R.id.iv_close, R.id.tv_get_identifyCode, R.id.btn_sure})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                // Only the ids listed in @OnClick arrive here, and each has its own case.
                case R.id.tv_get_identifyCode:
                    submitPhone();
                    break;
                case R.id.iv_close:
                    dismissDialog();
                    break;
                case R.id.btn_sure:
                    // The click event is tracked even when submit returned early on failed
                    // validation.
                    submit();
                    EventTracker.track("1000003", "actclick","tanchishezx",
                            "", "", "click");
                    break;
            }
        }

        /**
         * Validation applies only to visible fields. A hidden phone or code field is passed to the
         * listener with whatever text it holds, possibly empty.
         */
        private void submit() {
            String phone = editPhone.getText().toString();
            String identifyCode = editIdentifyCode.getText().toString();
            if (editPhone.getVisibility() == View.VISIBLE) {
                if (!ParseUtil.isPhoneNumber(phone)) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
            }
            if (editIdentifyCode.getVisibility() == View.VISIBLE) {
                if (TextUtils.isEmpty(identifyCode)) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
            }
            // With no listener, valid input is silently dropped.
            if (listener != null)
                listener.onConfirmUnbind(phone, identifyCode);
        }

        /**
         * Uses the same phone check as submit, but the code field is not required here because the
         * code is what is being requested.
         */
        private void submitPhone() {
            String phone = editPhone.getText().toString();

            if (editPhone.getVisibility() == View.VISIBLE) {
                if (!ParseUtil.isPhoneNumber(phone)) {
                    ToastUtils.show("请输入正确的手机号");
                    return;
                }
            }

            if (listener != null)
                listener.onGetIdentifyCode(editPhone.getText().toString());
        }

        /**
         * Clearing dialog and listener turns later calls into no-ops and stops callbacks after
         * close. Any exception thrown by dismiss is swallowed.
         */
        public void dismissDialog() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    listener = null;
                }
            } catch (Exception e) {
            }
        }


    }

    /**
     * The Builder uses this callback to hand validated input to its owner.
     */
    public interface UnbindListener {
        void onGetIdentifyCode(String phone);

        void onConfirmUnbind(String phone, String identifyCode);
    }
}
