/*
 * Pairs a list of redemption records with an advertising cost total in one response object. The
 * cost defaults to 0, while the list stays null until it is set.
 */
package com.gardetro.taopingbao.bean.tpshop;

import java.util.List;

/**
 * Dto 有核销记录和广告费
 */
public class TPShopCardCheckRecordDto {

    private Float advertisingCost=0.f; //广告费用(记录)
    private List<TPShopCardCheckRecord> businessVerificationList;

    public List<TPShopCardCheckRecord> getBusinessVerificationList() {
        return businessVerificationList;
    }

    public void setBusinessVerificationList(List<TPShopCardCheckRecord> businessVerificationList) {
        this.businessVerificationList = businessVerificationList;
    }

    public Float getAdvertisingCost() {
        return advertisingCost;
    }

    public void setAdvertisingCost(Float advertisingCost) {
        this.advertisingCost = advertisingCost;
    }
}
