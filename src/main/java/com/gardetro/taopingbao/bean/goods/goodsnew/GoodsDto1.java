/*
 * Pairs a point id with its name for the order-statistics filter. Both values are fixed by the
 * constructor and there are no setters.
 */
package com.gardetro.taopingbao.bean.goods.goodsnew;

/**
 * 订单下的点位（统计筛选用）
 */
public class GoodsDto1 {
    private Long goodsID;
    private String goodsName;

    public GoodsDto1(Long goodsID, String goodsName) {
        this.goodsID = goodsID;
        this.goodsName = goodsName;
    }

    public Long getGoodsID() {
        return goodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
