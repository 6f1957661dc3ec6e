/*
 * A discount coupon that can be passed between components as a Parcelable and sorted by state. Its
 * fields are filled elsewhere, since there is no setter except setState, and the only constructor
 * reads from a Parcel.
 */
package com.gardetro.taopingbao.bean.coupon;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 折扣券。state 0:未使用；1：已使用；2：已过期；3:暂不可用(本地标记)
 */
public class Coupon implements Parcelable, Comparable<Coupon> {
    private Long ID;
    private int state;
    private Integer discount;//折扣，85即8.5折
    private String expiryStartDate;
    private String expiryEndDate;

    /**
     * Reads fields in the exact order writeToParcel writes them (long, int, int, string, string),
     * so both methods must change together. After a round trip, a null ID comes back as -1 and a
     * null discount as 0.
     */
    protected Coupon(Parcel in) {
        ID = in.readLong();
        state = in.readInt();
        discount = in.readInt();
        expiryStartDate = in.readString();
        expiryEndDate = in.readString();
    }

    public Long getID() {
        return ID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Integer getDiscount() {
        return discount;
    }

    public String getExpiryStartDate() {
        return expiryStartDate;
    }

    public String getExpiryEndDate() {
        return expiryEndDate;
    }

    /**
     * 按状态排序：未使用、已使用、已过期
     */
    @Override
    public int compareTo(Coupon o) {
        // Sorts by ascending state. For example, states 2, 0, 3 sort to 0, 2, 3. Equal states
        // compare as 0, and Collections.sort is stable, so coupons with the same state keep their
        // relative order.
        return state < o.state ? -1 : (state == o.state ? 0 : 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null values are replaced by -1 and 0 because writeLong and writeInt cannot carry null.
        dest.writeLong(ID != null ? ID : -1);
        dest.writeInt(state);
        dest.writeInt(discount != null ? discount : 0);
        dest.writeString(expiryStartDate);
        dest.writeString(expiryEndDate);
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
