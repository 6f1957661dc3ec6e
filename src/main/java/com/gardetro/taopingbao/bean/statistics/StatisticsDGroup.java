/*
 * Carries a group's screen on and off times as strings. They are read-only, and no parsing is done
 * here.
 */
package com.gardetro.taopingbao.bean.statistics;

/**
 * 统计分组（组织/设备组）
 */
public class StatisticsDGroup {
    private String launchtime;//开机时间
    private String shutdowntime;//关机时间

    public String getLaunchtime() {
        return launchtime;
    }

    public String getShutdowntime() {
        return shutdowntime;
    }
}
