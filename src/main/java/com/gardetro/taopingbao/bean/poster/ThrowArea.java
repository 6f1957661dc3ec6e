/*
 * Describes one screen area that a program can be placed in: its name, size, price multiplier, and
 * minimum size and aspect-ratio limits, and carries it between Android components as a Parcelable.
 * The constructor and setArea fill the same eight descriptive fields. prexml and xml are set only
 * through their setters or by initProgramXml, which builds a fixed layout from width and height
 * and stores the result in both. writeToParcel and the Parcel constructor must handle the fields
 * in the same order.
 */
package com.gardetro.taopingbao.bean.poster;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 节目区域投放说明实体
 */
public class ThrowArea implements Parcelable {

    /**
     * name : 左上
     * width : 630
     * height : 510
     * priceTimes : 1
     */

    private String name;
    private Integer width;
    private Integer height;
    private Integer priceTimes;
    private Integer minWidth;//最小为多少px 只需要输入数字
    private Integer minHeight; //最小为多少px
    private Float minAspRatio;//最小的比例为多少 只允许输入1.比例 4： 3 的样式
    private Float maxAspRatio; //最大的比例为多少 只允许输入1.比例 4： 3 的样式


    /**
     * 拼接的XML串
     */
    private String prexml;
    /**
     * 最终的XML
     */
    private String xml;


    /**
     * Fills only the eight descriptive fields; prexml and xml stay null until initProgramXml or
     * their setters run.
     */
    public ThrowArea(String name, Integer width, Integer height, Integer priceTimes, Integer minWidth, Integer minHeight, Float minAspRatio, Float maxAspRatio) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.priceTimes = priceTimes;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.minAspRatio = minAspRatio;
        this.maxAspRatio = maxAspRatio;
    }


    /**
     * Overwrites the same eight fields as the constructor so an existing instance can be reused,
     * but leaves prexml and xml alone, so any XML built earlier still reflects the old width and
     * height until initProgramXml is called again.
     */
    public void setArea(String name, Integer width, Integer height, Integer priceTimes, Integer minWidth, Integer minHeight, Float minAspRatio, Float maxAspRatio) {
        this.name = name;
        this.width = width;
        this.height = height;
        this.priceTimes = priceTimes;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.minAspRatio = minAspRatio;
        this.maxAspRatio = maxAspRatio;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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

    public Integer getPriceTimes() {
        return priceTimes;
    }

    public void setPriceTimes(Integer priceTimes) {
        this.priceTimes = priceTimes;
    }

    public String getPrexml() {
        return prexml;
    }

    public void setPrexml(String prexml) {
        this.prexml = prexml;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public Integer getMinWidth() {
        return minWidth;
    }

    public void setMinWidth(Integer minWidth) {
        this.minWidth = minWidth;
    }

    public Integer getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(Integer minHeight) {
        this.minHeight = minHeight;
    }

    public Float getMinAspRatio() {
        return minAspRatio;
    }

    public void setMinAspRatio(Float minAspRatio) {
        this.minAspRatio = minAspRatio;
    }

    public Float getMaxAspRatio() {
        return maxAspRatio;
    }

    public void setMaxAspRatio(Float maxAspRatio) {
        this.maxAspRatio = maxAspRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.width != null ? this.width : 1080);
        dest.writeInt(this.height != null ? this.height : 1920);
        dest.writeString(this.prexml);
        dest.writeString(this.xml);
        dest.writeInt(this.priceTimes != null ? this.priceTimes : 1);
        dest.writeInt(this.minWidth);
        dest.writeInt(this.minHeight);
        dest.writeFloat(this.minAspRatio);
        dest.writeFloat(this.maxAspRatio);
    }

    /**
     * Reads name, width, height, prexml, xml, priceTimes and then the four limits in exactly the
     * order writeToParcel writes them; changing the order on one side only shifts every later
     * value into the wrong field.
     */
    protected ThrowArea(Parcel in) {
        this.name = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.prexml = in.readString();
        this.xml = in.readString();
        this.priceTimes = in.readInt();
        this.minWidth = in.readInt();
        this.minHeight = in.readInt();
        this.minAspRatio = in.readFloat();
        this.maxAspRatio = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, and it routes
     * through the protected Parcel constructor.
     */
    public static final Creator<ThrowArea> CREATOR = new Creator<ThrowArea>() {
        @Override
        public ThrowArea createFromParcel(Parcel source) {
            return new ThrowArea(source);
        }

        @Override
        public ThrowArea[] newArray(int size) {
            return new ThrowArea[size];
        }
    };

    /**
     * Builds a Program XML sized width*height with a middle multimedia window, an 80px top
     * gallery, a 90px bottom gallery, and weather and date windows over the top band. width and
     * height must be non-null, because height is unboxed for the arithmetic. topUrl and bottomUrl
     * are placed verbatim as the text of the gallery clips.
     */
    public void initProgramXml(boolean isVertical, String topUrl, String bottomUrl) {
        StringBuilder xmlsb = new StringBuilder();
        xmlsb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Program resolution=\"" + width + "*" + height + "\" x=\"0\" y=\"0\" w=\"" + width + "\" h=\"" + height + "\">");
        xmlsb.append("<Background><Clip type=\"picture\"></Clip><Clip type=\"music\"></Clip><color></color></Background><Layout>");

        // 中间区域：去掉顶部80和底部90
        int posterHeight = this.height - 80 - 90;
        // For height 1920 the multimedia window starts at y=80 with h=1750, so it fills exactly
        // the space between the two gallery bands.
        xmlsb.append("<Window type=\"MULTIMEDIA\" x=\"0\" y=\"80\" w=\"" + this.width + "\" h=\"" + posterHeight + "\"></Window>");

        xmlsb.append("<Window type=\"GALLERY\" x=\"0\" y=\"0\" w=\"" + this.width + "\" h=\"80\"><Clip time=\"15\" animType=\"Default\" >" + topUrl + "</Clip></Window>");
        // The bottom band starts at height-90, for example y=1830 when height is 1920, so it ends
        // exactly at the bottom edge.
        xmlsb.append("<Window type=\"GALLERY\" x=\"0\" y=\"" + (this.height - 90) + "\" w=\"" + this.width + "\" h=\"90\"><Clip time=\"15\" animType=\"Default\" >" + bottomUrl + "</Clip></Window>");

        int weatherWidth = 380;
        int weatherHeight = 80;
        // The weather window covers the left 380px of the top 80px band, over the top gallery.
        xmlsb.append("<Window type=\"WEATHER\" x=\"0\" y=\"0\" w=\"" + weatherWidth + "\" h=\"" + weatherHeight + "\" bgColor=\"#00ffffff\" textColor=\"#ffffff\"><mode>2</mode></Window>");
        int dateWidth = 360;
        int dateHeight = 80;
        // The date window is right-aligned at width-360, for example x=720 when width is 1080, so
        // for widths of at least 740 it does not overlap the 380px weather window.
        xmlsb.append("<Window type=\"DATATIME\" x=\"" + (this.width - dateWidth) + "\" y=\"0\" w=\"" + dateWidth + "\" h=\"" + dateHeight + "\" bgColor=\"#00ffffff\" textColor=\"#ffffff\"><mode>1</mode></Window>");

        xmlsb.append("</Layout></Program>");
        // xml and prexml get the same string, so a later edit to one of them starts from this
        // layout.
        xml = xmlsb.toString();
        prexml = xml;
    }

}
