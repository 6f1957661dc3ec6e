/*
 * Discount-activity message whose type is the fixed string "tp_discount" and whose preview is
 * null.
 */
package com.gardetro.taopingbao.bean.message.receive;

/**
 * 优惠活动消息
 */

public class MsgTPDiscount extends HMessageType {
    @Override
    public String getMessagePreview() {
        return null;
    }

    @Override
    public String getMessageType() {
        return "tp_discount";
    }
}
