/*
 * Base for a statistics tab that plots one daily series on a line chart and shows summary tags
 * under it. On the first tab it also draws a flat expected-value line. Subclasses supply the data
 * request, the label, the marker text and the per-day values. getStaticsDatas subscribes to the
 * request on the main thread and stores the result, then updateStatisticsData rebuilds the chart
 * and tags. onActivityCreated resets the range to seven days and styles the chart once, and later
 * refreshes reuse the existing data sets when present. tabIndex (from arguments) and
 * statisticsType choose the axis labels, the extra line and the tag texts.
 */
package com.gardetro.taopingbao.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import co.lujun.androidtagview.TagContainerLayout;

import com.balysv.materialripple.MaterialRippleLayout;
import com.gardetro.mylibrary.views.loading.LoadingLayout;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.bean.statistics.StatisticsDGroup;
import com.gardetro.taopingbao.bean.statistics.StatisticsData;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.util.ToastUtils;
import com.gardetro.taopingbao.view.chart.DateXValueFormatter;
import com.gardetro.taopingbao.view.chart.StaticsMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 统计分析tab页组件类
 */
public abstract class StatisticsTabFragment extends BaseFragment {

    private static final int CODE_INTENT_PROGRAM = 10;
    private static final int CODE_INTENT_DGROUP = CODE_INTENT_PROGRAM + 1;

    @Bind(R.id.loadingLayout)
    protected LoadingLayout loadingLayout;
    @Bind(R.id.mrl_statics_tab_history_goods)
    protected MaterialRippleLayout mrl_history_goods;
    @Bind(R.id.tv_history_goods)
    TextView tv_goods;
    @Bind(R.id.tagview_statics)
    TagContainerLayout tagLayout;
    @Bind(R.id.chart_statics)
    LineChart chart_statics;

    /**
     * Last fetched result, null until the first onNext; getChartTags and getProgramXValue read it.
     */
    protected StatisticsData statisticsData;
    /**
     * Caches x-axis formatters by day count, so each range length builds its formatter once.
     */
    private Map<Integer, DateXValueFormatter> xValueMap;
    /**
     * Caches formatters for ranges taken from fetched data, keyed by start and end date joined
     * with a space.
     */
    private Map<String, DateXValueFormatter> programXvalueMap;

    /**
     * Per-day values filled by initYValueMap, keyed by day index 0 to curDateNums - 1; a day
     * without a key plots as 0.
     */
    protected Map<Integer, YValue> yValueMap;
    /**
     * Lowest and highest plotted values of the last setChartData, padded afterwards and used as
     * the left axis bounds.
     */
    private float max;
    private float min;
    private StaticsMarkerView mv;

    private int tabIndex;
    private String tabName;
    protected String label = "";
    //mean expectValue
    protected int meanValue = 200;

    private boolean hasHistory;
    /**
     * Number of plotted days: 7, 15 or 30 from the tab listener, or for tab 0 with type 0 the day
     * count of the fetched date range.
     */
    protected int curDateNums;
    /**
     * 0 adds group and device tags and takes the date range from the data; 1 uses deviceNum for
     * the terminal tag; 2 shows no tags and no expected line.
     */
    protected int statisticsType;

    protected Long groupId;
    protected Long deviceId;
    protected Long programId;
    protected Long historyId;

    protected String startTime;
    protected String endTime;

    protected List<StatisticsDGroup> statisticsDGroups;

    private Integer deviceNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_statistics_tab;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them tabIndex stays 0 and tabName null, so the fragment
        // acts as the first tab.
        if (getArguments() != null) {
            tabIndex = getArguments().getInt("tabIndex");
            tabName = getArguments().getString("tabName");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before initChart, which picks its x formatter from curDateNums.
        curDateNums = 7;
        statisticsType = 0;
        meanValue = 200;
        historyId = null;

        initChart(chart_statics);
        onceClick();
        startTime = null;
        endTime = null;
        mrl_history_goods.setVisibility(View.GONE);
    }

    private void initHistory() {
        if (!hasHistory) {
            tagLayout.removeAllTags();
            tagLayout.setVisibility(View.GONE);
            chart_statics.setData(null);
            chart_statics.invalidate();
        }
    }

