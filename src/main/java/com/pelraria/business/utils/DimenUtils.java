package com.pelraria.business.utils;

import android.content.Context;
import android.content.res.Resources;

import com.pelraria.business.AppContext;

/**
 * 不需要传 Context 的尺寸换算，按应用的屏幕密度。
 */
public class DimenUtils {

    public static int dp2px(float dp) {
        Context context = AppContext.getContext();
        float density = context != null ? context.getResources().getDisplayMetrics().density
                : Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
