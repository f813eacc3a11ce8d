/*
 * Builds and drives a fixed-size dialog for phone login or phone binding. The caller constructs a
 * Builder, sets a LoginListener, calls create to inflate and bind the layout, then calls
 * showDialog. Clicks arrive in onViewClicked, which checks the phone and code fields before
 * handing them to the listener. After onSendCode the caller can call startCountdown to lock the
 * code button for 60 seconds, and clearIdentifyCode to empty the code field. Any dismissal runs
 * release, which stops the timer and unbinds the views, so the Builder's view fields are null from
 * then on.
 */
package com.pelraria.common.view.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.leshu.snake.R;
import com.pelraria.business.AppContext;
import com.pelraria.business.analytics.event.EventTracker;
import com.pelraria.business.common.toast.ToastUtils;
import com.pelraria.lib.common.utils.DensityUtils;
import com.pelraria.lib.common.utils.ParseUtil;
import com.pelraria.lib.common.utils.ScreenUtils;

/**
 * 登录dialog
 */
public class LoginDialog extends Dialog {

    

    private LoginDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Hides the keyboard while the window token is still valid, before super.dismiss tears the
     * window down; only a focused TextView, EditText included, triggers it.
     */
    @Override
    public void dismiss() {

    	View view = getCurrentFocus();
        if (view instanceof TextView) {
        	((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        super.dismiss();
    }

    /**
     * 内部类Builder
     */
    public static class Builder {

        private Context context;
        private LoginListener listener;
        private CountDownTimer countDownTimer;
        /**
         * Appended to the whole seconds left, so 45 becomes "45s".
         */
        private String countdownSuffix = "s";
    	
    	@Bind(R.id.edit_phone)
        EditText editPhone;
    	
    	@Bind(R.id.edit_identifyCode)
    	EditText editIdentifyCode;
    	
    	@Bind(R.id.tv_get_identifyCode)
    	TextView tvGetIdentifyCode;
    	
    	@Bind(R.id.iv_title)
    	TextView iv_title;
    	
    	@Bind(R.id.btn_sure)
    	Button btn_sure;
    	
        
        private LoginDialog dialog;
        /*
        绑定为true
        登录为false
        */
        private boolean bindPhone;
        

        public Builder(Context context, boolean bind) {

            this.context = context;
            bindPhone = bind;

        }

        public Builder setListener(LoginListener listener) {
            this.listener = listener;
            return this;
        }
        
        public Builder create() {

            // create must run before showDialog because it builds the dialog; the content is 334
            // by 268 dp, converted to pixels for the screen density.
            dialog = new LoginDialog(context, R.style.InputDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_login_layout, null);
            int width = DensityUtils.dp2px(context, 334);
            int height = DensityUtils.dp2px(context, 268);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            dialog.setContentView(layout, params);
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Binding comes after setContentView and before the texts below are set, because
            // iv_title and btn_sure are non-null only once bound.
            ButterKnife.bind(this,layout);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Every dismissal cancels the countdown and unbinds, so later timer ticks or
					// posted work must null-check the view fields.
					release();
				}
			});
            
            // bindPhone picks the title and button wording: true gives the binding texts, false
            // the login texts.
            if(bindPhone){
            	iv_title.setText("绑定手机号");
            	btn_sure.setText("确认绑定");
            } else {
            	iv_title.setText("登录");
            	btn_sure.setText("确定");
            }
            
            // Posted so that focus and the soft keyboard are requested after the view is attached;
            // the null check covers a dismissal before the post runs, and the cast requires the
            // Builder's context to be an Activity.
            editPhone.post(new Runnable() {
                @Override
                public void run() {
		            if (editPhone != null) {
		            	editPhone.requestFocus();
		            	ScreenUtils.showSoftInput(editPhone, ((Activity) context));
		            }
                }
            });

            return this;
        }
        

        
        
        @OnClick({R.id.iv_close,R.id.btn_sure,R.id.tv_get_identifyCode})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.iv_close:
                	dismissDialog();
                	break;
                case R.id.btn_sure:
                	submitLogin();
					// Tracked after submitLogin returns, whether or not its checks passed.
					EventTracker.track("1000003", "page", "tanchishezx", "", "", "click");
                	break;
                case R.id.tv_get_identifyCode:
                	sendIdentifyCode();
                	break;
                	
            }

        }
        
        /**
         * 触发登录事件
         */
        private void submitLogin(){
        	
            String phone = editPhone.getText().toString();
             
            String identifyCode = editIdentifyCode.getText().toString();
             
             
            // The phone is checked first, so when both fields are bad only the phone toast shows;
            // the listener is reached only when both checks pass.
            if(!ParseUtil.isPhoneNumber(phone)){
            	ToastUtils.show("请输入正确的手机号");
         	   	return;
            }
            
            if(TextUtils.isEmpty(identifyCode)){
            	ToastUtils.show("请输入验证码");
         	   	return;
            }
            if(listener!=null)
                listener.onLogin(phone, identifyCode);
            
                
        }
        
        /**
         * 发送验证码
         */
        private void sendIdentifyCode(){
        	
            String phone = editPhone.getText().toString();
             
            if(!ParseUtil.isPhoneNumber(phone)){
            	ToastUtils.show("请输入正确的手机号");
         	   	return;
            }
            // Focus moves to the code field only once the phone passes ParseUtil.isPhoneNumber.
            editIdentifyCode.requestFocus();
            
            if(listener!=null)
                listener.onSendCode(editPhone.getText().toString());
            
            // btn_sure changes look once a code request has gone out, even when no listener is
            // set.
            btn_sure.setBackgroundResource(R.drawable.ic_btn_setting);
            btn_sure.setTextColor(0xFF9C550B);
                
        }

        public void startCountdown() {

            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Any running timer is cancelled first so that two never write the button at once. It
            // ticks each second over 60 s, and integer division floors the value, so 45300 ms left
            // shows "45s". The button stays disabled until onFinish restores the get_smscode text.
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long mTime = millisUntilFinished / 1000;
                    if (tvGetIdentifyCode!= null) {
                    	tvGetIdentifyCode.setText(mTime + countdownSuffix);
                    	tvGetIdentifyCode.setEnabled(false);
                    }
                }

                @Override
                public void onFinish() {
                    if (tvGetIdentifyCode != null) {
                    	tvGetIdentifyCode.setText(AppContext.getContext().getString(R.string.get_smscode));
                    	tvGetIdentifyCode.setEnabled(true);
                    }
                }
            };
            countDownTimer.start();

        }
        
        private void release() {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Nulls the bound fields; reached from the dismiss listener set in create.
            ButterKnife.unbind(this);
        }
        
        /**
         * 关闭对话框
         */
        public void dismissDialog() {

            // dismiss leads to release through the dismiss listener, and clearing listener stops
            // any later onLogin or onSendCode. With dialog null, showDialog does nothing until
            // create runs again. Exceptions from dismiss are swallowed.
            try {
            	
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                    listener = null;
                 }
            } catch (Exception e) {
            }
        }
        
        public void showDialog() {
            try {
                // Does nothing before create or after dismissDialog has cleared dialog.
                if (dialog != null) {
                	dialog.show();
                }
            } catch (Exception e) {
            }
        }
        
        public void clearIdentifyCode(){
        	// The null check covers calls made after release has unbound the field.
        	if(editIdentifyCode!=null){
        		editIdentifyCode.setText("");
        	}
        }

    }
    
    /**
     * 登录按钮监听回调
     */
    public interface LoginListener{
    	
        /**
         * Receives the raw field text, only once the phone passes its check and the code is
         * non-empty.
         */
        void onLogin(String phone,String identifyCode);
        
        /**
         * Receives the phone text, only after it passes the phone check.
         */
        void onSendCode(String phone);
    }
}
