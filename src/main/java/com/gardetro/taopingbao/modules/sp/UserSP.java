/*
 * Keeps the logged-in user's profile, credentials, counters, XMPP account, ad details and
 * first-run flags in a private SharedPreferences file, behind one lazily created instance. Writers
 * open a fresh editor, put values and commit synchronously. Readers fall back to fixed defaults:
 * null for strings, 0 for counts, "0.00" for the coin balance and true for the first-open and
 * guide flags. Login state is derived, not stored, because isLogin needs both a username and a
 * password. logout removes credentials and profile fields but keeps the id and username, while
 * setCleanConfig wipes the whole file.
 */
package com.gardetro.taopingbao.modules.sp;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gardetro.taopingbao.MyApplication;

public class  UserSP {
    private static UserSP mInstance;

    // 用户信息配置文件
    private String SP_NAME = "com.gardetro.taopingbao";
    private SharedPreferences sPreferences;
    /**
     * All writers share this field, but each reassigns it from edit() at its start, so one write
     * never commits another's changes.
     */
    private SharedPreferences.Editor editor;

    // 用户 id
    private String key_userid = "userid";
    // 用户名
    private String key_username = "username";
    //用户密码
    private String key_password = "password";
    //头像
    private String key_headPic = "headPic";
    //用户手机号
    private String key_phone = "phone";
    //用户昵称
    private String key_nickname = "nickname";
    //素材数量
    private String key_materialCount = "materialCount";
    //订单数量
    private String key_orderCount = "orderCount";
    //淘平币
    private String key_tpmoney = "tpmoney";
    //节目单产生的报表
    private String key_programStatisticsCount = "key_programStatisticsCount";

    // 保存用户的 xmpp 账号密码
    private String key_xmpp_username = "xmpp_username";
    private String key_xmpp_password = "xmpp_password";

    // 是否同意协议
    private String key_isAgree = "key_isagree";

    // 第一次打开应用
    private String key_isFirstOpen = "key_isFirstOpen";

    // 第一次进入引导页一
    private String key_isGuide1First = "key_isGuide1First";

    // 第一次进入引导页二
    private String key_isGuide2First = "key_isGuide2First";

    // 广告图地址
    private String key_adimgurl = "key_adimgurl";

    // 广告详情页地址
    private String key_addetailurl = "key_addetailurl";

    // 广告名字
    private String key_addname = "key_addname";

