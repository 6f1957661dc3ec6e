/*
 * Describes one point inside an order: name, cover images, device count, unit price and the point
 * itself. getFirstCoverImg picks the first of possibly several cover images.
 */
package com.gardetro.taopingbao.bean.order;

import android.text.TextUtils;

import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;

/**
 * 订单中的一个点位
 */
public class OrderGoods {
    private String goodsName;
    private String coverimg;//封面图，可能多张，逗号分隔
    private Integer deviceCount;
    private Float price;//元/(台/天)
    private GoodsMap goods;//该订单中的点位

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * 第一张封面图，没有时返回""
     */
    public String getFirstCoverImg() {
        // For example, "a.jpg,b.jpg" gives "a.jpg". A null or empty value gives "". A value such
        // as ",b.jpg" gives "" because split keeps the empty leading part.
        return TextUtils.isEmpty(coverimg) ? "" : coverimg.split(",")[0];
    }

    public Integer getDeviceCount() {
        return deviceCount;
    }

    public Float getPrice() {
        return price;
    }

    public GoodsMap getGoods() {
        return goods;
    }
}
