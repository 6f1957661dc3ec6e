/*
 * Shows toasts through the application context, so callers need no Context of their own. As with
 * any Toast, call these from a thread with a Looper, normally the main thread.
 */
package com.gardetro.taopingbao.util;

import android.widget.Toast;

import com.gardetro.taopingbao.MyApplication;

public class ToastUtils {

    public static void showShort(String message) {
        Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String message) {
        Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void show(String message, int duration) {
        Toast.makeText(MyApplication.getContext(), message, duration).show();
    }
}
