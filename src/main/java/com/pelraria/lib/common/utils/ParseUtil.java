package com.pelraria.lib.common.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号校验与数字解析。
 */
public class ParseUtil {
    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位。
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    public static int parseInt(String value, int defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
