/*
 * One image URL paired with its text, the element type of TPShopDetail's businessDetailsList.
 */
package com.gardetro.taopingbao.bean.tpshop;

public class TPShopImgTextDesc {

    //图文详情
    private String imgUrl; //图片Url
    private String textDescription; //文本

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getTextDescription() {
        return textDescription;
    }

    public void setTextDescription(String textDescription) {
        this.textDescription = textDescription;
    }
}
