/*
 * Describes one upgrade package as sent by the server: target hardware and product, software
 * version, download location, checksum, size, description, creation time, delete flag and package
 * type. DeviceUpgradeParam wraps it per device group when building system upgrades. Every field is
 * a boxed type, so each may be null when the server omits it, and callers must check before
 * unboxing.
 */
package com.gardetro.taopingbao.bean.upgrade;

public class TPSystemBean {
    private Long id;
    private String hardversion; //硬件信息
    private String softversion;
    private String productname; //产品名称
    private String ftpaddress;
    /**
     * Stored as text only; nothing here computes or compares it.
     */
    private String md5;
    /**
     * Held as Integer, so the representable size is limited to the int range.
     */
    private Integer size;
    private String versiondescription; // 版本信息
    private String createddtm;
    private Short deleteflag;
    /**
     * Compare against the codes listed here with care: Short.equals with an int literal is always
     * false because the literal boxes to Integer, so unbox before comparing.
     */
    private Short type; //升级包类型(0、主系统，1、安卓升级包，2、logo,3、开机画面，4、广告视频，5、模板，6、安卓更新系统包)

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHardversion() {
        return hardversion;
    }

    public void setHardversion(String hardversion) {
        this.hardversion = hardversion;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getSoftversion() {
        return softversion;
    }

    public void setSoftversion(String softversion) {
        this.softversion = softversion;
    }

    public String getFtpaddress() {
        return ftpaddress;
    }

    public void setFtpaddress(String ftpaddress) {
        this.ftpaddress = ftpaddress;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public String getVersiondescription() {
        return versiondescription;
    }

    public void setVersiondescription(String versiondescription) {
        this.versiondescription = versiondescription;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public Short getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Short deleteflag) {
        this.deleteflag = deleteflag;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }
}
