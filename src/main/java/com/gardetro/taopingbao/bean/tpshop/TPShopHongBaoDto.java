/*
 * Carries two independent lists in one response: the merchant's red packets and the redemption
 * records for them. Each record reuses TPShopCardCheckRecord. Both lists are null until set, so
 * callers must check before iterating.
 */
package com.gardetro.taopingbao.bean.tpshop;

import java.util.List;

/**
 * 红包和核销记录
 */
public class TPShopHongBaoDto {

    private List<TPShopHongBaoInfo> businessRedPacketsList;
    private List<TPShopCardCheckRecord> redPacketsVerificationList;

    public List<TPShopHongBaoInfo> getBusinessRedPacketsList() {
        return businessRedPacketsList;
    }

    public void setBusinessRedPacketsList(List<TPShopHongBaoInfo> businessRedPacketsList) {
        this.businessRedPacketsList = businessRedPacketsList;
    }

    public List<TPShopCardCheckRecord> getRedPacketsVerificationList() {
        return redPacketsVerificationList;
    }

    public void setRedPacketsVerificationList(List<TPShopCardCheckRecord> redPacketsVerificationList) {
        this.redPacketsVerificationList = redPacketsVerificationList;
    }
}
