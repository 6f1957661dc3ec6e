/*
 * Groups message-type string constants in nested classes; only MSG_D defines any, and
 * XmppMsgController matches incoming message types against them.
 */
package com.gardetro.taopingbao.modules.message;

public class MessageType {
    public static class MSG_D{
        public static final String TP_OFFICIAL = "tp_official";
        public static final String TP_ORDER = "tp_order";
        public static final String TP_DISCOUNT = "tp_discount";
    }

    public static class MSG_RESP{
    }

    public static class MSG_ORDER{
    }
}
