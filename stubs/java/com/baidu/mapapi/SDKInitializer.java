// Stand-in for the Baidu Map SDK (not served by any registry here): SDK start-up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /** The stand-in map needs no key check or native engine, so there is nothing to start. */
    public static void initialize(Context context) {
    }
}
