/*
 * Shows a text toast as a window added directly through WindowManager, with its own timer-driven
 * dismissal. Static fields hold state shared by all instances: one layout-params object, one
 * Timer, the pending hide task, the hide Handler and the toast currently on screen. Each makeText
 * builds a fresh view, but only an instance that finds no shared toast adds a window. Later shows
 * while that window is up only change its text and restart the countdown, and hide clears the
 * shared state.
 */
package com.fenvenex.shadow.toast.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvenex.shadow.toast.XMPrimaryToast;

import java.util.Timer;
import java.util.TimerTask;

public class WindowToast {

    private static Timer timer;
    private static TimerTask hideTask;
    private static Handler hideHandler;
    private static WindowManager.LayoutParams layoutParams;
    private static XMPrimaryToast sharedToast;

    private WindowManager windowManager;
    private CharSequence text;
    /**
     * Stays 2000 ms when the duration argument is neither LENGTH_SHORT nor LENGTH_LONG.
     */
    private Long duration = 2000L;
    private XMPrimaryToast toast;
    private View view;


    private WindowToast(Context context, CharSequence text, int duration, final int mode) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.text = text;
        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000L;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500L;
        }

        // Built once and reused by every later instance, so any change here affects all of these
        // windows.
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // 半透明格式
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.windowAnimations = -1;
            // 不获取焦点、不拦截触摸事件，并保持屏幕常亮
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;

            // API 26 and up uses TYPE_APPLICATION_OVERLAY, API 24 and 25 use the raw constant
            // 2002, and API 23 and below use TYPE_TOAST.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    layoutParams.type = 2002;
                }
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        // The view is always built. While a toast is showing, show() only changes the shared
        // toast's text.
        toast = new XMPrimaryToast(context);
        LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = null;
        // makeText always passes mode 1, so the layout is inflated and its TextView is bound
        // before setText runs.
        if (mode == 1) {
            view = inflate.inflate(com.fenvenex.shadow.ResourceIds.Layout.xm_layout_toast, null);
            toast.setMessageView((TextView) view.findViewById(com.fenvenex.shadow.ResourceIds.Id.msg));
        }
        toast.setText(text);
        toast.setView(view);
        replaceView(toast.getView());

    }

    private void replaceView(View view) {
        // A fresh instance has no view yet, so when called from the constructor this only stores
        // the new view.
        if (this.view != null) {
            try {
                windowManager.removeView(this.view);
            } catch (Exception e) {
            }
        }

        this.view = view;
    }

    public static WindowToast makeText(Context context, CharSequence text, int duration) {
        return new WindowToast(context, text, duration, 1);
    }

    public void show() {
        if (timer == null) {
            timer = new Timer();
        }
        if (sharedToast == null) {
            sharedToast = toast;
            // hide() clears both, so a first show always finds no handler. It is bound to the
            // looper of the showing thread, so show() must run on a looper thread; hide() removes
            // the shared toast's view whichever instance runs it.
            if (hideHandler == null) {
                hideHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        hide();
                    }
                };
            }
            // A failed addView is ignored, but sharedToast stays set, so later shows only change
            // its text until the timer's hide clears it.
            try {
                windowManager.addView(view, layoutParams);
            } catch (Throwable t) {
            }
        } else {
            if (hideTask != null) {
                hideTask.cancel();
            }
            // This instance's own view is never added; the new text goes onto the view that is
            // already on screen.
            sharedToast.setText(text);
        }

        // The window closes duration after the latest show: a short show at 0 ms followed by a
        // long show at 1500 ms gives a hide at 5000 ms. The task runs on the Timer thread, so it
        // only posts a message, and hide runs on the handler's looper.
        hideTask = new TimerTask() {
            @Override
            public void run() {
                if (hideHandler != null)
                    hideHandler.sendEmptyMessage(1);
            }
        };
        timer.schedule(hideTask, duration);
    }

    public void hide() {
        try {
            windowManager.removeView(sharedToast != null ? sharedToast.getView() : view);
        } catch (Exception e) {
        }

        if (hideTask != null) {
            hideTask.cancel();
            hideTask = null;
        }

        if (sharedToast != null) {
            sharedToast.cancel();
            sharedToast = null;
        }

        // Clears the shared state so the next show adds a new window with a new handler.
        toast = null;
        view = null;
        hideHandler = null;
    }

}
