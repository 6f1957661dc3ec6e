/*
 * Describes a whole poster template: canvas width and height, a background image name or colour,
 * and the lists of picture and text areas. The two area lists start null and are created by the
 * first addPictureArea or addTextArea call, so their getters return null until an area is added or
 * a list is set. getBgImg normalises the stored image name to a .tpb file name in the same way as
 * TempletAreaPicture.getName.
 */
package com.gardetro.taopingbao.bean.poster.templetxml;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报模板切换xml实体
 */
public class TempletXml {
    /**
     * width : 1080
     * height : 1920
     * bgImg : tpb-bg-01.tpb
     * bgColor :
     * pictureAreas : [{"x":0,"y":0,"w":877,"h":332,"name":"tpb-i-1c.tpb","mask":false},{"x":0,"y":0,"w":852,"h":431,"name":"tpb-i--2.tpb","mask":false},{"x":0,"y":0,"w":676,"h":555,"name":"tpb-i-3n1.tpb","mask":true},{"x":0,"y":0,"w":877,"h":458,"name":"tpb-i-23.tpb","mask":true},{"x":0,"y":0,"w":1080,"h":1920,"name":"tpb-i-10.tpb","mask":false}]
     * textAreas : [{"x":178,"y":1093,"w":177,"h":177},{"x":455,"y":752,"w":177,"h":177}]
     */

    private Integer width;
    private Integer height;
    private String bgImg;
    private String bgColor;
    private List<TempletAreaPicture> pictureAreas;
    private List<TempletAreaText> textAreas;

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * "tpb-bg-01.png" gives "tpb-bg-01.tpb", and only the text before the first dot is kept. A
     * name without a dot, or starting with one, is returned as is, and null or empty gives null.
     */
    public String getBgImg() {
        return !TextUtils.isEmpty(bgImg) ?
                (bgImg.indexOf(".") > 0 ?
                        bgImg.substring(0, bgImg.indexOf(".")) + ".tpb"
                        : bgImg)
                : null;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public List<TempletAreaPicture> getPictureAreas() {
        return pictureAreas;
    }

    /**
     * Stores the given list itself, so later addPictureArea calls add into that list, and changes
     * the caller makes to it show up here.
     */
    public void setPictureAreas(List<TempletAreaPicture> pictureAreas) {
        this.pictureAreas = pictureAreas;
    }

    public List<TempletAreaText> getTextAreas() {
        return textAreas;
    }

    public void setTextAreas(List<TempletAreaText> textAreas) {
        this.textAreas = textAreas;
    }

    /**
     * Creates an ArrayList on the first call, so adding works whether or not a list was set
     * earlier.
     */
    public void addPictureArea(TempletAreaPicture areaPicture) {
        if (pictureAreas == null) {
            pictureAreas = new ArrayList<>();

        }
        pictureAreas.add(areaPicture);
    }

    /**
     * Same lazy creation as addPictureArea, for the text list.
     */
    public void addTextArea(TempletAreaText areaText) {
        if (textAreas == null) {
            textAreas = new ArrayList<>();
        }
        textAreas.add(areaText);
    }
}
