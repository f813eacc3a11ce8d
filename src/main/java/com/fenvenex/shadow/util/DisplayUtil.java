package com.fenvenex.shadow.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;

/**
 * 尺寸换算、页面存活判断和广告标题/描述的取舍。
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int sp(Context context, int sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * context 是（或包着）一个未结束、未销毁的 Activity 时返回 true
     */
    public static boolean isActivityAlive(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /**
     * 标题为空时用描述
     */
    public static String formatTitle(String title, String desc) {
        return TextUtils.isEmpty(title) ? desc : title;
    }

    /**
     * 描述为空时用标题
     */
    public static String formatDescription(String title, String desc) {
        return TextUtils.isEmpty(desc) ? title : desc;
    }
}
