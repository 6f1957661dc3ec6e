/*
 * Message content whose preview and type are the wrapped HMessage's content and type fields, so
 * hMessage must be set, by constructor or sethMessage, before either is read.
 */
package com.gardetro.taopingbao.bean.message.receive;

import com.gardetro.taopingbao.bean.message.HMessage;

/**
 * 直接就是String类型的内容
 */
public class MsgBaseString extends HMessageType{

    public MsgBaseString() {}

    public MsgBaseString(HMessage hMessage) {
        this.hMessage = hMessage;
    }

    @Override
    public String getMessagePreview() {
        return hMessage.getMsgcontent();
    }

    @Override
    public String getMessageType() {
        return hMessage.getMsgtype();
    }
}
