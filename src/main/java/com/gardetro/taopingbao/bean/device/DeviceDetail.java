/*
 * Device detail record with ids, name, group manager id, hardware and OS versions and project
 * name, exposed through getters only. clone makes it copyable outside the class.
 */
package com.gardetro.taopingbao.bean.device;

/**
 * 设备详情
 */
public class DeviceDetail implements Cloneable {
    private Long id;
    private Long deviceid;
    private String devicename;
    private Long managerid;//群组管理者id
    private String hardwareversion;
    private String osversion;
    private String projectname;

    public Long getId() {
        return id;
    }

    public Long getDeviceid() {
        return deviceid;
    }

    public String getDevicename() {
        return devicename;
    }

    public Long getManagerid() {
        return managerid;
    }

    public String getHardwareversion() {
        return hardwareversion;
    }

    public String getOsversion() {
        return osversion;
    }

    public String getProjectname() {
        return projectname;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
