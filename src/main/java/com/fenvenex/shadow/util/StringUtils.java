package com.fenvenex.shadow.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 字符串工具，上报参数里的空值统一写成 "null"。
 */
public class StringUtils {

    public static String toText(String value) {
        return value == null ? "null" : value;
    }

    public static String toText(int value) {
        return String.valueOf(value);
    }

    public static String toText(long value) {
        return String.valueOf(value);
    }

    public static String toText(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * 空白（null、空串、"null"）写成 "null"，其余去掉首尾空白
     */
    public static String safeString(String value) {
        if (isBlank(value)) {
            return "null";
        }
        return value.trim();
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value.trim());
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    public static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isValidUrl(String url) {
        if (isBlank(url)) {
            return false;
        }
        String lower = url.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    public static boolean isValid(String url) {
        return isValidUrl(url);
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
