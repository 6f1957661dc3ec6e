/*
 * Describes a shop cash-voucher card and lets it pass between components as a Parcelable. The face
 * value and selling price start at 0 and travel as primitive floats. validityPeriod travels
 * through writeValue so its null survives. The Parcel constructor reads the fields back in the
 * order they were written.
 */
package com.gardetro.taopingbao.bean.tpshop;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺卡项（现金券）
 */
public class TPShopCard implements Parcelable {
    private Float denomination = 0.f;//面额
    private Float sellingPrice = 0.f;//售价
    /**
     * number is a plain int, so a card with no count reports 0 remaining.
     */
    private int number;//剩余数量
    private String colour;//卡片颜色，如"#00D5FF"
    private Integer validityPeriod;//有效期(天)

    /**
     * Gson通过此构造方法创建对象，使上面的默认值生效
     */
    public TPShopCard() {
    }

    /**
     * 读取顺序必须与writeToParcel一致
     */
    protected TPShopCard(Parcel in) {
        // The prices are read as primitive floats, so they always come back as numbers, never
        // null.
        denomination = in.readFloat();
        sellingPrice = in.readFloat();
        number = in.readInt();
        colour = in.readString();
        validityPeriod = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Float getDenomination() {
        return denomination;
    }

    public Float getSellingPrice() {
        return sellingPrice;
    }

    public int getNumber() {
        return number;
    }

    public String getColour() {
        return colour;
    }

    public Integer getValidityPeriod() {
        return validityPeriod;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null price is written as 0, so after a round trip it reads back as 0 rather than null.
        dest.writeFloat(denomination != null ? denomination : 0f);
        dest.writeFloat(sellingPrice != null ? sellingPrice : 0f);
        dest.writeInt(number);
        dest.writeString(colour);
        // writeValue keeps a missing validity period as null instead of forcing it to a number.
        dest.writeValue(validityPeriod);
    }

    public static final Creator<TPShopCard> CREATOR = new Creator<TPShopCard>() {
        @Override
        public TPShopCard createFromParcel(Parcel in) {
            return new TPShopCard(in);
        }

        @Override
        public TPShopCard[] newArray(int size) {
            return new TPShopCard[size];
        }
    };
}
