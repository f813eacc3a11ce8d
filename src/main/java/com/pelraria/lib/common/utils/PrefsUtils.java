package com.pelraria.lib.common.utils;

import android.content.Context;

/**
 * 清空一个 SharedPreferences 文件。
 */
public class PrefsUtils {

    public static void clear(Context context, String name) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
