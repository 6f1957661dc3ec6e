/*
 * Holds a program save reply: a type string, a handle ID, the program id, the affected programs as
 * ProgramData, and devices both as DeviceDto objects and as a list of Long ids. No method links
 * the two device lists or checks them against each other, so callers read whichever one the reply
 * fills.
 */
package com.gardetro.taopingbao.bean.program;

import com.gardetro.taopingbao.bean.device.DeviceDto;

import java.util.List;

public class ProgramSaveResponse {

    private String type;
    private List<DeviceDto> deviceList;
    private String handleID;
    private List<ProgramData> programmeList;
    private List<Long> deviceidList;
    /**
     * An Integer rather than an int, so a reply without an id leaves it null instead of 0.
     */
    private Integer programmeid;

    public Integer getProgrammeid() {
        return programmeid;
    }

    public void setProgrammeid(Integer programmeid) {
        this.programmeid = programmeid;
    }

    public List<DeviceDto> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceDto> deviceList) {
        this.deviceList = deviceList;
    }

    public String getHandleID() {
        return handleID;
    }

    public void setHandleID(String handleID) {
        this.handleID = handleID;
    }

    public List<ProgramData> getProgrammeList() {
        return programmeList;
    }

    public void setProgrammeList(List<ProgramData> programmeList) {
        this.programmeList = programmeList;
    }

    public List<Long> getDeviceidList() {
        return deviceidList;
    }

    public void setDeviceidList(List<Long> deviceidList) {
        this.deviceidList = deviceidList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
