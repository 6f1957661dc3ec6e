/*
 * Carries one contract summary between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the seven fields in the same order: username, goodsNum,
 * deviceNum, playDate, createDate, totalMoney, days. A round trip does not keep nulls in the
 * numeric fields, because a null Integer or Float is written as 0 and read back as 0. On the
 * receiving side, null and zero therefore look the same.
 */
package com.gardetro.taopingbao.bean.statistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 合约
 */
public class Contract implements Parcelable {
    private String username;// 用户名
    private Integer goodsNum;// 物品数
    private Integer deviceNum;// 设备数
    private String playDate;// 播放日期
    private String createDate;// 创建时间
    private Float totalMoney;// 总花费
    private Integer days;// 创建时间到当前天数

    /**
     * Builds an empty instance to be filled through setters, with every field null.
     */
    public Contract() {

    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Integer getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(Integer goodsNum) {
        this.goodsNum = goodsNum;
    }

    public Integer getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(Integer deviceNum) {
        this.deviceNum = deviceNum;
    }

    public String getPlayDate() {
        return playDate;
    }

    public void setPlayDate(String playDate) {
        this.playDate = playDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Float getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(Float totalMoney) {
        this.totalMoney = totalMoney;
    }

    public Integer getDays() {
        return days;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        // A null Integer would throw NullPointerException when unboxed, so it is written as 0
        // instead. For example, an unset goodsNum arrives as 0.
        dest.writeInt(this.goodsNum != null ? this.goodsNum : 0);
        dest.writeInt(this.deviceNum != null ? this.deviceNum : 0);
        dest.writeString(this.playDate);
        dest.writeString(this.createDate);
        // The literal 0 widens to 0.0f, so a null totalMoney is read back as 0.0.
        dest.writeFloat(this.totalMoney != null ? this.totalMoney : 0);
        dest.writeInt(this.days != null ? this.days : 0);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Changing one order without
     * the other shifts every later value into the wrong field. The primitive reads autobox, so no
     * numeric field is null after this.
     */
    protected Contract(Parcel in) {
        this.username = in.readString();
        this.goodsNum = in.readInt();
        this.deviceNum = in.readInt();
        this.playDate = in.readString();
        this.createDate = in.readString();
        this.totalMoney = in.readFloat();
        this.days = in.readInt();
    }

    /**
     * The Android framework looks up this field by the name CREATOR to rebuild single instances
     * and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<Contract> CREATOR = new Parcelable.Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel source) {
            return new Contract(source);
        }

        @Override
        public Contract[] newArray(int size) {
            // Returns an array of the requested length in which every element is null.
            return new Contract[size];
        }
    };
}
