/*
 * An immutable pair of a name and an int resource id, both set once by the constructor and then
 * only read.
 */
package com.gardetro.taopingbao.bean.image;

/**
 * 图片滤镜：名称和预览图资源
 */
public class ImgFilter {
    private String name;
    private int resId;

    public ImgFilter(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }
}