    private UserSP() {
        sPreferences = MyApplication.getContext().getSharedPreferences(
                SP_NAME, MyApplication.getContext().MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards. The preferences
     * file is opened once, in the constructor.
     */
    public static UserSP getInstance() {
        if (mInstance == null) {
            mInstance = new UserSP();
        }
        return mInstance;
    }

    // 保存用户信息
    public void saveUserInfo(String userid, String username, String nickname, String headPic) {
        // This overload writes only the id, username, nickname and head picture, leaving the
        // password, phone and counters as they were.
        editor = sPreferences.edit();
        editor.putString(key_userid, userid);
        editor.putString(key_username, username);
        editor.putString(key_nickname, nickname);
        editor.putString(key_headPic, headPic);
        editor.commit();
    }

    // 保存用户信息
    public void saveUserInfo(String userid, String username, String password,
                             String nickname, String headPic, String phone) {
        // Also stores the password and phone. After this call isLogin returns true whenever both
        // username and password are non-null.
        editor = sPreferences.edit();
        editor.putString(key_userid, userid);
        editor.putString(key_username, username);
        editor.putString(key_password, password);
        editor.putString(key_nickname, nickname);
        editor.putString(key_headPic, headPic);
        editor.putString(key_phone, phone);
        editor.commit();
    }

    // 保存用户信息
    public void saveUserInfo(String userid, String username, String nickname, String headPic, String phone, Integer materialCount, Integer orderCount, String tpmoney, Integer programStatisticsCount) {
        editor = sPreferences.edit();
        editor.putString(key_userid, userid);
        editor.putString(key_username, username);
        editor.putString(key_nickname, nickname);
        editor.putString(key_headPic, headPic);
        editor.putString(key_phone, phone);
        // Null counts are stored as 0 because putInt takes a primitive int. For example, a null
        // materialCount reads back as 0 from getMaterialCount. Unlike the previous overload, this
        // one leaves the stored password untouched.
        editor.putInt(key_materialCount, materialCount != null ? materialCount : 0);
        editor.putInt(key_orderCount, orderCount != null ? orderCount : 0);
        editor.putString(key_tpmoney, tpmoney);
        editor.putInt(key_programStatisticsCount, programStatisticsCount != null ? programStatisticsCount : 0);
        editor.commit();
    }

    // 保存 xmpp 登陆信息
    public void saveXmppInfo(String username, String password) {
        editor = sPreferences.edit();
        editor.putString(key_xmpp_username, username);
        editor.putString(key_xmpp_password, password);
        editor.commit();
    }

    /**
     * 保存广告信息
     */
    public void saveAdInfo(String adImgUrl, String adDetailUrl, String adname) {
        editor = sPreferences.edit();
        editor.putString(key_adimgurl, adImgUrl);
        editor.putString(key_addetailurl, adDetailUrl);
        editor.putString(key_addname, adname);
        editor.commit();
    }

    /**
     * 重置 sp 配置文件
     */
    public void setCleanConfig() {
        editor = sPreferences.edit();
        // clear() empties every key, including the first-open, guide and agreement flags.
        // Afterwards isFirstOpen and the guide getters return true again, and isAgreeSale returns
        // false.
        editor.clear();
        editor.commit();
    }

    /**
     * 修改昵称
     *
     * @param nickName
     */
    public void setNickName(String nickName) {
        editor = sPreferences.edit();
        editor.putString(key_nickname, nickName);
        editor.commit();
    }

    /**
     * 修改头像
     *
     * @param headPic
     */
    public void setHeadPic(String headPic) {
        editor = sPreferences.edit();
        editor.putString(key_headPic, headPic);
        editor.commit();
    }

    /**
     * 修改素材数量
     *
     * @param materialCount
     */
    public void setMaterialCount(Integer materialCount) {
        editor = sPreferences.edit();
        // A null count is saved as 0.
        editor.putInt(key_materialCount, materialCount != null ? materialCount : 0);
        editor.commit();
    }

    /**
     * 修改平币数量
     *
     * @param tpMoney
     */
    public void setTPMoney(String tpMoney) {
        editor = sPreferences.edit();
        editor.putString(key_tpmoney, tpMoney);
        editor.commit();
    }

    /**
     * 是否同意免责协议
     *
     * @param isAgree
     */
    public void setIsAgree(boolean isAgree) {
        editor = sPreferences.edit();
        editor.putBoolean(key_isAgree, isAgree);
        editor.commit();
    }

    public void setIsFirstOpen(boolean isFirstOpen) {
        editor = sPreferences.edit();
        editor.putBoolean(key_isFirstOpen, isFirstOpen);
        editor.commit();
    }

    public void setIsGuide1First(boolean isGuide1First) {
        editor = sPreferences.edit();
        editor.putBoolean(key_isGuide1First, isGuide1First);
        editor.commit();
    }

    public void setIsGuide2First(boolean isGuide2First) {
        editor = sPreferences.edit();
        editor.putBoolean(key_isGuide2First, isGuide2First);
        editor.commit();
    }

    /**
     * 获取用户 id
     */
    public String getUserId() {
        return sPreferences.getString(key_userid, null);
    }

    /**
     * 获取用户名
     */
    public String getUserName() {
        return sPreferences.getString(key_username, null);
    }

    public String getNickName() {
        return sPreferences.getString(key_nickname, null);
    }

    public String getHeadPic() {
        return sPreferences.getString(key_headPic, null);
    }

    public String getPhone() {
        return sPreferences.getString(key_phone, null);
    }

    public Integer getMaterialCount() {
        return sPreferences.getInt(key_materialCount, 0);
    }

    public Integer getOrderCount() {
        return sPreferences.getInt(key_orderCount, 0);
    }

    public String getTPMoney() {
        // Falls back to "0.00" when nothing is stored, including after logout, which removes the
        // key by putting null.
        return sPreferences.getString(key_tpmoney, "0.00");
    }

    public String getPassword() {
        return sPreferences.getString(key_password, null);
    }

    public Integer getProgramStatisticsCount() {
        return sPreferences.getInt(key_programStatisticsCount, 0);
    }

    // 获取保存的登陆 xmpp 用户名
    public String getXmppUsername() {
        return sPreferences.getString(key_xmpp_username, null);
    }

    // 获取保存的登陆 xmpp 密码
    public String getXmppPassword() {
        return sPreferences.getString(key_xmpp_password, null);
    }

    // 是否同意免责协议
    public Boolean isAgreeSale() {
        return sPreferences.getBoolean(key_isAgree, false);
    }

    public Boolean isFirstOpen() {
        // Defaults to true, so a fresh install counts as a first open until setIsFirstOpen(false)
        // is written.
        return sPreferences.getBoolean(key_isFirstOpen, true);
    }

    public Boolean isGuide1First() {
        return sPreferences.getBoolean(key_isGuide1First, true);
    }

    public Boolean isGuide2First() {
        return sPreferences.getBoolean(key_isGuide2First, true);
    }

    // 获取广告图地址
    public String getAdImgUrl() {
        return sPreferences.getString(key_adimgurl, null);
    }

    // 获取广告详情页地址
    public String getAdDetailUrl() {
        return sPreferences.getString(key_addetailurl, null);
    }

    // 获取广告名称
    public String getAdName() {
        return sPreferences.getString(key_addname, null);
    }

    public String showName() {
        // Prefers the nickname when it is non-empty. For example, a nickname of "" or null with
        // username "abc" gives "abc". Each branch reads the preferences again.
        return !TextUtils.isEmpty(getNickName()) ? getNickName()
                : getUserName();
    }

    public boolean isLogin() {
        // Only checks that both values are stored locally. After logout the password is removed,
        // so this returns false even though the username remains.
        return getUserName() != null && getPassword() != null;
    }
    //退出登陆清除之前存的东西
    public void logout(){
        editor = sPreferences.edit();
        // Putting null into a SharedPreferences editor removes the key, so the getters return
        // their defaults afterwards.
        editor.putString(key_password, null);
        editor.putString(key_headPic, null);
        editor.putString(key_nickname, null);
        editor.putString(key_phone, null);
        editor.putString(key_xmpp_username, null);
        editor.putString(key_xmpp_password, null);
        // Counts are reset to 0 here. orderCount, the user id, the username, the ad info and the
        // first-run and agreement flags are left untouched.
        editor.putInt(key_materialCount, 0);
        editor.putString(key_tpmoney, null);
        editor.putInt(key_programStatisticsCount, 0);
        editor.commit();
    }
}
