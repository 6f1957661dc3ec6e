/*
 * Holds the result of checking a voucher. advertisingCost is boxed, so it may be null when nothing
 * was earned or it was not sent.
 */
package com.gardetro.taopingbao.bean.tpshop;

/**
 * 卡券核销结果。type 0:核销成功
 */
public class TPShopCheckResultDto {
    private int type;
    private Float advertisingCost;//获得的广告费

    public int getType() {
        return type;
    }

    public Float getAdvertisingCost() {
        return advertisingCost;
    }
}
