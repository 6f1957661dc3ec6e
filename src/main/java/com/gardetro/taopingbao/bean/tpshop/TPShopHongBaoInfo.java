/*
 * Holds one shop red-packet batch: amount per packet, expiry, counts waiting to be claimed and to
 * be verified, total, and status. singleMoney defaults to 0, while the three counts are boxed and
 * may be null.
 */
package com.gardetro.taopingbao.bean.tpshop;

/**
 * 店铺红包
 */
public class TPShopHongBaoInfo {
    private Long ID;
    private Float singleMoney = 0.f;//单个红包金额
    private String endDate;//有效期至
    private Integer number;//待领取
    private Integer noVerificationNumber;//待核销
    private Integer totalNumber;//总数
    /**
     * A plain int that defaults to 0. Its codes are not defined in this class.
     */
    private int status;//红包状态

    public Long getID() {
        return ID;
    }

    public Float getSingleMoney() {
        return singleMoney;
    }

    public String getEndDate() {
        return endDate;
    }

    public Integer getNumber() {
        return number;
    }

    public Integer getNoVerificationNumber() {
        return noVerificationNumber;
    }

    public Integer getTotalNumber() {
        return totalNumber;
    }

    public int getStatus() {
        return status;
    }
}
