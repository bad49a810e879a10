/*
 * Null-safe string checks: blank counts as empty, and mobile numbers are matched against a fixed
 * pattern.
 */
package com.quaralia.xcar.middle.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 中国大陆11位手机号：1开头，第二位3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null或空串（只有空白也算空）
     */
    public static boolean isEmpty(String str) {
        // trim drops leading and trailing whitespace, so "  " counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 是否为手机号
     */
    public static boolean isMobile(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }
}
