/*
 * Mutable holder that ties a message type string to a position, a class and a view type, all set
 * in the constructor and exposed through plain getters and setters.
 */
package com.gardetro.taopingbao.modules.message;

public class MsgTypeModel {
    private String msgType;
    /**
     * XmppMsgController sends this as the category screen's "type" extra and, plus one, uses it as
     * the notification id.
     */
    private int position;
    private Class msgClass;
    private int viewType;


    public MsgTypeModel(String msgType, int position, Class msgClass, int viewType) {
        this.msgType = msgType;
        this.position = position;
        this.msgClass = msgClass;
        this.viewType = viewType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Class getMsgClass() {
        return msgClass;
    }

    public void setMsgClass(Class msgClass) {
        this.msgClass = msgClass;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
