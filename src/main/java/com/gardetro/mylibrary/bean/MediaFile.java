/*
 * Holds one local image or video with the fields the library reads from MediaStore, and carries
 * them between components as a Parcelable. The constructor fills the fields and, for an image with
 * a path, sets a file uri; a video's uri and duration are filled in later through the setters.
 * writeToParcel and the Parcel constructor mirror each other field by field, so CREATOR rebuilds
 * an equal object.
 */
package com.gardetro.mylibrary.bean;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 本地媒体文件 (图片/视频), read from MediaStore. An image gets its file uri at once; a video's uri
 * stays null until a thumbnail uri is set.
 */
public class MediaFile implements Parcelable {

    /**
     * Boxed, like size, so either may be null; both go through writeValue and readValue, which
     * carry the null across.
     */
    private Long id;
    private String name;
    private String path;
    private String mimeType;
    private int width;
    private int height;
    private Long size;
    private int orientation;
    private long duration;      //视频时长, 毫秒
    private Uri uri;            //显示用uri
    private boolean sizeOk = true;  //尺寸是否符合投放要求

    public MediaFile(Long id, String name, String path, String mimeType, int width, int height, Long size, Integer orientation) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.size = size;
        // A null orientation becomes 0, so a MediaStore row with no orientation value still
        // builds.
        this.orientation = orientation != null ? orientation : 0;
        // Only a mime type starting with "image" gets a uri here: "image/jpeg" with a path gives a
        // file uri, while "video/mp4" leaves uri null.
        if (path != null && mimeType != null && mimeType.startsWith("image")) {
            uri = Uri.fromFile(new File(path));
        }
    }

    protected MediaFile(Parcel in) {
        // Reads must keep the exact order and types of writeToParcel; a swapped pair would shift
        // every later field.
        id = (Long) in.readValue(Long.class.getClassLoader());
        name = in.readString();
        path = in.readString();
        mimeType = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = (Long) in.readValue(Long.class.getClassLoader());
        orientation = in.readInt();
        duration = in.readLong();
        uri = in.readParcelable(Uri.class.getClassLoader());
        // sizeOk travels as one byte, 1 for true and 0 for false.
        sizeOk = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeValue(size);
        dest.writeInt(orientation);
        dest.writeLong(duration);
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (sizeOk ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };

    public String getPath() {
        return path;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public boolean isSizeOk() {
        return sizeOk;
    }

    public void setSizeOk(boolean sizeOk) {
        this.sizeOk = sizeOk;
    }
}
