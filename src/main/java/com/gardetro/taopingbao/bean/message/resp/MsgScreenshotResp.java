/*
 * Records one screenshot request and the device's reply to it. handleId links the reply to the
 * request. status moves from 0 to 1 or 2 when the reply arrives, and picUrl holds the image on
 * success. The full constructor and the setters both fill the stored fields.
 */
package com.gardetro.taopingbao.bean.message.resp;

/**
 * 节目截屏请求及设备回复("program_screen_resp")，本地保存在MSG_SCREENSHOT_RESP表。
 * status 0:等待回复 1:截屏成功 2:截屏失败
 */
public class MsgScreenshotResp {
    private Long id;
    /**
     * A reply is matched to its row through this id, so it must be set when the request is saved.
     */
    private String handleId;//请求消息id，与设备回复对应
    private Long programId;
    /**
     * msgTime is a plain long, so it is 0 until it is set.
     */
    private long msgTime;
    /**
     * Starts at 0, the waiting state, when the no-arg constructor is used.
     */
    private int status;
    private String picUrl;//截屏图片地址
    /**
     * 设备回复中的执行结果，不保存到数据库
     */
    private Boolean result;

    public MsgScreenshotResp() {
    }

    /**
     * Takes every stored field. result is left null because it is not kept in the table.
     */
    public MsgScreenshotResp(Long id, String handleId, Long programId, long msgTime, int status, String picUrl) {
        this.id = id;
        this.handleId = handleId;
        this.programId = programId;
        this.msgTime = msgTime;
        this.status = status;
        this.picUrl = picUrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public Long getProgramId() {
        return programId;
    }

    public void setProgramId(Long programId) {
        this.programId = programId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Boxed with no default, so callers must handle null before unboxing.
     */
    public Boolean getResult() {
        return result;
    }

    /**
     * 截屏图片地址，同getPicUrl
     */
    public String getUrl() {
        return picUrl;
    }
}
