/*
 * Wraps debug and error logging, using a fixed tag when none is given; every call checks isDebug
 * first.
 */
package com.gardetro.mylibrary.util;

import android.util.Log;

/**
 * 日志工具; isDebug false silences it.
 */
public class L {

    /**
     * Public and mutable, so it can be switched at runtime.
     */
    public static boolean isDebug = true;

    private static final String TAG = "lwl";

    public static void d(String msg) {
        if (isDebug) Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, msg);
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, msg);
    }
}
