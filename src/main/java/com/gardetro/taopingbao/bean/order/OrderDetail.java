/*
 * Adds the order's creation time, its full image list and the points it was placed on to an Order.
 * All three are read-only here and may be null when absent.
 */
package com.gardetro.taopingbao.bean.order;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情：订单信息加创建时间、全部图片和所投点位
 */
public class OrderDetail extends Order {
    private String createdDtm;
    private ArrayList<String> imgList;
    private List<OrderGoods> goodsList;

    public String getCreatedDtm() {
        return createdDtm;
    }

    public ArrayList<String> getImgList() {
        return imgList;
    }

    public List<OrderGoods> getGoodsList() {
        return goodsList;
    }
}
