/*
 * String formatters for byte sizes, distances, dates and second counts. They share a one-decimal
 * DecimalFormat and a yyyy-MM-dd HH:mm:ss SimpleDateFormat in the device locale.
 */
package com.gardetro.taopingbao.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtil {
    public static DecimalFormat df = new DecimalFormat("0.0");
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Converts bytes to MB, then to GB and TB at each 1024 step: 5,242,880 gives "5.0MB", and
     * 2,147,483,648 is 2048 MB, which gives "2.0GB". Sizes under 1 MB still show in MB, such as
     * "0.5MB".
     */
    public static String formatApkSize(long size) {
        String needSize;
        double fileSize = size / (1024.0 * 1024.0);
        if (fileSize < 1024) {
            needSize = df.format(fileSize) + "MB";
        } else {
            fileSize = fileSize / 1024f;
            if (fileSize < 1024) {
                needSize = df.format(fileSize) + "GB";
            } else {
                fileSize = fileSize / 1024f;
                needSize = df.format(fileSize) + "TB";
            }
        }
        return needSize;
    }

    public static String formatDistance(double distance) {
        String distanceStr;
        if (distance < 1000) {
            // Below 1000 the fraction is cut off, so 999.9 gives "999m", while 1500 gives "1.5km".
            distanceStr = (long) distance + "m";
        } else {
            distanceStr = df.format(distance / 1000) + "km";
        }
        return distanceStr;
    }

    public static String formatDate(SimpleDateFormat sdformat, Date date) {
        return sdformat.format(date);
    }

    public static String formatDate(Date date) {
        return sdf.format(date);
    }

    /**
     * Turns a count of seconds into "HH:mm" and drops the leftover seconds: "3725" is 62 minutes,
     * which gives "01:02". Null, "-1" and "-2" return null, and other non-digit strings come back
     * unchanged. Digits beyond the int range make parseInt throw.
     */
    public static String formatTimeBySec(String timeStr) {
        timeStr = (timeStr == null || "-1".equals(timeStr) || "-2".equals(timeStr)) ? null : timeStr;
        if (timeStr != null && timeStr.matches("^\\d+$")) {
            //n秒
            int sec = Integer.parseInt(timeStr);
            int mi = sec / 60;
            int hour = mi / 60;
            int minute = mi % 60;
            String h = hour < 10 ? "0" + hour : hour + "";
            String m = minute < 10 ? "0" + minute : minute + "";
            return (h + ":" + m);
        } else {
            return timeStr;
        }
    }
}
