/*
 * Describes one placement order and lets it pass between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same nine fields in the same order. The
 * boxed count, amount and state go through writeValue/readValue, which keeps their nulls, while
 * strings go through writeString/readString. OrderDetail extends this class.
 */
package com.gardetro.taopingbao.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投放订单。state 0:审核中 1:播放中 2:已结算 3:已拒绝 4:待播放
 */
public class Order implements Parcelable {
    private Long ID;
    private String orderNO;//订单编号
    private String programmeImgUrl;//订单图片
    private Integer imgCount;//图片数量
    private String startDate;
    private String endDate;
    private Float totalMoney;
    private Integer state;
    private String remark;//拒绝原因

    public Order() {
    }

    /**
     * 读取顺序必须与writeToParcel一致
     */
    protected Order(Parcel in) {
        ID = in.readLong();
        orderNO = in.readString();
        programmeImgUrl = in.readString();
        // readValue gives back the boxed value or null. The cast has to match the type that
        // writeValue stored at this position.
        imgCount = (Integer) in.readValue(Integer.class.getClassLoader());
        startDate = in.readString();
        endDate = in.readString();
        totalMoney = (Float) in.readValue(Float.class.getClassLoader());
        state = (Integer) in.readValue(Integer.class.getClassLoader());
        remark = in.readString();
    }

    public Long getID() {
        return ID;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public String getProgrammeImgUrl() {
        return programmeImgUrl;
    }

    public Integer getImgCount() {
        return imgCount;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public Float getTotalMoney() {
        return totalMoney;
    }

    public Integer getState() {
        return state;
    }

    public String getRemark() {
        return remark;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel cannot hold a null long, so -1 stands for a missing id.
        dest.writeLong(ID != null ? ID : -1);
        dest.writeString(orderNO);
        dest.writeString(programmeImgUrl);
        dest.writeValue(imgCount);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeValue(totalMoney);
        dest.writeValue(state);
        dest.writeString(remark);
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild an Order from a Parcel.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            // Returns an array of nulls of the given size, as Parcelable.Creator expects.
            return new Order[size];
        }
    };
}
