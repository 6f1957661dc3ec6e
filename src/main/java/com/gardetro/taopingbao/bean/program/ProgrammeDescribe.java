/*
 * Holds the describe record of a program: content, creation time, id, preview content and zip URL,
 * and passes it through a Parcel so that ProgramData can nest it. writeToParcel writes the five
 * fields in declaration order, and the Parcel constructor reads them back in that same order. Only
 * these five fields exist, so a round trip restores the whole object.
 */
package com.gardetro.taopingbao.bean.program;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 节目信息实体
 */
public class ProgrammeDescribe implements Parcelable{

    private String content;
    private String createddtm;
    private int id;
    private String previewcontent;
    private String zipurl;

    /**
     * Leaves all fields null and id 0 for callers that fill the object through setters.
     */
    public ProgrammeDescribe() {

    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPreviewcontent() {
        return previewcontent;
    }

    public void setPreviewcontent(String previewcontent) {
        this.previewcontent = previewcontent;
    }

    public String getZipurl() {
        return zipurl;
    }

    public void setZipurl(String zipurl) {
        this.zipurl = zipurl;
    }

    /**
     * Reads content, createddtm, id, previewcontent and zipurl in the order writeToParcel writes
     * them; adding a field means adding it at the same position on both sides.
     */
    public ProgrammeDescribe(Parcel source) {
        this.content = source.readString();
        this.createddtm = source.readString();
        this.id = source.readInt();
        this.previewcontent = source.readString();
        this.zipurl = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.createddtm);
        dest.writeInt(this.id);
        dest.writeString(this.previewcontent);
        dest.writeString(this.zipurl);
    }

    /**
     * ProgramData's writeParcelable and readParcelable reach this CREATOR through the class name
     * recorded in the Parcel, so it has to stay a static field named CREATOR.
     */
    public static Parcelable.Creator<ProgrammeDescribe> CREATOR = new Parcelable.Creator<ProgrammeDescribe>() {
        @Override
        public ProgrammeDescribe createFromParcel(Parcel source) {
            return new ProgrammeDescribe(source);
        }

        @Override
        public ProgrammeDescribe[] newArray(int size) {
            return new ProgrammeDescribe[size];
        }
    };
}
