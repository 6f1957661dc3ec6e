/*
 * Describes a template category (or topic) with its cover image, total template count and the
 * number added in the last three days, and lets it pass between components as a Parcelable. Every
 * boxed field goes through writeValue/readValue, so a null id, sumtotal or threedaynumber comes
 * back as null rather than 0. The no-arg constructor with setters fills fields one at a time,
 * while the five-argument constructor fills them all at once.
 */
package com.gardetro.taopingbao.bean.poster;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 海报模板分类（或专题），本地保存在TEMPLET_TYPE表
 */
public class TempletType implements Parcelable {
    private Long id;
    private String name;
    private String smalleffectsdrawingurl;//分类封面图
    private Integer sumtotal;//模板总数
    private Integer threedaynumber;//近三天新增数量

    public TempletType() {
    }

    /**
     * Takes the fields in table-column order: id, name, cover image, total and recent count.
     */
    public TempletType(Long id, String name, String smalleffectsdrawingurl, Integer sumtotal, Integer threedaynumber) {
        this.id = id;
        this.name = name;
        this.smalleffectsdrawingurl = smalleffectsdrawingurl;
        this.sumtotal = sumtotal;
        this.threedaynumber = threedaynumber;
    }

    /**
     * 读取顺序必须与writeToParcel一致
     */
    protected TempletType(Parcel in) {
        // Each cast matches the boxed type that writeValue stored at this position. A null written
        // there reads back as null.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        smalleffectsdrawingurl = in.readString();
        sumtotal = (Integer) in.readValue(Integer.class.getClassLoader());
        threedaynumber = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmalleffectsdrawingurl() {
        return smalleffectsdrawingurl;
    }

    public void setSmalleffectsdrawingurl(String smalleffectsdrawingurl) {
        this.smalleffectsdrawingurl = smalleffectsdrawingurl;
    }

    public Integer getSumtotal() {
        return sumtotal;
    }

    public void setSumtotal(Integer sumtotal) {
        this.sumtotal = sumtotal;
    }

    public Integer getThreedaynumber() {
        return threedaynumber;
    }

    public void setThreedaynumber(Integer threedaynumber) {
        this.threedaynumber = threedaynumber;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, which is why it can carry a null Long where
        // writeLong could not.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(smalleffectsdrawingurl);
        dest.writeValue(sumtotal);
        dest.writeValue(threedaynumber);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a TempletType from a Parcel.
     */
    public static final Creator<TempletType> CREATOR = new Creator<TempletType>() {
        @Override
        public TempletType createFromParcel(Parcel in) {
            return new TempletType(in);
        }

        @Override
        public TempletType[] newArray(int size) {
            return new TempletType[size];
        }
    };
}
