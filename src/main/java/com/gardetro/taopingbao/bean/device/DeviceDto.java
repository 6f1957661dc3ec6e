/*
 * Models one entry of a device list that is either a single device or a group of devices, adding
 * display, selection and identity logic on top of DeviceDetail. A group entry holds its member
 * devices in a child list filled by setDevices or addDevice. showUserName and showDeviceName each
 * pick the first usable label from a fixed fallback order. getRealId prefers the device id over
 * the inherited id, and equals compares entries by keys that depend on type and groupmanagertype.
 */
package com.gardetro.taopingbao.bean.device;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DeviceDto extends DeviceDetail {
    //设备logo
    private String url;
    //--------------------------群组属性
    public static final int DEVICE_TYPE_ITEM = 1;
    /**
     * Together with DEVICE_TYPE_ITEM these are the values of the type field, though equals
     * compares type against the literals 1 and 2 rather than these constants.
     */
    public static final int DEVICE_TYPE_GROUP = 2;

    //橱窗号
    private Short windowid;

    private String windowName;

    private Short groupmanagertype;

    /**
     * Writes the name field declared in this class, which showDeviceName tries before the
     * inherited device name.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Short getGroupmanagertype() {
        return groupmanagertype;
    }

    public void setGroupmanagertype(Short groupmanagertype) {
        this.groupmanagertype = groupmanagertype;
    }

    /**
     * Reads the same flag as getIsChecked; both return the local selection state.
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * 添加 0活动播放节目id
     */
    private Long orderid;

    public Long getOrderid() {
        return orderid;
    }

    public void setOrderid(Long orderid) {
        this.orderid = orderid;
    }

    private Long allowvideo;


    public Long getAllowvideo() {
        return allowvideo;
    }

    public void setAllowvideo(Long allowvideo) {
        this.allowvideo = allowvideo;
    }

    /**
     * 回显个人播放规则id
     */
    private Long playruleid;

    public Long getPlayruleid() {
        return playruleid;
    }

    public void setPlayruleid(Long playruleid) {
        this.playruleid = playruleid;
    }

    /**
     * 授权设备或用户设备关系id
     */
    private Long grantid;

    public Long getGrantid() {
        return grantid;
    }

    public void setGrantid(Long grantid) {
        this.grantid = grantid;
    }

    //直接显示群组的实际名称
    private String name;


    //----------------------群组
    //屏幕id
    private Long screenid;

    public Long getScreenid() {
        return screenid;
    }

    public void setScreenid(Long screenid) {
        this.screenid = screenid;
    }

    //橱窗号
    public Short getWindowid() {
        return windowid;
    }

    public void setWindowid(Short windowid) {
        this.windowid = windowid;
    }

    // type 1 个人设备 2 群组
    // groupmanagertype 0没有管理权限 1只有管理设备的权限 2只有管理用户的权限 3既有管理设备权限也有管理用户权限
    private Short type;

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    private String companyname;



    //--------------------------用户
    //头像
    private String headimgurl;

    //用户名
    private String username;

    //昵称
    private String nickname;

    //备注名
    private String remark;

    private String header;
    private Integer devicenumber;//设备数量

    private String isnotexistorder;

    private Integer onlinestate;

    private String offlinetime;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setDevices(List<DeviceDto> devices) {
        this.devices = devices;
    }

    public List<DeviceDto> getDevices() {
        return devices;
    }

    //群组下的设备
    private List<DeviceDto> devices;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public Integer getDevicenumber() {
        return devicenumber;
    }

    public void setDevicenumber(Integer devicenumber) {
        this.devicenumber = devicenumber;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIsnotexistorder() {
        return isnotexistorder;
    }

    public void setIsnotexistorder(String isnotexistorder) {
        this.isnotexistorder = isnotexistorder;
    }

    public String getWindowName() {
        return windowName;
    }

    public void setWindowName(String windowName) {
        this.windowName = windowName;
    }

    public Integer getOnlinestate() {
        return onlinestate;
    }

    public void setOnlinestate(Integer onlinestate) {
        this.onlinestate = onlinestate;
    }

    public String getOfflinetime() {
        return offlinetime;
    }

    public void setOfflinetime(String offlinetime) {
        this.offlinetime = offlinetime;
    }

    //------------native   属性
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Local selection flag, false until setIsChecked changes it; no other method here writes it.
     */
    private boolean isChecked = false;


    /**
     * Creates the list on first use, so adding to an entry whose devices were never set, or were
     * set to null, still works; duplicates are not filtered.
     */
    public void addDevice(DeviceDto d) {
        if (null == devices)
            devices = new ArrayList<>();
        devices.add(d);
    }

    /**
     * Returns the remark whenever it is non-null, even if empty; otherwise the nickname when it is
     * non-empty and not the placeholder "无昵称"; otherwise the username, which may be null. Example:
     * remark null, nickname "无昵称", username "u1" gives "u1".
     */
    public String showUserName() {
        if (null != remark) {
            return remark;
        }
        if (!TextUtils.isEmpty(nickname) && !"无昵称".equals(nickname)) {
            return nickname;
        }
        return username;
    }

    /**
     * Falls back from the name set on this class, to the inherited device name, to windowName.
     * Only null skips a step, so an empty name is returned as is, and the result is null when all
     * three are null.
     */
    public String showDeviceName() {
        if (null != name) {
            return name;
        }
        if (getDevicename() != null) {
            return getDevicename();
        }
        return windowName;
    }

    /**
     * Uses the inherited device id when present, otherwise the inherited id; equals compares
     * single devices by this value.
     */
    public Long getRealId() {
        if (getDeviceid() != null)
            return getDeviceid();
        return getId();
    }

    /**
     * Only an onlinestate of 0 counts as online; null or any other value gives false.
     */
    public boolean isOnLine() {
        return onlinestate != null && onlinestate == 0 ? true : false;
    }

    /**
     * id 和 type
     *
     * @param o
     * @return
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DeviceDto device = (DeviceDto) o;

        // A null type is treated as a single device, and that default is written back into both
        // objects, so calling equals changes their type field.
        if (type == null) {
            type = Short.valueOf("1");
        }
        if (device.type == null) {
            device.type = Short.valueOf("1");
        }
        // Two single devices match on getRealId; both must yield a non-null id since the values
        // are unboxed.
        if (1 == type && 1 == device.type) {
            return getRealId().longValue() == device.getRealId().longValue();
        } else {
            if (2 == type && 2 == device.type) {
                // Two groups are matched according to the other entry's groupmanagertype, which
                // must be non-null. A value of 0 compares group ids, and 1 or 3 compares the text
                // of type and manager id joined, e.g. 3 and 42 give "342". Any other value
                // compares manager ids.
                if (device.groupmanagertype == 0) {//group id相等等同
                    return getId().longValue() == device.getId().longValue();
                } else if (1 == device.groupmanagertype || 3 == device.groupmanagertype) {
                    return ("" + this.groupmanagertype + this.getManagerid()).equals("" + device.groupmanagertype + device.getManagerid());
                }

                return getManagerid().longValue() == device.getManagerid().longValue();
            }
        }
        // Entries of different types, or with a type other than 1 or 2, never match.
        return false;
    }

    /**
     * Delegates to the superclass clone and adds no copying of its own, so the devices list is not
     * duplicated here.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
