package com.pelraria.lib.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏图标颜色：dark 为 true 时用深色图标（适合浅色背景）。
 */
public class StatusBarUtil {

    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
