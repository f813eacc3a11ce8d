package com.pelraria.business.common.storage.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppContext;

/**
 * 应用的键值缓存，存于 SharedPreferences，重启后仍在。
 */
public class CacheStore {
    private static final String PREFS_NAME = "app_cache";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        try {
            return prefs().getString(key, defValue);
        } catch (ClassCastException e) {
            return String.valueOf(prefs().getAll().get(key));
        }
    }

    /**
     * 值也可能以字符串写入（如 key_gold_dia_style），此时按数字解析，解析不了返回默认值。
     */
    public static int getInt(String key, int defValue) {
        try {
            return prefs().getInt(key, defValue);
        } catch (ClassCastException e) {
            Object value = prefs().getAll().get(key);
            try {
                return Integer.parseInt(String.valueOf(value).trim());
            } catch (NumberFormatException ex) {
                return defValue;
            }
        }
    }

    public static long getLong(String key, long defValue) {
        try {
            return prefs().getLong(key, defValue);
        } catch (ClassCastException e) {
            Object value = prefs().getAll().get(key);
            try {
                return Long.parseLong(String.valueOf(value).trim());
            } catch (NumberFormatException ex) {
                return defValue;
            }
        }
    }

    public static boolean getBoolean(String key, boolean defValue) {
        try {
            return prefs().getBoolean(key, defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }

    /**
     * value 为 null 时删除该键。
     */
    public static void put(String key, String value) {
        putString(key, value);
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void putString(String key, String value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, value).apply();
        }
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
