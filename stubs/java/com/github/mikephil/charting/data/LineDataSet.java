/* Stand-in for MPAndroidChart v3.0.x (not served by any registry here at this API): only the members this app calls. */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/** A series of entries with its line style. */
public class LineDataSet implements ILineDataSet {
    private List<Entry> mValues;
    private String mLabel;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private int mColor = Color.rgb(140, 234, 255);
    private float mLineWidth = 2.5f;
    private boolean mHighlightEnabled = true;
    private boolean mDrawValues = true;
    private boolean mDrawCircles = true;
    private int mCircleColor = Color.rgb(140, 234, 255);
    private float mCircleRadius = 4f;
    private boolean mDrawCircleHole = true;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private IValueFormatter mValueFormatter;

    public LineDataSet(List<Entry> yVals, String label) {
        mValues = yVals == null ? new ArrayList<Entry>() : yVals;
        mLabel = label;
    }

    public void setValues(List<Entry> values) {
        mValues = values == null ? new ArrayList<Entry>() : values;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Kept as given; MPAndroidChart clamps the width to 0.2..10 and converts it from dp to pixels.
     */
    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    /**
     * Kept as given; MPAndroidChart ignores radii below 1 and converts the rest from dp to pixels.
     */
    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }

    /**
     * Null is stored and then returned by getValueFormatter, unlike MPAndroidChart, which ignores
     * null and falls back to a default formatter when none is set.
     */
    public void setValueFormatter(IValueFormatter f) {
        mValueFormatter = f;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    @Override
    public int getCircleColor() {
        return mCircleColor;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    @Override
    public int getHighLightColor() {
        return mHighLightColor;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        return mValueFormatter;
    }
}
