/*
 * Order-change message whose type is the fixed string "tp_order" and whose preview is null.
 */
package com.gardetro.taopingbao.bean.message.receive;

/**
 * 广告状态等变更消息
 */

public class MsgTPOrder extends HMessageType {
    @Override
    public String getMessagePreview() {
        return null;
    }

    @Override
    public String getMessageType() {
        return "tp_order";
    }
}
