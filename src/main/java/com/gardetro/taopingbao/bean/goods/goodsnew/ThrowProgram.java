/*
 * Describes one placement or preview order: start time and dates, program list id, play count,
 * material thumbnail, order id, type and preview audience count. It implements Parcelable.
 * writeToParcel and the Parcel constructor keep the same field order, and CREATOR links them for
 * Android.
 */
package com.gardetro.taopingbao.bean.goods.goodsnew;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 投放的订单
 */
public class ThrowProgram implements Parcelable {
    //开始播放的时间
    private String startTime;
    private String startDate;
    private String endDate;
    private Long programmeId;
    //总的播放次数
    private Long playedCount = 0l;
    //材料的缩略图地址
    private String materialThumbnailUrl;
    //订单号
    private Long orderId;
    //类型 默认为0 标识投放订单  1标识试看订单
    private Integer type = 0;
    //试看的受众数
    private Long watchCount=0l;

    /**
     * Leaves playedCount, watchCount and type at 0, with every other field null.
     */
    public ThrowProgram() {
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Long getProgrammeId() {
        return programmeId;
    }

    public void setProgrammeId(Long programmeId) {
        this.programmeId = programmeId;
    }

    public Long getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(Long playedCount) {
        this.playedCount = playedCount;
    }

    public String getMaterialThumbnailUrl() {
        return materialThumbnailUrl;
    }

    public void setMaterialThumbnailUrl(String materialThumbnailUrl) {
        this.materialThumbnailUrl = materialThumbnailUrl;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(Long watchCount) {
        this.watchCount = watchCount;
    }

    public static final Creator<ThrowProgram> CREATOR = new Creator<ThrowProgram>() {
        @Override
        public ThrowProgram createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor.
            return new ThrowProgram(in);
        }

        @Override
        public ThrowProgram[] newArray(int size) {
            return new ThrowProgram[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors or other special objects are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.startTime);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        // Null ids are written as -1, while null counts and a null type are written as 0, matching
        // the field defaults. For example, a null orderId reads back as -1L and a null playedCount
        // as 0L.
        dest.writeLong(programmeId != null ? programmeId : -1);
        dest.writeLong(playedCount != null ? playedCount : 0);
        dest.writeString(materialThumbnailUrl);
        dest.writeLong(orderId != null ? orderId : -1);
        dest.writeInt(type != null ? type : 0);
        dest.writeLong(watchCount != null?watchCount:0);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; keep both in step when adding a
     * field, or every later value lands in the wrong field.
     */
    protected ThrowProgram(Parcel in) {
        this.startTime = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.programmeId = in.readLong();
        this.playedCount = in.readLong();
        this.materialThumbnailUrl = in.readString();
        this.orderId = in.readLong();
        this.type = in.readInt();
        this.watchCount=in.readLong();
    }
}
