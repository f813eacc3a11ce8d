package com.pelraria.lib.common.utils;

import android.content.Context;

/**
 * dp 换算为像素。
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
