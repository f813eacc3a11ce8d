package com.pelraria.business.common.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelraria.business.AppContext;
import com.pelraria.business.common.toast.manager.ToastManager;

/**
 * 提示：可在任意线程调用，显示切回主线程。
 */
public class ToastUtils {
    private static Handler sHandler;

    public static void init() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static void show(String text) {
        show(AppContext.getContext(), text, Toast.LENGTH_SHORT);
    }

    public static void show(int resId) {
        Context context = AppContext.getContext();
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    /**
     * 空文字不提示。
     */
    public static void show(final Context context, final String text, final int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ToastManager.show(Toast.makeText(context.getApplicationContext(), text, duration));
            return;
        }
        init();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastManager.show(Toast.makeText(context.getApplicationContext(), text, duration));
            }
        });
    }
}
