package com.pelraria.business.common.toast.manager;

import android.widget.Toast;

/**
 * 只保留最近一条提示：新提示显示前取消旧的，页面关闭时 cancel 收起当前提示。
 */
public class ToastManager {
    private static Toast sCurrent;

    public static void show(Toast toast) {
        cancel();
        sCurrent = toast;
        toast.show();
    }

    public static void cancel() {
        if (sCurrent != null) {
            sCurrent.cancel();
            sCurrent = null;
        }
    }
}
