/*
 * Pairs a layout material's name with the address to load it from. Both fields are read-only here.
 */
package com.gardetro.taopingbao.bean.poster;

/**
 * 节目布局用的素材（如顶部、底部背景图）
 */
public class XmlMaterial {
    private String materialname;
    private String url;

    public String getMaterialname() {
        return materialname;
    }

    public String getUrl() {
        return url;
    }
}
