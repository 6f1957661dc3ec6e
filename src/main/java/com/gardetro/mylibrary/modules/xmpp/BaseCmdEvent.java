/*
 * Base for command events in the xmpp module: subclasses name their kind through getMsgType, and
 * getMsgContent passes the object itself to JsonUtil to get its JSON string.
 */
package com.gardetro.mylibrary.modules.xmpp;

import com.gardetro.mylibrary.util.JsonUtil;

public abstract class BaseCmdEvent {

    protected String handleId;

    protected String timeOut;

    /**
     * Starts at 0, so it is non-null until explicitly set to null.
     */
    protected Integer needResponse = 0;

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public Integer getNeedResponse() {
        return needResponse;
    }

    public void setNeedResponse(Integer needResponse) {
        this.needResponse = needResponse;
    }

    /**
     * 转json字符串
     *
     * @return String
     */
    public String getMsgContent() {
        return JsonUtil.toJson(this);
    }



    public abstract String getMsgType();

}
