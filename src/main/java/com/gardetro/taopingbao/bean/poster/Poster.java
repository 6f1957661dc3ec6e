/*
 * Describes one user material, either an image or a video, and lets it pass between components as
 * a Parcelable. The fields are written and read back in the same order. A null id travels as -1,
 * and null width or height travel as 0. sizeOk is a local flag that travels with the object but is
 * not part of the material's data.
 */
package com.gardetro.taopingbao.bean.poster;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户素材（海报图片或视频）
 */
public class Poster implements Parcelable {
    private Long id;
    private String url;//原图或视频
    private String thumbnailUrl;//缩略图
    /**
     * Width and height start at 0, so a material with no size reports 0 rather than null.
     */
    private Integer width = 0;
    private Integer height = 0;
    private int type;//0图片 2视频
    private int issuestate;//投放状态 0未投放 1已投放
    /**
     * 本地标记：尺寸是否符合投放区域要求
     */
    private boolean sizeOk = true;

    public Poster() {
    }

    /**
     * 读取顺序必须与writeToParcel一致
     */
    protected Poster(Parcel in) {
        long pid = in.readLong();
        // Turns the -1 that writeToParcel stores for a missing id back into null.
        id = pid != -1 ? pid : null;
        url = in.readString();
        thumbnailUrl = in.readString();
        // After a round trip, width and height are never null, because a null was written as 0.
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
        issuestate = in.readInt();
        // The boolean travels as a byte, with 1 meaning true.
        sizeOk = in.readByte() != 0;
    }

    public Long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public int getType() {
        return type;
    }

    public void setIssuestate(int issuestate) {
        this.issuestate = issuestate;
    }

    public boolean isSizeOk() {
        return sizeOk;
    }

    public void setSizeOk(boolean sizeOk) {
        // Defaults to true, so a material counts as fitting until it is marked otherwise.
        this.sizeOk = sizeOk;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel cannot hold a null long, so -1 stands for a missing id.
        dest.writeLong(id != null ? id : -1);
        dest.writeString(url);
        dest.writeString(thumbnailUrl);
        dest.writeInt(width != null ? width : 0);
        dest.writeInt(height != null ? height : 0);
        dest.writeInt(type);
        dest.writeInt(issuestate);
        dest.writeByte((byte) (sizeOk ? 1 : 0));
    }

    public static final Creator<Poster> CREATOR = new Creator<Poster>() {
        @Override
        public Poster createFromParcel(Parcel in) {
            return new Poster(in);
        }

        @Override
        public Poster[] newArray(int size) {
            return new Poster[size];
        }
    };
}
