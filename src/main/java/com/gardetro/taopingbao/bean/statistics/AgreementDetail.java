/*
 * Holds one contract's detail figures for display: a time string, device counts, play duration
 * both as text and as a weekly mean, a user name, a group size and a play date. It has no logic,
 * so each getter returns exactly what its setter stored. Every field is a reference type and stays
 * null until set, so callers must check before unboxing a number.
 */
package com.gardetro.taopingbao.bean.statistics;

/**
 * 合约详情实体
 */
public class AgreementDetail {
    private String currentTime;// 当前时间
    private Integer deviceNumber;// 设备数
    /**
     * A device count held as a Double, so it can carry a fractional value such as an average.
     */
    private Double exceedExpectationCount;// 超出预期设备数
    private String playTime;// 播放时长
    /**
     * A boxed Float, unlike the String playTime, so it can be used in arithmetic once it has been
     * checked for null.
     */
    private Float playMeanCount;// 周平均播放时长
    private String userName;// 用户名称
    /**
     * Unboxing this while it is unset throws NullPointerException.
     */
    private Integer organizationrGoupSize;
    private String playDate;
    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public Double getExceedExpectationCount() {
        return exceedExpectationCount;
    }

    public void setExceedExpectationCount(Double exceedExpectationCount) {
        this.exceedExpectationCount = exceedExpectationCount;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public Float getPlayMeanCount() {
        return playMeanCount;
    }

    public void setPlayMeanCount(Float playMeanCount) {
        this.playMeanCount = playMeanCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getOrganizationrGoupSize() {
        return organizationrGoupSize;
    }

    public void setOrganizationrGoupSize(Integer organizationrGoupSize) {
        this.organizationrGoupSize = organizationrGoupSize;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public Integer getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(Integer deviceNumber) {
        this.deviceNumber = deviceNumber;
    }
}
