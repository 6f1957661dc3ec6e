/*
 * Request body for saving pie-chart groupings: a type, a name and the list of StatisticsDGroup
 * items, plus two ids used when reordering. It only holds values. Nothing here checks that type is
 * 1 or 2, that the name is present or that the list is non-empty.
 */
package com.gardetro.taopingbao.bean.statistics;

import java.util.List;

/**
 * 饼图保存数据
 */
public class StatisticsGroupSaveParam {
    private Integer type;// 类型（1拟定，2定制）
    private String name;// 名称（添加保存分类名称）
    private List<StatisticsDGroup> statisticsGroupItemList;// 设置添加详细类型
    /**
     * A boxed Long that stays null unless the request concerns sorting.
     */
    private Long programmeid;// 子段排序的时候，
    private Long usermaterialid;// 首页调整顺序对应素材id

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<StatisticsDGroup> getStatisticsGroupItemList() {
        return statisticsGroupItemList;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list change what is sent.
     */
    public void setStatisticsGroupItemList(List<StatisticsDGroup> statisticsGroupItemList) {
        this.statisticsGroupItemList = statisticsGroupItemList;
    }

    public Long getProgrammeid() {
        return programmeid;
    }

    public void setProgrammeid(Long programmeid) {
        this.programmeid = programmeid;
    }

    public Long getUsermaterialid() {
        return usermaterialid;
    }

    public void setUsermaterialid(Long usermaterialid) {
        this.usermaterialid = usermaterialid;
    }
}
