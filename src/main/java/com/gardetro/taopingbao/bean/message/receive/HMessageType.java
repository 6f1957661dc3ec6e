/*
 * Abstract base for received message contents. It holds the wrapped HMessage and a view string,
 * and answers the inherited getMsgType and the notification text by calling the subclass's
 * getMessageType and getMessagePreview.
 */
package com.gardetro.taopingbao.bean.message.receive;

import com.gardetro.mylibrary.modules.xmpp.BaseCmdEvent;
import com.gardetro.taopingbao.bean.message.HMessage;

/**
 * 消息内容接收基类
 */

public abstract class HMessageType extends BaseCmdEvent{
    protected HMessage hMessage;
    protected String viewData;

    public HMessage gethMessage() {
        return hMessage;
    }

    /**
     * Returns this so the setter can be chained, as in new X().sethMessage(m).
     */
    public HMessageType sethMessage(HMessage hMessage) {
        this.hMessage = hMessage;
        return this;
    }

    public String getViewData() {
        return viewData;
    }

    public void setViewData(String viewData) {
        this.viewData = viewData;
    }

    /**
     * 获得消息预览
     * @return
     */
    public abstract String getMessagePreview();

    /**
     * 获得消息内容的type
     * @return
     */
    public abstract String getMessageType();

    /**
     * By default the notification text is the preview; subclasses may override this to show
     * something else in notifications.
     */
    protected String getNotifyContent() {
        return getMessagePreview();
    }

    public String getMsgNotifyCon() {
        return getNotifyContent();
    }

    @Override
    public String getMsgType() {
        return getMessageType();
    }
}
