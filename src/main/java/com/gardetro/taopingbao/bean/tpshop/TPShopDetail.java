/*
 * Extends TPShop with a display phone, image-and-text sections and red packets. Its constructor
 * only delegates to TPShop, and writeToParcel is inherited. These three fields are therefore
 * neither written to nor read from a Parcel, and only the base fields survive.
 */
package com.gardetro.taopingbao.bean.tpshop;

import android.os.Parcel;

import java.util.List;

public class TPShopDetail extends TPShop {

    private String businessTelephone; //商家H5页面显示的电话

    private List<TPShopImgTextDesc> businessDetailsList; //商家多条文图

    private List<TPShopHongBaoInfo> businessRedPacketsList; //红包列表


    /**
     * Reads nothing of its own; the parcel holds only TPShop's layout.
     */
    protected TPShopDetail(Parcel in) {
        super(in);
    }

    public String getBusinessTelephone() {
        return businessTelephone;
    }

    public void setBusinessTelephone(String businessTelephone) {
        this.businessTelephone = businessTelephone;
    }


    public List<TPShopImgTextDesc> getBusinessDetailsList() {
        return businessDetailsList;
    }

    public void setBusinessDetailsList(List<TPShopImgTextDesc> businessDetailsList) {
        this.businessDetailsList = businessDetailsList;
    }

    public List<TPShopHongBaoInfo> getBusinessRedPacketsList() {
        return businessRedPacketsList;
    }

    public void setBusinessRedPacketsList(List<TPShopHongBaoInfo> businessRedPacketsList) {
        this.businessRedPacketsList = businessRedPacketsList;
    }
}
