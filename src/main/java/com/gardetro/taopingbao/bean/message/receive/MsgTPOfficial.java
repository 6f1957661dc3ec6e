/*
 * Official message whose type is the fixed string "tp_official" and whose preview is null.
 */
package com.gardetro.taopingbao.bean.message.receive;

/**
 * 官方消息
 */

public class MsgTPOfficial extends HMessageType {
    @Override
    public String getMessagePreview() {
        return null;
    }

    @Override
    public String getMessageType() {
        return "tp_official";
    }
}
