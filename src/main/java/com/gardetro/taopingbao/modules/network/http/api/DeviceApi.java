/*
 * Retrofit service for device lists, device online state, system and app upgrade checks, and the
 * devices in a group. Every method is a form-encoded POST. The @Field names go on the wire, not
 * the Java parameter names, so getOtas sends its type argument as productName. Paths resolve
 * against the base URL of whichever Retrofit creates the proxy.
 */
package com.gardetro.taopingbao.modules.network.http.api;

import com.gardetro.taopingbao.bean.device.DeviceDetail;
import com.gardetro.taopingbao.bean.device.DeviceDto;
import com.gardetro.taopingbao.bean.dto.DeviceOnineDto;
import com.gardetro.taopingbao.bean.upgrade.TPSystemBean;
import com.gardetro.taopingbao.bean.upgrade.UpgradeBean;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface DeviceApi {
    /**
     * 我的设备
     *
     * @param userid 用户id
     * @return
     */
    @FormUrlEncoded
    @POST("device/deviceController/findDeviceList")
    Observable<List<DeviceDto>> getMyDeviceList(@Field("userid") String userid, @Field("returnField") String returnField);

    /**
     * 检测用户设备状态是否有在线
     *
     * @param userid 用户id
     * @return
     */
    @FormUrlEncoded
    @POST("device/deviceController/findUserDeviceState")
    Observable<DeviceOnineDto> checkDeviceState(@Field("userid") String userid);

    /**
     * 判断系统版本升级
     *
     * @param currentVersion
     * @return
     */
    @FormUrlEncoded
    @POST("oat/OatController/findNewOat")
    Observable<TPSystemBean> getOtas(@Field("productName") String type,@Field("hardVersion") String currentVersion);

    /**
     * 判断app版本升级
     *
     * @param versioncode
     * @return
     */
    @FormUrlEncoded
    @POST("authorizationCodeShop/authorizationCodeShopController/findSoftVersion")
    Observable<List<UpgradeBean>> upgrade(@Field("type") String type,@Field("versioncode") String versioncode,@Field("isNewest") String isNewest,@Field("versiontype") String versiontype);

    /**
     * 分组下的设备列表
     */

    @FormUrlEncoded
    @POST("organizationGroup/organizationGroupController/getAllDeviceByGroupId")
    Observable<List<DeviceDetail>> getAllDeviceOfGroup(
            @Field("groupid") Long groupID,
            @Field("pageIndex") Integer pageIndex,
            @Field("pageSize") Integer pageSize
    );
}
