/*
 * Describes one program, with ids, name, screen size, orientation, play settings, material list,
 * describe record and scheduling data, and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the same 22 values in the same order. Nullable
 * Integer flags travel as ints with -10 standing for null. Several fields, including the material
 * list, the Date and string times, State, singPlayType and playDays, are not written to the Parcel
 * and come back at their defaults.
 */
package com.gardetro.taopingbao.bean.program;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

/**
 * 节目实体
 */
public class ProgramData implements Parcelable{

    private int allowvideo;
    private int id;
    private int ownerid;
    private String programmename;
    private int describeid;
    private String describemd5;
    private int categoryid;
    private int status;
    private int orientation; //横屏/竖屏
    /**
     * Screen width and height are kept as strings, unlike the Integer sizes in ThrowArea, so
     * callers must parse them before doing arithmetic.
     */
    private String screenwidth;
    private String screenheight;
    private int playTime; //节目播放的时间

    private String url;  //节目二维码url地址
    private int type; //播放类型，1、图片，2、视频
    private String createddtm;
    private int deleteflag;
    private String bgMusicName;  //背景音乐名

    private List<MaterialUrl> userMaterialList;
    private ProgrammeDescribe programmeDescribe;

    /**
     * starttime and endtime are Dates that writeToParcel skips, so they are null after crossing a
     * Parcel.
     */
    private Date starttime;
    private long materialtotalsize;
    private Date endtime;//节目结束时间

    private String startTimeStr;
    private String endTimeStr;
    /**
     * Capitalised field read through getState and setState.
     */
    private Integer State; //是否可以使用投屏 0 可以 不等于0 不可以
    private Integer singPlayType = 0;//是否立即生效的标志 0 不是 1 是 调到节目详情页立即生效播放并且还原为 0

    private Integer sourceflag; //0 节目库 1app编辑 2 广告机端编辑
    private Integer versionflag;//传来的节目版本号，与海报对比 0 为相同版本 1为不相同版本
    private Integer playtype;
    private Integer playDays;

