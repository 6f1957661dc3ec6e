/* Stand-in for MPAndroidChart v3.0.x (not served by any registry here at this API): only the members this app calls. */
package com.github.mikephil.charting.utils;

/** Holds the chart's zoom limits; the stand-in chart does not zoom. */
public class ViewPortHandler {
    private float mMaxScaleX = Float.MAX_VALUE;

    public void setMaximumScaleX(float xScale) {
        mMaxScaleX = xScale < 1f ? 1f : xScale;
    }

    public float getMaxScaleX() {
        return mMaxScaleX;
    }
}
