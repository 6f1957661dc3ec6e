/*
 * Represents one dated row of watcher statistics: a total, a separate watch count and four
 * age-group ratios held as boxed Floats. Nothing checks that the ratios add up to 1 or that
 * watchcount agrees with totalCount; the class only stores what it is given.
 */
package com.gardetro.taopingbao.bean.statistics;

/**
 * 各时段观看人数统计
 */
public class StatisticsWatchCount {
    /**
     * Starts at 0L (the lowercase l suffix is the same long literal), whereas watchcount has no
     * default and is null until set.
     */
    private Long totalCount = 0l;// 总数
    /**
     * Each ratio stays null until set, and unboxing an unset ratio throws NullPointerException.
     */
    private Float childScale;//儿童比例
    private Float youngScale;//年轻人比例
    private Float manScale;//中年人比例
    private Float oldScale;//老人比例
    private String date;//日期
    private Long watchcount;//观看人数

    public Long getWatchcount() {
        return watchcount;
    }

    public void setWatchcount(Long watchcount) {
        this.watchcount = watchcount;
    }

    public Long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }

    public Float getChildScale() {
        return childScale;
    }

    public void setChildScale(Float childScale) {
        this.childScale = childScale;
    }

    public Float getYoungScale() {
        return youngScale;
    }

    public void setYoungScale(Float youngScale) {
        this.youngScale = youngScale;
    }

    public Float getManScale() {
        return manScale;
    }

    public void setManScale(Float manScale) {
        this.manScale = manScale;
    }

    public Float getOldScale() {
        return oldScale;
    }

    public void setOldScale(Float oldScale) {
        this.oldScale = oldScale;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

}