    /**
     * Leaves every field at its default (0, null, and singPlayType 0) for callers that fill the
     * object through setters.
     */
    public ProgramData()
    {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 19 plain fields first, with screenheight before screenwidth, then the three
     * nullable flags. userMaterialList, starttime, endtime, startTimeStr, endTimeStr, State,
     * singPlayType and playDays are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.categoryid);
        dest.writeString(this.createddtm);
        dest.writeInt(this.deleteflag);
        dest.writeInt(this.describeid);
        dest.writeString(this.describemd5);
        dest.writeInt(this.orientation);
        dest.writeInt(this.ownerid);
        dest.writeInt(this.playTime);
        // Nests the ProgrammeDescribe through its own Parcelable implementation; the read side
        // passes ProgrammeDescribe's class loader so the nested CREATOR can be found.
        dest.writeParcelable(this.programmeDescribe, 1);
        dest.writeString(this.programmename);
        dest.writeString(this.screenheight);
        dest.writeString(this.screenwidth);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeString(this.url);
        dest.writeString(this.bgMusicName);
        dest.writeInt(this.allowvideo);
        dest.writeLong(this.materialtotalsize);
        // -10 marks a null value
        dest.writeInt(this.sourceflag!=null?this.sourceflag:-10);
        dest.writeInt(this.versionflag!=null?this.versionflag:-10);
        dest.writeInt(this.playtype!=null?this.playtype:-10);
    }

    /**
     * Must read in exactly the write order; a read placed out of step makes every later field take
     * its neighbour's bytes. Field initialisers still run here, so singPlayType comes back as 0
     * while the other unwritten fields come back null.
     */
    public ProgramData(Parcel source) {
        this.id = source.readInt();
        this.categoryid = source.readInt();
        this.createddtm = source.readString();
        this.deleteflag = source.readInt();
        this.describeid = source.readInt();
        this.describemd5 = source.readString();
        this.orientation = source.readInt();
        this.ownerid = source.readInt();
        this.playTime = source.readInt();
        this.programmeDescribe = source.readParcelable(ProgrammeDescribe.class.getClassLoader());
        this.programmename = source.readString();
        this.screenheight = source.readString();
        this.screenwidth = source.readString();
        this.status = source.readInt();
        this.type = source.readInt();
        this.url = source.readString();
        this.bgMusicName = source.readString();
        this.allowvideo = source.readInt();
        this.materialtotalsize = source.readLong();
        // A flag whose real value is -10 cannot be told apart from the null marker, so it also
        // comes back as null. For example, a null sourceflag is written as -10 and restored to
        // null here.
        this.sourceflag = source.readInt();
        if(sourceflag==-10){
            sourceflag = null;
        }
        this.versionflag = source.readInt();
        if(versionflag==-10){
            versionflag = null;
        }
        this.playtype = source.readInt();
        if(playtype==-10){
            playtype = null;
        }
    }

    /**
     * Android finds this static CREATOR by name to rebuild ProgramData, including when it is
     * nested in another Parcel.
     */
    public static Parcelable.Creator<ProgramData> CREATOR = new Parcelable.Creator<ProgramData>() {
        @Override
        public ProgramData createFromParcel(Parcel source) {
            return new ProgramData(source);
        }

        @Override
        public ProgramData[] newArray(int size) {
            return new ProgramData[size];
        }
    };

    public List<MaterialUrl> getUserMaterialList() {
        return userMaterialList;
    }

    public void setUserMaterialList(List<MaterialUrl> userMaterialList) {
        this.userMaterialList = userMaterialList;
    }

    public int getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(int categoryid) {
        this.categoryid = categoryid;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public int getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }

    public int getDescribeid() {
        return describeid;
    }

    public void setDescribeid(int describeid) {
        this.describeid = describeid;
    }

    public String getDescribemd5() {
        return describemd5;
    }

    public void setDescribemd5(String describemd5) {
        this.describemd5 = describemd5;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(int ownerid) {
        this.ownerid = ownerid;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public ProgrammeDescribe getProgrammeDescribe() {
        return programmeDescribe;
    }

    public void setProgrammeDescribe(ProgrammeDescribe programmeDescribe) {
        this.programmeDescribe = programmeDescribe;
    }

    public String getProgrammename() {
        return programmename;
    }

    public void setProgrammename(String programmename) {
        this.programmename = programmename;
    }

    public String getScreenheight() {
        return screenheight;
    }

    public void setScreenheight(String screenheight) {
        this.screenheight = screenheight;
    }

    public String getScreenwidth() {
        return screenwidth;
    }

    public void setScreenwidth(String screenwidth) {
        this.screenwidth = screenwidth;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBgMusicName() {
        return bgMusicName;
    }

    public void setBgMusicName(String bgMusicName) {
        this.bgMusicName = bgMusicName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAllowvideo() {
        return allowvideo;
    }

    public void setAllowvideo(int allowvideo) {
        this.allowvideo = allowvideo;
    }

    public Date getStarttime() {
        return starttime;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public long getMaterialtotalsize() {
        return materialtotalsize;
    }

    public void setMaterialtotalsize(long materialtotalsize) {
        this.materialtotalsize = materialtotalsize;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public Integer getState() { return State;
    }

    public void setState(Integer state) { State = state;
    }

    public Integer getSingPlayType() {
        return singPlayType;
    }

    public void setSingPlayType(Integer singPlayType) {
        this.singPlayType = singPlayType;
    }

    public Integer getSourceflag() {
        return sourceflag;
    }

    public void setSourceflag(Integer sourceflag) {
        this.sourceflag = sourceflag;
    }

    public Integer getVersionflag() {
        return versionflag;
    }

    public void setVersionflag(Integer versionflag) {
        this.versionflag = versionflag;
    }

    public Integer getPlaytype() {
        return playtype;
    }

    public void setPlaytype(Integer playtype) {
        this.playtype = playtype;
    }

    public Integer getPlayDays() {
        return playDays;
    }

    public void setPlayDays(Integer playDays) {
        this.playDays = playDays;
    }

    /**
     * Prints only the fields up to endtime; the string times, State, singPlayType, the three flags
     * and playDays are left out.
     */
    @Override
    public String toString() {
        return "ProgramData{" +
                "allowvideo=" + allowvideo +
                ", id=" + id +
                ", ownerid=" + ownerid +
                ", programmename='" + programmename + '\'' +
                ", describeid=" + describeid +
                ", describemd5='" + describemd5 + '\'' +
                ", categoryid=" + categoryid +
                ", status=" + status +
                ", orientation=" + orientation +
                ", screenwidth='" + screenwidth + '\'' +
                ", screenheight='" + screenheight + '\'' +
                ", playTime=" + playTime +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", createddtm='" + createddtm + '\'' +
                ", deleteflag=" + deleteflag +
                ", bgMusicName='" + bgMusicName + '\'' +
                ", userMaterialList=" + userMaterialList +
                ", programmeDescribe=" + programmeDescribe +
                ", starttime=" + starttime +
                ", materialtotalsize=" + materialtotalsize +
                ", endtime=" + endtime +
                '}';
    }
}
