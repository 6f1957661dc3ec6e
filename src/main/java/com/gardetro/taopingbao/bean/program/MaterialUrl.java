/*
 * One material in a program: its id, address and thumbnail address. The only constructor sets the
 * address, so id stays 0 and thumbnailurl stays null unless they are filled in another way.
 */
package com.gardetro.taopingbao.bean.program;

/**
 * 节目中的一个素材
 */
public class MaterialUrl {
    private long id;//素材id
    private String url;
    private String thumbnailurl;

    public MaterialUrl(String url) {
        this.url = url;
    }

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailurl() {
        return thumbnailurl;
    }
}
