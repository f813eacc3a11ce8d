/*
 * Toast subclass kept as one cached instance. obtain builds it from the first context, inflating a
 * custom layout and keeping its message TextView; later calls only swap the text and duration.
 * show patches the toast's internal handler on API 25 before delegating to Toast.show. WindowToast
 * also constructs instances directly and supplies their TextView through setMessageView.
 */
package com.fenvenex.shadow.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 普通toast
 */
public class XMPrimaryToast extends Toast {

    private TextView messageView;

    private static XMPrimaryToast cachedInstance = null;

    private static XMPrimaryToast secondaryInstance;

    public XMPrimaryToast(Context context) {
        super(context);
    }

    public static XMPrimaryToast obtain(Context context,
                                        CharSequence message, int duration) {
        // The first context passed in is the one the cached toast and its inflated view keep for
        // all later calls.
        XMPrimaryToast instance = XMPrimaryToast.cachedInstance;
        if (instance == null) {
            XMPrimaryToast.cachedInstance = new XMPrimaryToast(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(com.fenvenex.shadow.ResourceIds.Layout.xm_layout_toast, null);
            XMPrimaryToast.cachedInstance.messageView = (TextView) v.findViewById(com.fenvenex.shadow.ResourceIds.Id.msg);
            XMPrimaryToast.cachedInstance.messageView.setText(message);
            XMPrimaryToast.cachedInstance.setView(v);
            XMPrimaryToast.cachedInstance.setDuration(duration);
            XMPrimaryToast.cachedInstance.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            instance.setText(message);
            XMPrimaryToast.cachedInstance.setDuration(duration);
        }
        // Reapplied on every call, using the current context's resources.
        XMPrimaryToast.cachedInstance.getView().setBackgroundDrawable(context.getResources().getDrawable(com.fenvenex.shadow.ResourceIds.Drawable2.xm_shape_toast));
        return XMPrimaryToast.cachedInstance;
    }

    @Override
    public void setText(CharSequence s) {
        // messageView must be set by obtain or setMessageView before this runs; otherwise it
        // throws NullPointerException.
        this.messageView.setText(s);
    }

    public void setMessageView(TextView messageView) {
        this.messageView = messageView;
    }

    @Override
    public void show() {
        hookHandler();
        super.show();
    }

    /**
     * Android 7.1 上用包装过的Handler替换Toast内部TN的mHandler
     */
    private void hookHandler() {
        // Runs only on API 25 exactly; on every other version the toast is shown unpatched.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                Field sField_TN = Toast.class.getDeclaredField("mTN");
                sField_TN.setAccessible(true);
                Field sField_TN_Handler = sField_TN.getType().getDeclaredField(
                        "mHandler");
                sField_TN_Handler.setAccessible(true);
                Object tn = sField_TN.get(this);
                Handler preHandler = (Handler) sField_TN_Handler.get(tn);
                // The instanceof check stops repeated show calls on the cached instance from
                // wrapping a handler that is already wrapped.
                if (!(preHandler instanceof SafeToastHandler)) {
                    sField_TN_Handler.set(tn, new SafeToastHandler(preHandler));
                }
            } catch (Exception e) {
                // If the reflected fields are missing, the error is printed and show still goes
                // ahead.
                e.printStackTrace();
            }
        }
    }
}
