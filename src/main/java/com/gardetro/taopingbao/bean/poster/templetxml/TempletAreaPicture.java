/*
 * Holds one picture area of a poster template: its asset name, mask flag and mask path, the chosen
 * photo, whether the user may replace it, and optional z-order and filter index. It extends
 * TempletArea. getName rewrites the stored name to a .tpb file name, and isCanReplace turns the
 * string flag into a boolean.
 */
package com.gardetro.taopingbao.bean.poster.templetxml;

import android.text.TextUtils;

import com.gardetro.mylibrary.bean.MediaFile;

/**
 * 海报模板图片区域实体
 */
public class TempletAreaPicture extends TempletArea {
    /**
     * name : tpb-i-1c.tpb
     * mask : false
     */

    private String name;
    private Boolean isMask;
    private String maskPath;
    private MediaFile photo;
    /**
     * 1 可替换模板区域，0 不是可替换区域
     */
    private String changePicArea;

    //选填
    private Integer zIndex;
    /**
     * Starts at 0 rather than null, so reading it without a prior set gives 0.
     */
    private Integer filterIndex = 0;

    public Integer getzIndex() {
        return zIndex;
    }

    public void setzIndex(Integer zIndex) {
        this.zIndex = zIndex;
    }

    /**
     * Keeps the text before the first dot and appends ".tpb", so "tpb-i-1c.png" gives
     * "tpb-i-1c.tpb" and "a.b.c" gives "a.tpb". A name with no dot, or whose first dot is at index
     * 0, is returned unchanged. Null or empty gives null.
     */
    public String getName() {
        return !TextUtils.isEmpty(name) ?
                (name.indexOf(".") > 0 ?
                        name.substring(0, name.indexOf(".")) + ".tpb"
                        : name)
                : null;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getMask() {
        return isMask;
    }

    public void setMask(Boolean mask) {
        isMask = mask;
    }

    public String getMaskPath() {
        return maskPath;
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public MediaFile getPhoto() {
        return photo;
    }

    public void setPhoto(MediaFile photo) {
        this.photo = photo;
    }

    public String getChangePicArea() {
        return changePicArea;
    }

    public void setChangePicArea(String changePicArea) {
        this.changePicArea = changePicArea;
    }

    public Integer getFilterIndex() {
        return filterIndex;
    }

    public void setFilterIndex(Integer filterIndex) {
        this.filterIndex = filterIndex;
    }

    /**
     * True only when changePicArea is exactly "1"; null, empty or any other string gives false.
     */
    public boolean isCanReplace() {
        return !TextUtils.isEmpty(changePicArea) && "1".equals(changePicArea);
    }

}
