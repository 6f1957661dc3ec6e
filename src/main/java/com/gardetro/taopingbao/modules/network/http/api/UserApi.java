/*
 * Declares the Retrofit endpoints for the user side of the app. These cover login and SMS-checked
 * registration, profile and password changes, ads, invitations, coin history, the pay password and
 * XMPP account setup. Each method maps to one POST path, relative to the base URL of the Retrofit
 * instance that builds it. Each returns an RxJava 1 Observable that emits the converted response
 * body. Methods marked @FormUrlEncoded send their @Field arguments as form fields, and the others
 * send no parameters. verifySMS, reg and modifyPsd each carry a task id, which modifyPsd sends
 * under the field name "key".
 */
package com.gardetro.taopingbao.modules.network.http.api;

import com.gardetro.taopingbao.bean.app.AppAD;
import com.gardetro.taopingbao.bean.money.InviteGive;
import com.gardetro.taopingbao.bean.money.TaoMoney;
import com.gardetro.taopingbao.bean.user.InviteInfo;
import com.gardetro.taopingbao.bean.user.User;
import com.gardetro.taopingbao.bean.user.UserTP;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Function:用户模块 Api接口
 *
 */
public interface UserApi {

    // 获取用户信息
    @POST("user/userController/selectUserInfo")
    Observable<UserTP> getTPUserInfo();

    /**
     * 登录接口
     *
     * @param userName 用户名
     * @param password 密码
     * @return 用户信息
     */
    @FormUrlEncoded
    @POST("user/userController/loginNew")
    Observable<Object> login(@Field(value = "userName") String userName,
                             @Field(value = "password") String password,
                             @Field(value = "mac") String mac);

    /**
     * 读取淘坪币
     *
     * @return 用户信息
     */
    @POST("user/userController/selectUserNew")
    Observable<User> getUserInfo();

    // 拉取个人中心导航页信息
    @POST("user/userController/selectUserExtends")
    Observable<User> getNavInfo();

    // 发送验证码
    @FormUrlEncoded
    @POST("user/userController/sendSMS")
    Observable<String> sendSMS(@Field(value = "userMobilePhone") String phone);

    // 校验验证码
    @FormUrlEncoded
    @POST("user/userController/verifySMS")
    Observable<String> verifySMS(@Field(value = "userMobilePhone") String phone,
                                 @Field(value = "verificationCode") String code,
                                 @Field(value = "taskId") String taskId);

    /**
     * 注册
     *
     * @param userPhone 手机号（必填）
     * @param userPsd   登录密码
     * @param taskId    短信任务ID
     */
    @FormUrlEncoded
    @POST("user/userController/regMobileUser")
    Observable<Object> reg(@Field(value = "userMobilePhone") String userPhone,
                           @Field(value = "password") String userPsd,
                           @Field(value = "taskId") String taskId);

    // 上传头像
    @FormUrlEncoded
    @POST("user/userController/updatePicByUserId")
    Observable<String> updateHeadImg(@Field(value = "url") String url);

    //修改用户信息
    @FormUrlEncoded
    @POST("user/userController/updateUser")
    Observable<String> updateUser(@FieldMap Map<String, String> params);

    // 修改密码
    @FormUrlEncoded
    @POST("user/userController/setPassword")
    Observable<Object> modifyPsd(@Field(value = "userMobilePhone") String userPhone,
                                 @Field(value = "password") String newPsd,
                                 @Field(value = "key") String taskId);

    // 获取广告信息
    @FormUrlEncoded
    @POST("advertising/advertisingController/find")
    Observable<AppAD> getAD(@Field(value = "type") Integer type);

    //用户登出
    @POST("user/userController/logout")
    Observable<String> logout();

    // 获取邀请好友信息
    @POST("taoping/taopingController/getInvitationInfo")
    Observable<InviteInfo> getInviteInfo();

    @POST("taoping/taopingController/listInvitationGive")
    Observable<List<InviteGive>> getInviteGiveList();

    // 获取淘币交易明细
    @FormUrlEncoded
    @POST("user/userController/getTaobiDealDetail")
    Observable<List<TaoMoney>> getTaoMoney(@Field(value = "pageIndex") Integer pageIndex,
                                           @Field(value = "pageSize") Integer pageSize);

    /**
     * Sends the new pay password as the single form field payPassword to the user controller. The
     * response is typed as Object, so callers get no structured result.
     */
    @FormUrlEncoded
    @POST("user/userController/setPayPassword")
    Observable<Object> setPayPassword(
            @Field(value = "payPassword") String payPassword);

    /**
     * Posts to the taoping controller rather than the user controller, using the same payPassword
     * field name as setPayPassword. The result is likewise an untyped Object.
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/clearPayPassword")
    Observable<Object> clearPayPassword(
            @Field(value = "payPassword") String payPassword);

    // 获取淘坪充值活动信息
    @POST("taoping/taopingController/getTopupActivity")
    Observable<String> getTPHuodong();

    // 注册 xmpp 账号
    @POST("user/userController/xmppReg")
    Observable<User> xmppReg();
}
