/*
 * Builds the x-axis labels for a chart, plus a map from "yyyy-MM-dd" date strings to x slots.
 * There are two ways to build them: a count of days ending the day before construction, or a
 * start/end pair of timestamps with at most 15 days shown. Both initValues variants fill values
 * and dateXMap so that the label at index i matches the date whose map value is i. The chart reads
 * labels through getFormattedValue, and callers place data points with getXPosition and
 * getDateNum.
 */
package com.gardetro.taopingbao.view.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *         desc   : 格式化日期数据
 * </pre>
 */
public class DateXValueFormatter implements IAxisValueFormatter {
    private List<String> values;
    private Map<String, Integer> dateXMap;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int dateNum;

    //展示数据为创建时日期的前一天起往前推dateNum天
    public DateXValueFormatter(int dateNum){
        this.dateNum = dateNum;
        initValues();
    }

    public DateXValueFormatter(String startDate, String endDate){
        try {
            // Both strings must match the full "yyyy-MM-dd HH:mm:ss" pattern. They are swapped
            // when start is later, so the range always runs forward. Any parse or split failure
            // falls into the catch and the formatter shows the last 15 days instead.
            if (sdf.parse(startDate).getTime() > sdf.parse(endDate).getTime()) {
                String tempDate = startDate;
                startDate = endDate;
                endDate = tempDate;
            }
            // Only the date part before the space is used, split into year, month and day, e.g.
            // "2020-03-05 10:00:00" gives {"2020","03","05"}.
            String[] ss = startDate.split(" ")[0].split("-");
            String[] es = endDate.split(" ")[0].split("-");
            initValues(Integer.parseInt(es[0]), Integer.parseInt(es[1]), Integer.parseInt(es[2]),
                    Integer.parseInt(ss[0]), Integer.parseInt(ss[1]), Integer.parseInt(ss[2]));
        } catch (Exception e) {
            dateNum = 15;
            initValues();
        }
    }

    private void initValues(){
        values = new ArrayList<>();
        dateXMap = new HashMap<>();
        //当前月份，创建时月份可能会变化
        Calendar calendar = Calendar.getInstance();
        int curM  = calendar.get(Calendar.MONTH);
        //创建时日期往前推一天开始计算
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        int dateNum = this.dateNum;
        // The loop walks backwards from yesterday and inserts each label at the front, so values
        // ends oldest-first while i counts down to the matching index. For example, with dateNum 3
        // and today the 10th, day 9 maps to 2, day 8 to 1 and day 7 to 0, giving ["7","8","9"].
        for (int i = this.dateNum - 1; i >= 0; i--) {
            int y  = calendar.get(Calendar.YEAR);
            int m  = calendar.get(Calendar.MONTH);
            int d  = calendar.get(Calendar.DAY_OF_MONTH);
            // Days in the current month show only the day number; other months show "month/day"
            // with the 0-based month plus one.
            if (m == curM) {
                values.add(0, String.valueOf(d));
            } else {
                values.add(0, (m + 1) + "/" + d);
            }

            //调整数据坐标系
            dateXMap.put(String.format("%tF", calendar.getTimeInMillis()), i);

            calendar.add(Calendar.DAY_OF_YEAR, -1);
        }
    }

    /**
     * 时间顺序展示数据
     *
     * @param endYear   结束年份
     * @param endMonth  结束月份
     * @param endDay    结束天数
     * @param startYear 开始年份
     * @param startMonth
     * @param startDay
     */
    private void initValues(int endYear, int endMonth, int endDay, int startYear, int startMonth, int startDay){
        values = new ArrayList<>();
        dateXMap = new HashMap<>();
        //当前年月，月份可能会变化
        Calendar calendar = Calendar.getInstance();
        int curY = calendar.get(Calendar.YEAR);
        int curM = calendar.get(Calendar.MONTH) + 1;
        // Calendar months are 0-based, hence the minus one. The time of day stays at now, which
        // the date-only key ignores.
        calendar.set(startYear, startMonth - 1, startDay);
        dateNum = 1;
        //最多显示15个
        while ( true ){
            int y  = calendar.get(Calendar.YEAR);
            int m  = calendar.get(Calendar.MONTH) + 1;
            int d  = calendar.get(Calendar.DAY_OF_MONTH);
            // The label is the bare day in the current month and year, "M/d" in the current year,
            // and "y/M/d" otherwise.
            if (y == curY) {
                if (m == curM) {
                    values.add(String.valueOf(d));
                } else {
                    values.add(m + "/" + d);
                }
            } else {
                values.add(y + "/" + m + "/" + d);
            }
            //调整数据坐标系
            dateXMap.put(String.format("%tF", calendar.getTimeInMillis()), dateNum - 1);
            //截取终止时间
            if ((y == endYear && m == endMonth && d == endDay)
                    || dateNum >= 15) {
                break;
            }
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            dateNum++;
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The index wraps modulo the label count, so axis value 17 with 15 labels reads label 2.
        return values.get((int) value % values.size());
    }

    /**
     * Returns null for any date outside the built range.
     */
    public Integer getXPosition(String date){
        if (dateXMap != null && dateXMap.containsKey(date)) {
            return dateXMap.get(date);
        } else {
            return null;
        }
    }

    public int getDateNum(){
        return dateNum;
    }

}
