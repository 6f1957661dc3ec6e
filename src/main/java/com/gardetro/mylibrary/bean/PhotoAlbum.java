package com.gardetro.mylibrary.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: a named group of media files. The list stays null until a file is added or a list is set.
 */
public class PhotoAlbum {

    private Long id;
    private String name;
    private List<MediaFile> mediaFileList;

    public PhotoAlbum(Long id, String name, List<MediaFile> mediaFileList) {
        this.id = id;
        this.name = name;
        this.mediaFileList = mediaFileList;
    }

    public PhotoAlbum(String name) {
        this.name = name;
    }

    public void addMedia(MediaFile mediaFile) {
        if (mediaFileList == null) {
            mediaFileList = new ArrayList<>();
        }
        mediaFileList.add(mediaFile);
    }

    public String getName() {
        return name;
    }

    public List<MediaFile> getMediaFileList() {
        return mediaFileList;
    }

    public void setMediaFileList(List<MediaFile> mediaFileList) {
        this.mediaFileList = mediaFileList;
    }
}
