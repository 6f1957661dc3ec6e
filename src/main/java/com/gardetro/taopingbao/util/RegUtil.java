/*
 * Returns the first case-insensitive match of reg in str, or null when nothing matches; the
 * pattern is compiled on every call.
 */
package com.gardetro.taopingbao.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegUtil {

    public static String getMatchStr(String str, String reg) {
        String result = null;

        Pattern p = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
        Matcher matcher = p.matcher(str);
        boolean isFind = matcher.find();
        if (isFind) {
            result = matcher.group();
        }
        return result;
    }
}
