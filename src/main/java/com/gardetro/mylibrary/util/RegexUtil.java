/*
 * Validates mobile numbers against one precompiled pattern; null returns false without reaching
 * the matcher, and the whole string must match.
 */
package com.gardetro.mylibrary.util;

import java.util.regex.Pattern;

/**
 * 正则校验
 */
public class RegexUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 中国大陆手机号: 11 digits starting 13-19, e.g. 13812345678.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
