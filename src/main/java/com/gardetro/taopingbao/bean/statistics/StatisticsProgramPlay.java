/*
 * Represents one dated row of program-play statistics: a device count, an average play duration,
 * an average watcher count and a count above expectation. Only exceedExpectationDeviceNumber has
 * an explicit default, 0d. watchMeanCount is a primitive float that reads 0 when unset.
 * playMeanCount and deviceNumber stay null until set.
 */
package com.gardetro.taopingbao.bean.statistics;

/**
 * 节目播放率
 */
public class StatisticsProgramPlay {
    /**
     * Starts at 0d so it reads as zero when absent, though the setter still accepts null.
     */
    private Double exceedExpectationDeviceNumber = 0d;// 超出预期的网点数
    private Float playMeanCount;  // 周平均播放时长
    private Integer deviceNumber;//设备数
    private float watchMeanCount;//观看人数
    private String date;//日期

    public Double getExceedExpectationDeviceNumber() {
        return exceedExpectationDeviceNumber;
    }

    public void setExceedExpectationDeviceNumber(Double exceedExpectationDeviceNumber) {
        this.exceedExpectationDeviceNumber = exceedExpectationDeviceNumber;
    }

    public Float getPlayMeanCount() {
        return playMeanCount;
    }

    public void setPlayMeanCount(Float playMeanCount) {
        this.playMeanCount = playMeanCount;
    }

    public Integer getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(Integer deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getWatchMeanCount() {
        return watchMeanCount;
    }

    public void setWatchMeanCount(float watchMeanCount) {
        this.watchMeanCount = watchMeanCount;
    }

}
