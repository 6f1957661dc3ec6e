/*
 * Read-only splash ad data: a name, the ad image string and the detail image string, with getters
 * and no setters or constructor.
 */
package com.gardetro.taopingbao.bean.app;

/**
 * 启动页广告
 */
public class AppAD {
    private String name;
    private String imgurl;//广告图
    private String detailsimgurl;//广告详情图

    public String getName() {
        return name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getDetailsimgurl() {
        return detailsimgurl;
    }
}
