/*
 * Carries one point-status change as an event. Each constructor fills only the fields its status
 * needs, so goodsId or goodsIds stays null for the other statuses.
 */
package com.gardetro.taopingbao.bean.goods;

/**
 * 点位状态变化事件，通过RxBus通知各页面。
 * status 1:选取点位 2:投放完成 4:取消选取 5:批量删除点位(goodsIds逗号分隔)
 */
public class GoodsRxbus {
    private int status;
    private Long goodsId;
    /**
     * Holds several ids in one comma-separated string, which is used with status 5.
     */
    private String goodsIds;

    public GoodsRxbus(int status) {
        this.status = status;
    }

    public GoodsRxbus(int status, Long goodsId) {
        this.status = status;
        this.goodsId = goodsId;
    }

    public GoodsRxbus(int status, String goodsIds) {
        this.status = status;
        this.goodsIds = goodsIds;
    }

    public int getStatus() {
        return status;
    }

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsIds() {
        return goodsIds;
    }
}
