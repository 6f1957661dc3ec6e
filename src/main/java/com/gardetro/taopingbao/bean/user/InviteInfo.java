/*
 * Holds the coin reward for inviting a friend and the link to share. Both fields are read-only.
 */
package com.gardetro.taopingbao.bean.user;

/**
 * 邀请好友信息
 */
public class InviteInfo {
    private Float money;//邀请赠送淘币
    private String url;//邀请链接

    public Float getMoney() {
        return money;
    }

    public String getUrl() {
        return url;
    }
}
