/*
 * Shows a text message from any thread by moving the call onto the main looper first. It then
 * chooses between a system Toast subclass and a window-based toast. XMPrimaryToast is used when
 * DeviceUtils asks for the system toast or the device model matches one fixed string. Otherwise a
 * WindowToast is attached to the given Activity or, if the context is not an Activity, to the top
 * Activity reported by ActivityTracker.
 */
package com.fenvenex.shadow.toast;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.toast.window.WindowToast;
import com.fenvenex.shadow.util.DeviceUtils;

public class ToastHelper {

    /**
     * Bound to the main looper when the class loads, so posts made from any thread run on the UI
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context,final String text,final int duration){
        if (isOnMainThread()){
            showWithFallback(context,text,duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showWithFallback(context,text,duration);
                }
            });
        }
    }

    private static void showWithFallback(Context context, String text, int duration) {
        try {
            if (isToastBlocked(context) || isOppoR11()) {
                XMPrimaryToast.obtain(context, text, duration).show();
            } else if (context instanceof Activity) { //如果是Activity显示在Activity上
                WindowToast.makeText(context, text, duration).show();
            } else { //如果不是Activity，找到栈顶Activity，显示在Activity上
                Activity tracker = ActivityTracker.getTopActivity();
                // When no top Activity is tracked, nothing is shown.
                if (tracker != null){
                    WindowToast.makeText(tracker,text,duration).show();
                }
            }
        } catch (Exception e){
            // Any exception from building or showing the toast is printed and swallowed, so
            // callers never see a failure.
            e.printStackTrace();
        }
    }

    private static boolean isOppoR11(){
        if("OPPO R11".equals(Build.MODEL)){
            return true;
        }
        return false;
    }

    private static boolean isToastBlocked(Context context){
        return DeviceUtils.shouldUseSystemToast(context);
    }
    private static boolean isOnMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
