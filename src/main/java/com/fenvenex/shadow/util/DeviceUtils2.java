package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

public class DeviceUtils2 {

    /**
     * 7.1 以下或能弹系统 Toast 时用系统 Toast，否则用窗口 Toast
     */
    public static boolean shouldUseSystemToast(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return true;
        }
        return android.support.v4.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isDarkMode(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }
}
