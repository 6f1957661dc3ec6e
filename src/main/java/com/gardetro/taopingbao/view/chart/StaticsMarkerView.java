/*
 * A chart marker whose text view is filled by a registered callback each time a point is
 * highlighted, then drawn centred above that point.
 */
package com.gardetro.taopingbao.view.chart;

import android.content.Context;
import android.widget.TextView;

import com.gardetro.taopingbao.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * 统计图表选中点的提示框，显示内容由 CallBack 填写到 getTvContent()
 */
public class StaticsMarkerView extends MarkerView {
    private TextView tvContent;
    private CallBack callBack;

    public StaticsMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    // 每次选中点重绘前调用
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (callBack != null) {
            // The y value is formatted with zero decimal digits before it reaches the callback,
            // together with x and the entry's attached data; with no callback the text keeps its
            // previous content.
            callBack.onCallBack(e.getX(), Utils.formatNumber(e.getY(), 0, true), e.getData());
        }
        // The callback runs before super, so its text is already set when the base class measures
        // and lays out the marker.
        super.refreshContent(e, highlight);
    }

    // 提示框显示在选中点正上方
    @Override
    public MPPointF getOffset() {
        // Example: a 100 by 40 marker is shifted by (-50, -40), so its bottom centre sits on the
        // point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }

    public interface CallBack {
        void onCallBack(float x, String value, Object data);
    }
}
