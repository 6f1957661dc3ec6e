/*
 * Holds one advertising merchant record and lets it move between Android components as a
 * Parcelable. The protected constructor reads fields back in exactly the order writeToParcel
 * writes them, and CREATOR calls that constructor. getFirstCoverImg picks a cover image out of the
 * comma-separated photo string. Only eight fields go into the parcel; cardList is never written,
 * so an unparcelled copy has it null.
 */
package com.gardetro.taopingbao.bean.tpshop;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class TPShop implements Parcelable {

    private Long id;
    private String businessName;
    private String businessAddress; //广告商家地址
    private String photoList; //图片列表
    private String shopkeeperTelephone; //商家手机号码(记录)
    /**
     * Starts at 0 rather than null because writeToParcel unboxes it into writeFloat. The same
     * holds for issueState and writeInt, so setting either one to null makes parcelling throw.
     */
    private Float advertisingCost=0.f; //广告费用(记录)
    private String shopkeeperName; //店主名称(记录)

    private Integer issueState = 1; //发布状态（1首次发布,2暂停,3发布中,4 未通过）

    private ArrayList<TPShopCard> cardList; //卡项列表


    /**
     * Read order must match writeToParcel field by field: long, string, string, float, string,
     * int, string, string. Reordering either side shifts every later value.
     */
    protected TPShop(Parcel in) {
        // A null id was written as -1, so it comes back as -1, not null.
        id = in.readLong();
        businessName = in.readString();
        shopkeeperTelephone = in.readString();
        advertisingCost = in.readFloat();
        shopkeeperName = in.readString();
        issueState = in.readInt();
        businessAddress = in.readString();
        photoList = in.readString();
    }


    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public ArrayList<TPShopCard> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<TPShopCard> cardList) {
        this.cardList = cardList;
    }

    public String getShopkeeperTelephone() {
        return shopkeeperTelephone;
    }

    public void setShopkeeperTelephone(String shopkeeperTelephone) {
        this.shopkeeperTelephone = shopkeeperTelephone;
    }

    public Float getAdvertisingCost() {
        return advertisingCost;
    }

    public void setAdvertisingCost(Float advertisingCost) {
        this.advertisingCost = advertisingCost;
    }

    public String getShopkeeperName() {
        return shopkeeperName;
    }

    public void setShopkeeperName(String shopkeeperName) {
        this.shopkeeperName = shopkeeperName;
    }

    public Integer getIssueState() {
        return issueState;
    }

    public void setIssueState(Integer issueState) {
        this.issueState = issueState;
    }

    public String getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(String businessAddress) {
        this.businessAddress = businessAddress;
    }

    public String getPhotoList() {
        return photoList;
    }

    public void setPhotoList(String photoList) {
        this.photoList = photoList;
    }

    public String getFirstCoverImg() {
        // Takes the text before the first comma, so "a.jpg,b.jpg" gives "a.jpg". A null or empty
        // list gives "" instead of null.
        return TextUtils.isEmpty(photoList) ? "" : photoList.split(",")[0];
    }


    public static final Parcelable.Creator<TPShop> CREATOR = new Parcelable.Creator<TPShop>() {


        @Override
        public TPShop createFromParcel(Parcel in) {
            return new TPShop(in);
        }

        @Override
        public TPShop[] newArray(int size) {
            return new TPShop[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A primitive long cannot carry null, so -1 marks a missing id.
        dest.writeLong(id != null ? id : -1);
        dest.writeString(businessName);
        dest.writeString(shopkeeperTelephone);
        dest.writeFloat(advertisingCost);
        dest.writeString(shopkeeperName);
        dest.writeInt(issueState);
        dest.writeString(businessAddress);
        dest.writeString(photoList);

    }

}
