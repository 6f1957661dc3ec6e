/*
 * Holds one banner media item for a goods entry, with ids, like and watch counters, a url and a
 * type that selects image, video or web view. It can be passed between Android components as a
 * Parcel. Null Long fields are written as 0, so after a round trip a missing id comes back as 0
 * rather than null.
 */
package com.gardetro.taopingbao.bean.goods.goodsnew;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsInfoBanner implements Parcelable {
    private Long goodsId;

    private Long programmeId;

    /**
     * 点赞次数
     */
    private Long likeTime = 0L;

    /**
     * 播放次数
     */
    private Long watchCount = 0L;

    private String url;//原图视频或大图

    private int type = 0;//0图片 1视频 2是webview

    public Long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Long goodsId) {
        this.goodsId = goodsId;
    }

    public Long getProgrammeId() {
        return programmeId;
    }

    public void setProgrammeId(Long programmeId) {
        this.programmeId = programmeId;
    }

    public Long getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(Long likeTime) {
        this.likeTime = likeTime;
    }

    public Long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(Long watchCount) {
        this.watchCount = watchCount;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public GoodsInfoBanner() {
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; changing either order without the
     * other corrupts every later field.
     */
    protected GoodsInfoBanner(Parcel in) {
        goodsId = in.readLong();
        programmeId = in.readLong();
        likeTime = in.readLong();
        watchCount = in.readLong();
        url = in.readString();
        type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Long fields fall back to 0 when null because writeLong takes a primitive.
        dest.writeLong(goodsId != null ? goodsId : 0);
        dest.writeLong(programmeId != null ? programmeId : 0);
        dest.writeLong(likeTime != null ? likeTime : 0);
        dest.writeLong(watchCount != null ? watchCount : 0);
        // The url may be null; writeString and readString carry null through.
        dest.writeString(url);
        dest.writeInt(type);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GoodsInfoBanner> CREATOR = new Parcelable.Creator<GoodsInfoBanner>() {
        @Override
        public GoodsInfoBanner createFromParcel(Parcel in) {
            return new GoodsInfoBanner(in);
        }

        @Override
        public GoodsInfoBanner[] newArray(int size) {
            return new GoodsInfoBanner[size];
        }
    };

}
