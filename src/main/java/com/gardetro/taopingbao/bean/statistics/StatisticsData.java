/*
 * Response model for statistics screens. It combines scalar totals, demographic ratio strings and
 * three lists of rows: StatisticsDGroup items, StatisticsProgramPlay rows and StatisticsWatchCount
 * rows. Nothing is computed here; each getter returns what its setter stored. The lists are stored
 * and returned as the same reference, so changes made through a returned list are visible in this
 * object. Most fields start null, but playedCount and watchCount start at 0L and totalSum is a
 * primitive long starting at 0.
 */
package com.gardetro.taopingbao.bean.statistics;

import java.util.List;

/**
 * 统计数据
 */
public class StatisticsData {
    private Long statisticsid;//统计id
    private Double exceedExpectationCount;//超出预期设备数
    /**
     * A device count held as a Float, while deviceNumber holds a device count as an Integer.
     */
    private Float playDeviceCount;//设备数
    private Integer deviceNumber;//设备数，用于画线
    private String playDate;//播放日期
    /**
     * Held as text, so any numeric use such as drawing a baseline needs it parsed first. Parsing
     * fails on null or on non-numeric text.
     */
    private String standardvalue;//基准线值
    private String dateStart;//开始时间
    private String dateEnd;//结束时间
    /**
     * A primitive long, so it reads 0 rather than null when no value is supplied.
     */
    private long totalSum;// 首页返回的参数(总观看人数)
    /**
     * These demographic ratios are Strings, unlike the Float ratios in StatisticsWatchCount, so
     * they keep whatever text form they were given.
     */
    private String manTotleScale;// 小屏返回值（男性比例）
    private String womanTotleScale;// 小屏返回值（女性比例）
    private String oldTotleScale;// 小屏返回值（老年比例）
    private String childTotleScale;// 小屏返回值（儿童比例）
    private String youngTotleScale;// 小屏返回值（年轻比例）
    private List<StatisticsDGroup> organizationrGoupList;// 具体类型
    private List<StatisticsProgramPlay> programmePlayStatisticsList;// 返回参数（播放时长统计和超出预期播放设备数）
    private List<StatisticsWatchCount> watchcountList;// 返回参数（各时间段观看人数、各时间段观看人数比例）
    /**
     * Values 1 and 2 name the two kinds. Nothing here rejects other values or null.
     */
    private Integer type;// 类型（1拟定，2定制）
    /**
     * Starts at 0L so an unset count reads as zero, but passing null to setPlayedCount still makes
     * it null.
     */
    private Long playedCount = 0L;// 设备播放数量
    private Long watchCount = 0L;// 观看人数
    private String startTime;// 开始时间
    public Long getStatisticsid() {
        return statisticsid;
    }

    public void setStatisticsid(Long statisticsid) {
        this.statisticsid = statisticsid;
    }

    public Double getExceedExpectationCount() {
        return exceedExpectationCount;
    }

    public void setExceedExpectationCount(Double exceedExpectationCount) {
        this.exceedExpectationCount = exceedExpectationCount;
    }

    public Float getPlayDeviceCount() {
        return playDeviceCount;
    }

    public void setPlayDeviceCount(Float playDeviceCount) {
        this.playDeviceCount = playDeviceCount;
    }

    public Integer getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(Integer deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public String getStandardvalue() {
        return standardvalue;
    }

    public void setStandardvalue(String standardvalue) {
        this.standardvalue = standardvalue;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public long getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(long totalSum) {
        this.totalSum = totalSum;
    }

    public String getManTotleScale() {
        return manTotleScale;
    }

    public void setManTotleScale(String manTotleScale) {
        this.manTotleScale = manTotleScale;
    }

    public String getWomanTotleScale() {
        return womanTotleScale;
    }

    public void setWomanTotleScale(String womanTotleScale) {
        this.womanTotleScale = womanTotleScale;
    }

    public String getOldTotleScale() {
        return oldTotleScale;
    }

    public void setOldTotleScale(String oldTotleScale) {
        this.oldTotleScale = oldTotleScale;
    }

    public String getChildTotleScale() {
        return childTotleScale;
    }

    public void setChildTotleScale(String childTotleScale) {
        this.childTotleScale = childTotleScale;
    }

    public String getYoungTotleScale() {
        return youngTotleScale;
    }

    public void setYoungTotleScale(String youngTotleScale) {
        this.youngTotleScale = youngTotleScale;
    }

    public List<StatisticsDGroup> getOrganizationrGoupList() {
        return organizationrGoupList;
    }

    /**
     * Keeps the caller's list reference without copying it.
     */
    public void setOrganizationrGoupList(List<StatisticsDGroup> organizationrGoupList) {
        this.organizationrGoupList = organizationrGoupList;
    }

    public List<StatisticsProgramPlay> getProgrammePlayStatisticsList() {
        return programmePlayStatisticsList;
    }

    public void setProgrammePlayStatisticsList(List<StatisticsProgramPlay> programmePlayStatisticsList) {
        this.programmePlayStatisticsList = programmePlayStatisticsList;
    }

    public List<StatisticsWatchCount> getWatchcountList() {
        return watchcountList;
    }

    public void setWatchcountList(List<StatisticsWatchCount> watchcountList) {
        this.watchcountList = watchcountList;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getPlayedCount() {
        return playedCount;
    }

    /**
     * Accepts null, which replaces the 0L default.
     */
    public void setPlayedCount(Long playedCount) {
        this.playedCount = playedCount;
    }

    public Long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(Long watchCount) {
        this.watchCount = watchCount;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
