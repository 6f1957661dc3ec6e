/*
 * Describes one software package: version name, release notes, download address and file size. All
 * four are read-only, and size is boxed, so it may be null.
 */
package com.gardetro.taopingbao.bean.upgrade;

/**
 * 软件升级包
 */
public class UpgradeBean {
    private String softwareversionname;//版本名
    private String versiondescription;//版本说明
    private String ftpaddress;//下载地址
    private Long size;//文件大小

    public String getSoftwareversionname() {
        return softwareversionname;
    }

    public String getVersiondescription() {
        return versiondescription;
    }

    public String getFtpaddress() {
        return ftpaddress;
    }

    public Long getSize() {
        return size;
    }
}
