/*
 * One row of the invite-reward list: the invited friend's avatar, nickname and phone number, and
 * the coins granted. money is boxed and may be null.
 */
package com.gardetro.taopingbao.bean.money;

/**
 * 邀请好友获得的赠送记录
 */
public class InviteGive {
    private String pictureURL;//好友头像
    private String nickName;
    private String phoneNumber;
    private Float money;//赠送淘币

    public String getPictureURL() {
        return pictureURL;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Float getMoney() {
        return money;
    }
}
