/*
 * Groups a message-center category's display title, icon resource id and the message-type strings
 * it covers, all fixed at construction, with getters for the title and icon.
 */
package com.gardetro.taopingbao.modules.message;

/**
 * 消息中心分类：标题、图标及包含的消息类型
 */
public class MessTitleIcon {
    private String title;
    private int iconResId;
    private String[] msgTypes;

    public MessTitleIcon(String title, int iconResId, String[] msgTypes) {
        this.title = title;
        this.iconResId = iconResId;
        this.msgTypes = msgTypes;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }
}
