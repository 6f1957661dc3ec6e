/*
 * Describes one material in a placement order: thumbnail, issue time, play and approval counts,
 * status, day counts, start and end dates, total length and its program list id. Besides plain
 * accessors it implements Parcelable, so it can pass between Android components. CREATOR ties
 * writeToParcel to the Parcel constructor for the framework, and the two must keep the same field
 * order. Null numbers do not survive that trip, since each is written as a fixed primitive value.
 */
package com.gardetro.taopingbao.bean.goods.goodsnew;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ThrowMaterial implements Parcelable {
    private Long id;
    private String thumbnailurl;
    private Long pmid;
    //投放时间
    private String issuedtime;
    //播放次数
    private Integer playcount;
    //审批状态
    private Integer approvestatus;
    //备注
    private String remark;
    //状态   OrderUserMaterialStatus
    private Integer status;
    //剩余天数
    private Integer remainPlayDays;
    //已经播放的天数
    private Integer playDays;
    //订单的开始日期
    private String startTime;
    //订单的结束日期
    private String endTime;
    //总时长
    private Float total;
    //材料对应的节目单id
    private Long programmeid;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getThumbnailurl() {
        return thumbnailurl;
    }

    public void setThumbnailurl(String thumbnailurl) {
        this.thumbnailurl = thumbnailurl;
    }

    public Long getPmid() {
        return pmid;
    }

    public void setPmid(Long pmid) {
        this.pmid = pmid;
    }

    public String getIssuedtime() {
        return issuedtime;
    }

    public void setIssuedtime(String issuedtime) {
        this.issuedtime = issuedtime;
    }

    public Integer getPlaycount() {
        return playcount;
    }

    public void setPlaycount(Integer playcount) {
        this.playcount = playcount;
    }

    public Integer getApprovestatus() {
        return approvestatus;
    }

    public void setApprovestatus(Integer approvestatus) {
        this.approvestatus = approvestatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Per-material play statistics; writeToParcel does not include this list, so an instance
     * rebuilt from a Parcel has it null.
     */
    private List<MaterialPlayStatistics> userMaterialPlayStatistics;

    public List<MaterialPlayStatistics> getUserMaterialPlayStatistics() {
        return userMaterialPlayStatistics;
    }

    public void setUserMaterialPlayStatistics(List<MaterialPlayStatistics> userMaterialPlayStatistics) {
        this.userMaterialPlayStatistics = userMaterialPlayStatistics;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getRemainPlayDays() {
        return remainPlayDays;
    }

    public void setRemainPlayDays(Integer remainPlayDays) {
        this.remainPlayDays = remainPlayDays;
    }

    public Integer getPlayDays() {
        return playDays;
    }

    public void setPlayDays(Integer playDays) {
        this.playDays = playDays;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Float getTotal() {
        return total;
    }

    public void setTotal(Float total) {
        this.total = total;
    }

    public Long getProgrammeid() {
        return programmeid;
    }

    public void setProgrammeid(Long programmeid) {
        this.programmeid = programmeid;
    }

    /**
     * Android reads this static field to rebuild instances; createFromParcel hands the Parcel to
     * the protected constructor and newArray only sizes an empty array.
     */
    public static final Creator<ThrowMaterial> CREATOR = new Creator<ThrowMaterial>() {
        @Override
        public ThrowMaterial createFromParcel(Parcel in) {
            return new ThrowMaterial(in);
        }

        @Override
        public ThrowMaterial[] newArray(int size) {
            return new ThrowMaterial[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitive writes cannot carry null, so a null id goes out as -1 and comes back as the
        // Long -1. The same rule holds for pmid and the Integer fields below, so null and a real
        // -1 look alike after the trip.
        dest.writeLong(id != null ? id : -1);
        // Strings are written as they are; Parcel string writes accept null, so these fields keep
        // null after the trip.
        dest.writeString(this.thumbnailurl);
        dest.writeLong(pmid != null ? pmid : -1);
        dest.writeString(issuedtime);
        dest.writeInt(playcount != null ? playcount : -1);
        dest.writeInt(approvestatus != null ? approvestatus : -1);
        dest.writeString(remark);
        dest.writeInt(status != null ? status : -1);
        dest.writeInt(remainPlayDays != null ? remainPlayDays : -1);
        dest.writeInt(playDays != null ? playDays : -1);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // A null total is written as -1.0f and read back as that float.
        dest.writeFloat(total != null ? total : -1);
        // Unlike the other numbers, a null programmeid is written as 0, so it reads back as 0.
        dest.writeLong(programmeid!=null?programmeid:0);
    }

    public ThrowMaterial() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving or adding a field on one side only
     * would shift every later value, e.g. reading remark where issuedtime was written.
     */
    protected ThrowMaterial(Parcel in) {
        this.id = in.readLong();
        this.thumbnailurl = in.readString();
        this.pmid = in.readLong();
        this.issuedtime = in.readString();
        this.playcount = in.readInt();
        this.approvestatus = in.readInt();
        this.remark = in.readString();
        this.status = in.readInt();
        this.remainPlayDays = in.readInt();
        this.playDays = in.readInt();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.total = in.readFloat();
        this.programmeid=in.readLong();
    }
}
