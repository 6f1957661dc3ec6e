/*
 * Extends User with account data: remark name, balance, pay password, counts of materials,
 * settlement orders and monitored-playback plans, and two advertising amounts. All fields are
 * boxed and start null. The Parcel constructor only calls User's, and no writeToParcel is declared
 * here, so none of these eight fields travels through a Parcel; only what User itself reads is
 * restored.
 */
package com.gardetro.taopingbao.bean.user;

import android.os.Parcel;

public class UserTP extends User {

    private String remark; //备注名称
    /**
     * A Float, so the balance is binary floating point and amounts such as 0.1 are not stored
     * exactly.
     */
    private Float money; //账户余额
    private String payPassword;//支付密码
    private Integer userMaterialCount; //用材数量
    private Integer settlementOrderCount;//结算数量
    private Integer monitoredshowingProgrammeCount;//监播方案数量
    private Float showMoney;//广告费（用于观看，记录）
    private Float showGiveMoney;//广告费给完播用户的（记录）

    public Float getMoney() {
        return money;
    }

    public void setMoney(Float money) {
        this.money = money;
    }

    public Integer getUserMaterialCount() {
        return userMaterialCount;
    }

    public void setUserMaterialCount(Integer userMaterialCount) {
        this.userMaterialCount = userMaterialCount;
    }

    public Integer getSettlementOrderCount() {
        return settlementOrderCount;
    }

    public void setSettlementOrderCount(Integer settlementOrderCount) {
        this.settlementOrderCount = settlementOrderCount;
    }

    public String getPayPassword() {
        return payPassword;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public Integer getMonitoredshowingProgrammeCount() {
        return monitoredshowingProgrammeCount;
    }

    public void setMonitoredshowingProgrammeCount(Integer monitoredshowingProgrammeCount) {
        this.monitoredshowingProgrammeCount = monitoredshowingProgrammeCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Float getShowMoney() {
        return showMoney;
    }

    public void setShowMoney(Float showMoney) {
        this.showMoney = showMoney;
    }

    public Float getShowGiveMoney() {
        return showGiveMoney;
    }

    public void setShowGiveMoney(Float showGiveMoney) {
        this.showGiveMoney = showGiveMoney;
    }

    /**
     * Reads nothing beyond User's part, so the fields above stay null after unparcelling.
     */
    protected UserTP(Parcel in) {
        super(in);


    }

}
