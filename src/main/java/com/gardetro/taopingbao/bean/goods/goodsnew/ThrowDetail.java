/*
 * Holds the details of one placement: a material id, the play count for the whole program list, an
 * order number, a picture count and the placed materials as ThrowMaterial entries. It has no logic
 * of its own, and every field starts as null until set.
 */
package com.gardetro.taopingbao.bean.goods.goodsnew;

import java.util.List;

//投放详情
public class ThrowDetail {
    //材料的id
    private Long id;
    //材料的次数
    private Integer num;
    //整个的节目单的投放次数
    private Integer playcount;
    private String orderno;
    private Integer pictureCount;
    private Integer remainPlayDays;
    private List<ThrowMaterial> userMaterials;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getPlaycount() {
        return playcount;
    }

    public void setPlaycount(Integer playcount) {
        this.playcount = playcount;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public List<ThrowMaterial> getUserMaterials() {
        return userMaterials;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setUserMaterials(List<ThrowMaterial> userMaterials) {
        this.userMaterials = userMaterials;
    }

    public Integer getPictureCount() {
        return pictureCount;
    }

    public void setPictureCount(Integer pictureCount) {
        this.pictureCount = pictureCount;
    }
}
