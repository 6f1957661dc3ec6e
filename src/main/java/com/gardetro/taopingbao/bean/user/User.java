/*
 * Describes a user account, including the xmpp account and password, and lets it pass between
 * components as a Parcelable. The Parcel constructor is protected so a subclass can reuse it, and
 * it reads exactly the seven fields that writeToParcel writes, in the same order. The id goes
 * through writeValue/readValue, so a null id survives a round trip. showName picks the display
 * name.
 */
package com.gardetro.taopingbao.bean.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 用户
 */
public class User implements Parcelable {
    private Long id;
    private String userid;//xmpp账号
    private String username;//用户名（手机号）
    private String password;//xmpp密码
    private String nickname;
    private String headimgurl;
    private String phone;

    public User() {
    }

    /**
     * 读取顺序必须与writeToParcel一致；子类UserTP只读取这些字段
     */
    protected User(Parcel in) {
        // Reads a boxed Long, so an account without an id comes back as null rather than 0.
        id = (Long) in.readValue(Long.class.getClassLoader());
        userid = in.readString();
        username = in.readString();
        password = in.readString();
        nickname = in.readString();
        headimgurl = in.readString();
        phone = in.readString();
    }

    public Long getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * 有昵称时显示昵称，否则显示用户名
     */
    public String showName() {
        return !TextUtils.isEmpty(nickname) ? nickname : username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong because id may be null.
        dest.writeValue(id);
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(nickname);
        dest.writeString(headimgurl);
        dest.writeString(phone);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a User from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
