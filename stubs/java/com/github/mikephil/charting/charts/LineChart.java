/* Stand-in for MPAndroidChart v3.0.x (not served by any registry here at this API): only the members this app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

/**
 * A line chart that keeps the data, axes and settings it is given and draws them plainly: one
 * polyline per data set, circles, values, x labels from the axis formatter, and the marker at the
 * tapped (highlighted) point. It does not zoom or scroll.
 */
public class LineChart extends Chart {
    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    /**
     * This stub never draws either y axis, unlike MPAndroidChart; the left axis only supplies a
     * fixed minimum or maximum to onDraw, and the right axis is just stored.
     */
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoomEnabled;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // content area and value range of the last draw, used to map taps to entries
    private float mLeft, mTop, mRight, mBottom, mXMin, mXMax, mYMin, mYMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** null clears the chart, which then shows the no-data text. */
    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        if (data != null) data.notifyDataChanged();
    }

    public LineData getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** Turns x and y scaling on or off together. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    /** Highlights the entry at x in the given data set; a data-set index out of range clears it. */
    public void highlightValue(float x, int dataSetIndex) {
        ILineDataSet set = mData == null ? null : mData.getDataSetByIndex(dataSetIndex);
        Entry e = set == null ? null : entryAt(set, x);
        mHighlight = e == null ? null : new Highlight(e.getX(), e.getY(), dataSetIndex);
        invalidate();
    }

    private static Entry entryAt(ILineDataSet set, float x) {
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == x) return set.getEntryForIndex(i);
        }
        return null;
    }

    private boolean isEmpty() {
        return mData == null || mData.getXMin() > mData.getXMax();
    }

    private float px(float x) {
        return mLeft + (x - mXMin) / (mXMax - mXMin) * (mRight - mLeft);
    }

    private float py(float y) {
        return mBottom - (y - mYMin) / (mYMax - mYMin) * (mBottom - mTop);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float dp = getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        if (isEmpty()) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mPaint.setColor(mNoDataTextColor);
                mPaint.setTextSize(12 * dp);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        float pad = 16 * dp;
        mLeft = getPaddingLeft() + pad;
        mRight = getWidth() - getPaddingRight() - pad;
        mTop = getPaddingTop() + pad;
        mBottom = getHeight() - getPaddingBottom() - pad - (mXAxis.isEnabled() ? mXAxis.getTextSize() * dp + 4 * dp : 0);
        mXMin = mData.getXMin();
        mXMax = mData.getXMax() > mXMin ? mData.getXMax() : mXMin + 1;
        mYMin = mAxisLeft.getAxisMinimum(mData.getYMin());
        // The y range is the bare data range, whereas MPAndroidChart adds the axis top and bottom
        // space (10% by default) around the data.
        mYMax = mAxisLeft.getAxisMaximum(mData.getYMax());
        if (mYMax <= mYMin) mYMax = mYMin + 1;

        if (mDrawGridBackground) {
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mLeft, mTop, mRight, mBottom, mPaint);
        }
        // This stub never draws grid lines, limit lines, the legend or the description, whatever
        // their settings, whereas MPAndroidChart draws grid lines and the description by default.
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                mPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * dp);
                canvas.drawLine(mLeft, mBottom, mRight, mBottom, mPaint);
            }
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize() * dp);
            int count = (int) (mXMax - mXMin) + 1;
            // Label spacing ignores the axis granularity and label count, unlike MPAndroidChart;
            // here labels sit on whole x values, stepped so each gets about 32dp.
            int step = Math.max(1, (int) Math.ceil(count * 32 * dp / Math.max(1f, mRight - mLeft)));
            for (float x = (float) Math.ceil(mXMin); x <= mXMax; x += step) {
                String label = mXAxis.getValueFormatter() != null
                        ? mXAxis.getValueFormatter().getFormattedValue(x, mXAxis)
                        : Utils.formatNumber(x, 0, false);
                canvas.drawText(label, px(x), mBottom + 4 * dp + mXAxis.getTextSize() * dp, mPaint);
            }
        }

        Path path = new Path();
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            path.reset();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY()));
                else path.lineTo(px(e.getX()), py(e.getY()));
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth() * dp);
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(mData.getValueTextSize() * dp);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getCircleColor());
                    canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * dp, mPaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mPaint.setColor(Color.WHITE);
                        canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * dp / 2, mPaint);
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    IValueFormatter f = set.getValueFormatter();
                    float y = e.getY();
                    String text = f != null ? f.getFormattedValue(y, e, s, mViewPortHandler)
                            : Utils.formatNumber(y, y == (int) y ? 0 : 1, false);
                    mPaint.setColor(mData.getValueTextColor());
                    canvas.drawText(text, px(e.getX()), py(y) - set.getCircleRadius() * dp - 2 * dp, mPaint);
                }
            }
        }

        ILineDataSet hSet = mHighlight == null ? null : mData.getDataSetByIndex(mHighlight.getDataSetIndex());
        Entry hEntry = hSet == null ? null : entryAt(hSet, mHighlight.getX());
        if (hEntry != null) {
            float x = px(hEntry.getX());
            float y = py(hEntry.getY());
            mPaint.setColor(hSet.getHighLightColor());
            mPaint.setStrokeWidth(dp);
            // This stub draws only a 1dp vertical highlight line, whereas MPAndroidChart's line
            // data sets draw both vertical and horizontal highlight lines by default.
            canvas.drawLine(x, mTop, x, mBottom, mPaint);
            if (mMarker != null) {
                mMarker.refreshContent(hEntry, mHighlight);
                mMarker.draw(canvas, x, y);
            }
        }
    }

    /** A tap highlights the nearest entry (by x) of the first highlightable data set; a second tap on it clears it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || isEmpty()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight found = null;
            float best = Float.MAX_VALUE;
            // This stub searches only the first data set that allows highlighting, by x distance
            // alone, whereas MPAndroidChart compares entries of all data sets.
            for (int s = 0; s < mData.getDataSetCount() && found == null; s++) {
                ILineDataSet set = mData.getDataSetByIndex(s);
                if (!set.isHighlightEnabled()) continue;
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float d = Math.abs(px(e.getX()) - event.getX());
                    if (d < best) {
                        best = d;
                        found = new Highlight(e.getX(), e.getY(), s);
                    }
                }
            }
            if (found != null && mHighlight != null && found.getX() == mHighlight.getX()
                    && found.getDataSetIndex() == mHighlight.getDataSetIndex()) {
                found = null;
            }
            mHighlight = found;
            invalidate();
            performClick();
        }
        return true;
    }
}
