/* Stand-in for MPAndroidChart v3.0.x (not served by any registry here at this API): only the members this app calls. */
package com.github.mikephil.charting.utils;

/** A point (used for marker offsets). */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(float x, float y) {
        return new MPPointF(x, y);
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
