/*
 * Poster template entity that can be passed through a Parcel, compared by id and hashed by id.
 * Only id, type id, the two preview URLs, changepicarea, width, height, zip URL and name cross a
 * Parcel, in that fixed order. All other fields, the local-existence flag and isTempletData
 * included, come back at their defaults. Null strings and numbers are written as "" and 0, so
 * after a round trip they read as "" and 0, not null.
 */
package com.gardetro.taopingbao.bean.poster;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 海报模板实体
 */

public class PosterTemplet implements Parcelable {
    private Long id;
    private Long postertypeid;
    private String name;
    private String content;
    private String smalleffectsdrawingurl;
    private String bigeffectsdrawingurl;
    private Integer changepicarea;
    private Integer width;
    private Integer height;
    private String zipurl;
    private Integer cover;
    private Integer state;
    private String remark;
    private Integer downloadcount;
    private String updateddtm;
    private Long updatetime;
    /**
     * Whether the template exists locally; it is read and written through two accessor pairs,
     * isLocaLExist/setLocaLExist and getIsLocaLExist/setIsLocaLExist.
     */
    private boolean isLocaLExist = false;

    /**
     * Starts at 1 and is not parceled, so a copy rebuilt from a Parcel always has 1.
     */
    private int isTempletData = 1;

    public PosterTemplet() {
    }

    /**
     * The reads must follow exactly the order of writeToParcel; changing one side without the
     * other puts values into the wrong fields.
     */
    protected PosterTemplet(Parcel in) {
        id = in.readLong();
        postertypeid = in.readLong();
        smalleffectsdrawingurl = in.readString();
        bigeffectsdrawingurl = in.readString();
        changepicarea = in.readInt();
        width = in.readInt();
        height = in.readInt();
        zipurl = in.readString();
        name = in.readString();
    }

    /**
     * Sets every data field; the two local flags keep their defaults.
     */
    public PosterTemplet(Long id, Long postertypeid, String name, String content, String smalleffectsdrawingurl, String bigeffectsdrawingurl, Integer changepicarea, Integer width, Integer height, String zipurl, Integer cover, Integer state, String remark, Integer downloadcount, String updateddtm, Long updatetime) {
        this.id = id;
        this.postertypeid = postertypeid;
        this.name = name;
        this.content = content;
        this.smalleffectsdrawingurl = smalleffectsdrawingurl;
        this.bigeffectsdrawingurl = bigeffectsdrawingurl;
        this.changepicarea = changepicarea;
        this.width = width;
        this.height = height;
        this.zipurl = zipurl;
        this.cover = cover;
        this.state = state;
        this.remark = remark;
        this.downloadcount = downloadcount;
        this.updateddtm = updateddtm;
        this.updatetime = updatetime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getPostertypeid() {
        return postertypeid;
    }

    public void setPostertypeid(Long postertypeid) {
        this.postertypeid = postertypeid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSmalleffectsdrawingurl() {
        return smalleffectsdrawingurl;
    }

    public void setSmalleffectsdrawingurl(String smalleffectsdrawingurl) {
        this.smalleffectsdrawingurl = smalleffectsdrawingurl;
    }

    public String getBigeffectsdrawingurl() {
        return bigeffectsdrawingurl;
    }

    public void setBigeffectsdrawingurl(String bigeffectsdrawingurl) {
        this.bigeffectsdrawingurl = bigeffectsdrawingurl;
    }

    public Integer getChangepicarea() {
        return changepicarea;
    }

    public void setChangepicarea(Integer changepicarea) {
        this.changepicarea = changepicarea;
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

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    public Integer getCover() {
        return cover;
    }

    public void setCover(Integer cover) {
        this.cover = cover;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getDownloadcount() {
        return downloadcount;
    }

    public void setDownloadcount(Integer downloadcount) {
        this.downloadcount = downloadcount;
    }

    public String getUpdateddtm() {
        return updateddtm;
    }

    public void setUpdateddtm(String updateddtm) {
        this.updateddtm = updateddtm;
    }

    public Long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(Long updatetime) {
        this.updatetime = updatetime;
    }

    public boolean isLocaLExist() {
        return isLocaLExist;
    }

    public void setLocaLExist(boolean locaLExist) {
        isLocaLExist = locaLExist;
    }

    public int getIsTempletData() {
        return isTempletData;
    }

    public void setIsTempletData(int isTempletData) {
        this.isTempletData = isTempletData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id has no fallback and must be non-null, since it is unboxed to write a long.
        dest.writeLong(id);
        // Nulls become 0 or "", so a template with a null width comes back with width 0.
        dest.writeLong(postertypeid != null ? postertypeid : 0);
        dest.writeString(smalleffectsdrawingurl != null ? smalleffectsdrawingurl : "");
        dest.writeString(bigeffectsdrawingurl != null ? bigeffectsdrawingurl : "");
        dest.writeInt(changepicarea != null ? changepicarea : 0);
        dest.writeInt(width != null ? width : 0);
        dest.writeInt(height != null ? height : 0);
        dest.writeString(zipurl != null ? zipurl : "");
        dest.writeString(name != null ? name : "");
    }

    /**
     * Parcelable requires this static CREATOR to rebuild templates and arrays of them.
     */
    public static final Parcelable.Creator<PosterTemplet> CREATOR = new Parcelable.Creator<PosterTemplet>() {
        @Override
        public PosterTemplet createFromParcel(Parcel in) {
            return new PosterTemplet(in);
        }

        @Override
        public PosterTemplet[] newArray(int size) {
            return new PosterTemplet[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        // Ids are compared by value, so both ids must be non-null. Two templates with id 7 but
        // different names are equal.
        if (getId().longValue() != ((PosterTemplet) obj).getId().longValue()) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id; a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public boolean getIsLocaLExist() {
        return isLocaLExist;
    }

    public void setIsLocaLExist(boolean isLocaLExist) {
        this.isLocaLExist = isLocaLExist;
    }
}
