/*
 * Describes a placement period of some number of days. It keeps the start and end both as
 * yyyy-MM-dd strings and as separate year, month and day numbers, with months counted from 0 as in
 * Calendar. The days-only constructor derives both dates starting tomorrow, and the constructor
 * with ids leaves every date field null. setDate recomputes the strings and the day count from six
 * given numbers.
 */
package com.gardetro.taopingbao.bean.goods;

import java.util.Calendar;

public class ThrowDays {
    private Long goodsid;
    private Long orderid;
    private Integer days;//投放天数

    private String startDate;//起始日期 yyyy-MM-dd
    private String endDate;//结束日期 yyyy-MM-dd

    private Integer startY;//起始日期
    private Integer startM;
    private Integer startD;

    private Integer endY;//结束日期
    private Integer endM;
    private Integer endD;

    /**
     * days must be non-null because initDate unboxes it.
     */
    public ThrowDays(Integer days) {
        this.days = days;
        initDate();
    }

    /**
     * Computes no dates; they stay null until setDate is called.
     */
    public ThrowDays(Long goodsId, Long orderId, Integer days) {
        goodsid = goodsId;
        orderid = orderId;
        this.days = days;
    }

    public Long getGoodsId() {
        return goodsid;
    }

    public void setGoodsId(Long goodsId) {
        goodsid = goodsId;
    }

    public Long getOrderId() {
        return orderid;
    }

    public void setOrderId(Long orderId) {
        orderid = orderId;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getStartY() {
        return startY;
    }

    public Integer getStartM() {
        return startM;
    }

    public Integer getStartD() {
        return startD;
    }

    public Integer getEndY() {
        return endY;
    }

    public Integer getEndM() {
        return endM;
    }

    public Integer getEndD() {
        return endD;
    }

    //初始化日期
    private void initDate() {
        Calendar calendar = Calendar.getInstance();

        // The period starts the day after the current date.
        calendar.add(Calendar.DATE, 1);

        startY = calendar.get(Calendar.YEAR);
        startM = calendar.get(Calendar.MONTH);  //获取月份，0表示1月份
        startD = calendar.get(Calendar.DAY_OF_MONTH);
        startDate = String.format("%tF", calendar.getTimeInMillis());
        // Adding days - 1 makes the range inclusive: 3 days starting on the 10th end on the 12th.
        calendar.add(Calendar.DATE, days - 1);

        endY = calendar.get(Calendar.YEAR);
        endM = calendar.get(Calendar.MONTH);  //获取月份，0表示1月份
        endD = calendar.get(Calendar.DAY_OF_MONTH);
        endDate = String.format("%tF", calendar.getTimeInMillis());
    }

    /**
     * Calendar.set keeps the current time of day in both instances, so their difference is whole
     * days apart from any daylight saving shift.
     */
    public void setDate(int startY, int startM, int startD, int endY, int endM, int endD) {
        this.startY = startY;

        this.startM = startM;
        this.startD = startD;
        this.endY = endY;
        this.endM = endM;
        this.endD = endD;
        Calendar calendarStart = Calendar.getInstance();
        calendarStart.set(startY, startM, startD);
        startDate = String.format("%tF", calendarStart.getTimeInMillis());

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.set(endY, endM, endD);
        endDate = String.format("%tF", calendarEnd.getTimeInMillis());

        // Rounding absorbs an hour lost or gained to daylight saving, and + 1 counts both ends.
        // For example, the 10th to the 12th gives 2 days of difference plus 1, so 3; an end before
        // the start gives 0 or less.
        days = (int) Math.round((calendarEnd.getTimeInMillis() - calendarStart.getTimeInMillis()) / (double) (24 * 60 * 60 * 1000)) + 1;

    }
}
