/*
 * Plain holder for seven on/off chat room options, with a getter and setter for each and a factory
 * that builds a preset combination.
 */
package com.gardetro.mylibrary.modules.xmpp;

public class RoomConfiguration {

    /**
     * A new instance has every option false, Java's boolean default; only getDefault sets a
     * different mix.
     */
    private boolean isPersistentRoom; // 房间是否永久存在 true 永久 false 否
    private boolean isMemberOnly; // 房间是否只有组员可以进入 true 只有组员 false 否
    private boolean isAllowInvites; // 所有人都可以邀请 true 所有人 false 否
    private boolean enableLogging; // 启用房间记录 true 启用 false 否
    private boolean reservedNick; // 强制注册昵称 true 是 false 否
    private boolean canChangeNick; // 修改昵称 true 是 false 否
    private boolean registration; // 允许注册并查询注册信息 true 是 false 否

    public boolean isPersistentRoom() {
        return isPersistentRoom;
    }

    /**
     * The first three flags use a setIs prefix on setters but a plain is prefix on getters, so
     * both names must be kept in step when renaming.
     */
    public void setIsPersistentRoom(boolean persistentRoom) {
        isPersistentRoom = persistentRoom;
    }

    public boolean isMemberOnly() {
        return isMemberOnly;
    }

    public void setIsMemberOnly(boolean memberOnly) {
        isMemberOnly = memberOnly;
    }

    public boolean isAllowInvites() {
        return isAllowInvites;
    }

    public void setIsAllowInvites(boolean allowInvites) {
        isAllowInvites = allowInvites;
    }

    public boolean isEnableLogging() {
        return enableLogging;
    }

    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }

    public boolean isReservedNick() {
        return reservedNick;
    }

    public void setReservedNick(boolean reservedNick) {
        this.reservedNick = reservedNick;
    }

    public boolean isCanChangeNick() {
        return canChangeNick;
    }

    public void setCanChangeNick(boolean canChangeNick) {
        this.canChangeNick = canChangeNick;
    }

    public boolean isRegistration() {
        return registration;
    }

    public void setRegistration(boolean registration) {
        this.registration = registration;
    }

    /**
     * Returns a fresh instance on each call: persistent, open to non-members, invites allowed,
     * logging on, nicknames reserved and unchangeable, registration off.
     */
    public static RoomConfiguration getDefault() {
        RoomConfiguration configuration = new RoomConfiguration();
        configuration.setIsPersistentRoom(true);
        configuration.setIsMemberOnly(false);
        configuration.setIsAllowInvites(true);
        configuration.setEnableLogging(true);
        // Reserved nicknames are paired with nickname changes turned off.
        configuration.setReservedNick(true);
        configuration.setCanChangeNick(false);
        configuration.setRegistration(false);
        return configuration;
    }
}