    private void initTabLayout() {
    }

    /**
     * Maps tab position 0, 1 and 2 to 7, 15 and 30 days; any other position leaves curDateNums
     * unchanged. The new length takes effect at the next setChartData or getStaticsParamMap.
     */
    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getPosition() == 0) {
                curDateNums = 7;
            } else if (tab.getPosition() == 1) {
                curDateNums = 15;
            } else if (tab.getPosition() == 2) {
                curDateNums = 30;
            }
            if (historyId == null) {
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * Returns the cached formatter for a day count and creates and stores one on first use, so two
     * calls with 15 return the same instance.
     */
    protected DateXValueFormatter getXValue(int dateNum) {
        if (xValueMap == null) {
            xValueMap = new HashMap<>();
        }
        DateXValueFormatter xValueFormatter;
        if (xValueMap.containsKey(dateNum)) {
            xValueFormatter = xValueMap.get(dateNum);
        } else {
            xValueFormatter = new DateXValueFormatter(dateNum);
            xValueMap.put(dateNum, xValueFormatter);
        }

        return xValueFormatter;
    }

    protected DateXValueFormatter getProgramXValue() {
        if (programXvalueMap == null) {
            programXvalueMap = new HashMap<>();
        }
        DateXValueFormatter xValueFormatter;
        // Any exception falls back to the 15-day formatter, including the case where
        // statisticsData is still null.
        try {
            String dateStart = statisticsData.getDateStart();
            String dateEnd = statisticsData.getDateEnd();
            String keyMap = dateStart + " " + dateEnd;
            if (programXvalueMap.containsKey(keyMap)) {
                xValueFormatter = programXvalueMap.get(keyMap);
            } else {
                xValueFormatter = new DateXValueFormatter(dateStart, dateEnd);
                programXvalueMap.put(keyMap, xValueFormatter);
            }
        } catch (Exception e) {
            xValueFormatter = getXValue(15);
        }
        return xValueFormatter;
    }

    /**
     * Styles the chart once: touch with horizontal-only zoom and a white grid background. It also
     * sets a marker whose text comes from showMarkerView, a legend shown only when getLabel is
     * non-empty, a bottom date axis and a single left y axis. reInitChart is called last, so an
     * override sees every one of these settings and can change them.
     */
    private void initChart(LineChart mChart) {
        mChart.getDescription().setEnabled(false);
        // 表格无数据时显示
        mChart.setNoDataText("暂无数据");
        mChart.setNoDataTextColor(0xffffd119);
        // 表格可触摸(点击、拖动、缩放)
        mChart.setTouchEnabled(true);
        // 可拖放图表
        mChart.setDragEnabled(true);
        // 不可以双指缩放
        mChart.setScaleEnabled(false);
        // 可放大和缩小X轴
        mChart.setScaleXEnabled(true);
        // 禁止放大和缩小Y轴
        mChart.setScaleYEnabled(false);
        // 由于x和y轴可能具有不同的值，因此默认情况下，禁用了同时捏合到缩放。设置setPinchZoom（true），启用两个轴上的缩放。
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(true);
        // 突出显示图表上的条形的启用和禁用
        mChart.setHighlightPerDragEnabled(true);
        mChart.setDragDecelerationEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.5f);

        // 背景颜色
        mChart.setBackgroundColor(0xffffffff);
        // 网格背景颜色
        mChart.setDrawGridBackground(true);
        mChart.setGridBackgroundColor(Color.WHITE);

        // The marker hands each highlighted point to markerViewcallBack, which fills in its text.
        mv = new StaticsMarkerView(getContext(), R.layout.custom_marker_view);
        mv.setChartView(mChart); // For bounds control
        mChart.setMarker(mv); // Set the marker to the chart
        mv.setCallBack(markerViewcallBack);

        // 图表的注解(只有当数据集存在时候才生效)
        Legend l = mChart.getLegend();

        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(12f);
        l.setTextColor(0xff1f2933);
        // 显示位置 右下方
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setXOffset(8f);
        // 是否绘制在图表里面
        l.setDrawInside(false);
        // getLabel is read here during onActivityCreated, so a subclass must be able to return it
        // by then.
        l.setEnabled(!TextUtils.isEmpty(getLabel()));

        XAxis xAxis = mChart.getXAxis();

        xAxis.setTextSize(11f);
        xAxis.setTextColor(0xff737980);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(0xffffd119);
        xAxis.setAxisLineWidth(1f);

        xAxis.setAvoidFirstLastClipping(true);
        // 限制线是画在数据之后
        xAxis.setDrawLimitLinesBehindData(true);
        // 设置x轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置X轴日期格式化
        xAxis.setValueFormatter(getXValue(curDateNums));

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setTextColor(0xffb8c2cc);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(true);
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(0xffffd119);
        leftAxis.setZeroLineWidth(1f);
        leftAxis.setGranularityEnabled(false);
        leftAxis.setGridColor(0xfffff0b2);
        leftAxis.setXOffset(10f);


        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // Empty here; overrides run after all the default styling above.
        reInitChart(mChart);

    }

    protected void reInitChart(LineChart lineChart) {

    }

    /**
     * 更新统计数据
     */
    protected void updateStatisticsData() {
        //update chart
        updateChartData();

        //tag
        List<String> tags = getChartTags();
        // The tag row is visible only for a non-empty list; type 2 returns null and hides it.
        if (tags != null && tags.size() > 0) {
            tagLayout.setVisibility(View.VISIBLE);
            tagLayout.setTags(tags);
        } else {
            tagLayout.setVisibility(View.GONE);
        }
    }

    protected void updateChartData() {
        int nullValue = -1;
        // An x and a data set index of -1 clear any current highlight, so the marker does not stay
        // on an entry that is being replaced.
        chart_statics.highlightValue(nullValue, nullValue);
        setChartData();
        chart_statics.invalidate();
    }

    protected abstract String getLabel();

    /**
     * 标签显示
     *
     * @return List<String>
     */
    protected List<String> getChartTags() {
        List<String> list;
        if (statisticsType == 2) {
            list = null;
        } else {
            list = new ArrayList<>();
            int tagNum = 0;
            // Besides building the tag, type 0 copies the first group's launch and shutdown times
            // into startTime and endTime.
            if (statisticsType == 0) {
                if (statisticsData.getOrganizationrGoupList() != null) {
                    list.add(statisticsData.getOrganizationrGoupList().size() + "个组");
                }
                if (statisticsData.getDeviceNumber() != null) {
                    tagNum = statisticsData.getDeviceNumber();
                }

                if (statisticsData.getOrganizationrGoupList() != null && statisticsData.getOrganizationrGoupList().size() > 0) {
                    StatisticsDGroup dGroup = statisticsData.getOrganizationrGoupList().get(0);
                    startTime = dGroup.getLaunchtime();
                    endTime = dGroup.getShutdowntime();
                }

            } else if (statisticsType == 1) {
                if (deviceNum != null) {
                    tagNum = deviceNum;
                }
            }

            // Tab 0 shows the playing-device count (0 when absent) whatever the type. Other tabs
            // show tagNum, so a deviceNumber of 12 gives a tag reading 12 terminals.
            if (tabIndex == 0) {
                int deviceCount = 0;
                if (statisticsData.getPlayDeviceCount() != null)
                    deviceCount = statisticsData.getPlayDeviceCount().intValue();
                list.add(deviceCount + "台正常播放");
            } else {
                list.add(tagNum + "台终端");
            }
        }
        return list;
    }

    /**
     * 显示数据
     */
    private void setChartData() {
        // Only type 0 changes the x axis: tab 0 takes its day count from the data's date range,
        // and other tabs use curDateNums.
        if (statisticsType == 0) {
            DateXValueFormatter xValueFormatter;
            if (tabIndex == 0) {
                xValueFormatter = getProgramXValue();
            } else {
                xValueFormatter = getXValue(curDateNums);
            }
            if (tabIndex == 0) {
                curDateNums = xValueFormatter.getDateNum();
            }
            //x满足7个 开始缩放
            chart_statics.getViewPortHandler().setMaximumScaleX(curDateNums < 7 ? 1f : curDateNums / 7);
            chart_statics.getXAxis().setValueFormatter(xValueFormatter);
            chart_statics.getXAxis().setGranularity(1f);
        }

        // A fresh map each time, so values from the previous fetch cannot remain on days that
        // initYValueMap leaves unset.
        yValueMap = new HashMap<>();
        initYValueMap();

        ArrayList<Entry> yVals1 = new ArrayList<>();
        float value;
        Object data;
        // Adds one entry per day and attaches the YValue data so the marker callback receives it,
        // tracking min and max as it goes. With curDateNums 0 no entries are added and min and max
        // keep their earlier values.
        for (int i = 0; i < curDateNums; i++) {
            value = 0;
            data = null;
            if (yValueMap.containsKey(i)) {
                value = yValueMap.get(i).value;
                data = yValueMap.get(i).data;
            }

            yVals1.add(new Entry(i, value, data));
            if (i == 0) {
                min = max = value;
            } else {
                if (value < min) {
                    min = value;
                }

                if (value > max) {
                    max = value;
                }

            }
        }
        // On tab 0 the expected line must fit: values 50 to 150 with meanValue 200 raise max to
        // 200, and values all above 200 lower min to 200.
        if (tabIndex == 0) {
            if (max < meanValue) {
                max = meanValue;
            } else if (min > meanValue) {
                min = meanValue;
            }
        }
        // Tab 4 keeps automatic y bounds. Other tabs pad the top by getMaxTop, or by 1 when max is
        // 0, and lower min by 10 once it reaches 10. Values 0 to 0 give bounds 0 to 1; values 20
        // to 80 give 10 to 80 plus getMaxTop(80).
        if (tabIndex != 4) {
            max = max + (max == 0 ? 1 : getMaxTop(max));
            min = min < 10 ? min : min - 10;
            chart_statics.getAxisLeft().setAxisMaximum(max);
            chart_statics.getAxisLeft().setAxisMinimum(min);
        }

        LineDataSet set2 = null;
        ArrayList<Entry> yVals2 = null;
        // The expected line is flat at meanValue on every day and is built only for tab 0 outside
        // type 2.
        if (tabIndex == 0 && statisticsType != 2) {
            yVals2 = new ArrayList<>();
            for (int i = 0; i < curDateNums; i++) {
                yVals2.add(new Entry(i, meanValue));
            }
        }

        // When the chart already holds data, the first set is updated in place and the second set
        // is added, relabelled or removed to match the type. Both notify calls are needed so
        // LineData recomputes its bounds and the chart its axes.
        if (chart_statics.getData() != null &&
                chart_statics.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) chart_statics.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            if (tabIndex == 0) {
                if (statisticsType != 2) {
                    // getDataSetByIndex returns null when no second set exists, which leads to
                    // adding one.
                    set2 = (LineDataSet) chart_statics.getData().getDataSetByIndex(1);
                    if (set2 == null) {
                        set2 = new LineDataSet(yVals2, "预期值(" + meanValue + ")");
                        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                        set2.setColor(Color.LTGRAY);
                        set2.setLineWidth(1f);
                        set2.setHighlightEnabled(false);
                        set2.setDrawValues(false);
                        set2.setDrawCircles(false);
                        chart_statics.getData().addDataSet(set2);
                    } else {
                        set2.setLabel("预期值(" + meanValue + ")");
                        set2.setValues(yVals2);
                    }
                } else {
                    if (chart_statics.getData().getDataSetCount() > 1) {
                        chart_statics.getData().removeDataSet(1);
                    }
                }
            }
            chart_statics.getData().notifyDataChanged();
            chart_statics.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(yVals1, getLabel());
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(0xffffd119);
            set1.setCircleColor(0xffffd119);
            set1.setLineWidth(2f);
            set1.setCircleRadius(4f);
            set1.setHighLightColor(Color.rgb(244, 117, 117));
            set1.setDrawCircleHole(false);
            // On tab 4 each point label is the value with no decimals followed by a percent sign.
            if (tabIndex == 4) {
                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return Utils.formatNumber(value, 0, true) + "%";
                    }
                });
            }
            if (tabIndex == 0) {
                if (statisticsType != 2) {
                    set2 = new LineDataSet(yVals2, "预期值(" + meanValue + ")");
                    set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set2.setColor(Color.LTGRAY);
                    set2.setLineWidth(1f);
                    set2.setHighlightEnabled(false);
                    set2.setDrawValues(false);
                    set2.setDrawCircles(false);
                }
            }

            // create a data object with the data sets
            LineData lineData = new LineData(set1);
            if (tabIndex == 0) {
                if (statisticsType != 2) {
                    // Added as the second set, matching the index-1 lookup on later refreshes.
                    lineData.addDataSet(set2);
                }
            }
            lineData.setValueTextColor(0xffffc619);
            lineData.setValueTextSize(10f);

            // set data
            chart_statics.setData(lineData);
        }
    }

    /**
     * 获取拓高值，显示图标时，折线能显示合适点，max-值，min+值
     */
    protected int getMaxTop(float max) {
        // Returns 0 here, so without an override only a max of 0 gets top padding.
        return 0;
    }

    private void onceClick() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private StaticsMarkerView.CallBack markerViewcallBack = new StaticsMarkerView.CallBack() {
        @Override
        public void onCallBack(float x, String value, Object data) {
            // The marker text comes from showMarkerView, using the highlighted x, the value text
            // and the data carried on the entry.
            mv.getTvContent().setText(showMarkerView(x, value, data));
        }
    };

    protected abstract String showMarkerView(float x, String value, Object data);


    protected abstract void initYValueMap();


    protected abstract Observable<StatisticsData> getStatisticsDataObservable();

    /**
     * Does nothing when the subclass returns no observable. Otherwise it shows the loading dialog
     * and keeps the subscription in the inherited field. Results arrive on the main thread, and
     * errors dismiss the dialog and toast the message.
     */
    protected void getStaticsDatas() {
        Observable<StatisticsData> observable = getStatisticsDataObservable();
        if (observable != null) {
            showLoadingDialog("正在加载");
            subscription = observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<StatisticsData>() {

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                            ToastUtils.showShort(e.getMessage());
                        }

                        @Override
                        public void onNext(StatisticsData sData) {
                            dismissLoadingDialog();
                            statisticsData = sData;

                            // For type 0 the expected value comes from the data's standard value,
                            // defaulting to 200 when empty; a non-numeric string makes parseInt
                            // throw inside onNext.
                            if (statisticsType == 0) {
                                statisticsDGroups = statisticsData.getOrganizationrGoupList();

                                if (!TextUtils.isEmpty(statisticsData.getStandardvalue())) {
                                    meanValue = Integer.parseInt(statisticsData.getStandardvalue());
                                } else {
                                    meanValue = 200;
                                }
                            }
                            updateStatisticsData();

                        }
                    });
        }

    }

    /**
     * Pairs a plotted value with any payload; the payload rides on the Entry and reaches the
     * marker callback.
     */
    protected class YValue {
        public float value;
        public Object data;

        public YValue(float value, Object data) {
            this.value = value;
            this.data = data;
        }
    }

    /**
     * Builds a date range that ends yesterday and spans curDateNums days, formatted as
     * year-month-day. If today is day D and the range is 7 days, dateEnd is D-1 and dateStart is
     * D-7. Tab 1 sends bare dates; other tabs add start-of-day and end-of-day times.
     */
    protected Map<String, String> getStaticsParamMap() {
        Map<String, String> params = new HashMap<>();
        Calendar cal = Calendar.getInstance();
        // 前一天
        cal.add(Calendar.DAY_OF_YEAR, -1);
        String dateEnd = String.format("%tF", cal.getTimeInMillis());
        // Going back curDateNums - 1 more days keeps both ends inclusive, so the range covers
        // exactly curDateNums days.
        cal.add(Calendar.DAY_OF_YEAR, -curDateNums + 1);
        String dateStart = String.format("%tF", cal.getTimeInMillis());

        params.put("dateStart", dateStart + (tabIndex == 1 ? "" : " 00:00:00"));
        params.put("dateEnd", dateEnd + (tabIndex == 1 ? "" : " 23:59:59"));

        return params;
    }
}
