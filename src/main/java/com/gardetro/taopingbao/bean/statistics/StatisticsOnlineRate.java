/*
 * Represents one point of an online-rate series: a date string paired with a primitive float rate
 * that reads 0.0 when never set.
 */
package com.gardetro.taopingbao.bean.statistics;

/**
 * 在线率统计
 */
public class StatisticsOnlineRate {
    private String date;// 日期
    private float onlinerate;// 在线率

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getOnlinerate() {
        return onlinerate;
    }

    public void setOnlinerate(float onlinerate) {

        this.onlinerate = onlinerate;
    }

}
