/*
 * Records one device's delivery of a message: ids, status, command result, creation time, delete
 * flag and device name. Its natural order sorts by status, with status 1 after every other status.
 */
package com.gardetro.taopingbao.bean.message;

public class MessageDevice  implements Comparable<MessageDevice>{
    private Long id;
    private Long messageid;
    private Long groupid;
    private Long todeviceid;
    private Integer status;
    private String cmdresult;
    private String createddtm;
    private Integer deleteflag;
    private String todevicename;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMessageid() {
        return messageid;
    }

    public void setMessageid(Long messageid) {
        this.messageid = messageid;
    }

    public Long getGroupid() {
        return groupid;
    }

    public void setGroupid(Long groupid) {
        this.groupid = groupid;
    }

    public Long getTodeviceid() {
        return todeviceid;
    }

    public void setTodeviceid(Long todeviceid) {
        this.todeviceid = todeviceid;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getCmdresult() {
        return cmdresult;
    }

    public void setCmdresult(String cmdresult) {
        this.cmdresult = cmdresult;
    }

    public String getCreateddtm() {
        return createddtm;
    }

    public void setCreateddtm(String createddtm) {
        this.createddtm = createddtm;
    }

    public Integer getDeleteflag() {
        return deleteflag;
    }

    public void setDeleteflag(Integer deleteflag) {
        this.deleteflag = deleteflag;
    }

    public String getTodevicename() {
        return todevicename;
    }

    public void setTodevicename(String todevicename) {
        this.todevicename = todevicename;
    }

    @Override
    public int compareTo(MessageDevice otherDevice) {
        // A null other device compares as equal.
        if(this == null||otherDevice == null){
            return 0;
        }
        // Status 1 ranks above any other status regardless of the numbers, so an ascending sort
        // puts it last. Both statuses are unboxed here, so each must be non-null.
        if(status == 1&&otherDevice.status != 1){
            return 1;
        }
        if(status != 1&&otherDevice.status == 1){
            return -1;
        }
        // Otherwise the numeric statuses are compared; e.g. statuses 3, 1 and 0 sort ascending as
        // 0, 3, 1.
        return status - otherDevice.status;
    }
}
