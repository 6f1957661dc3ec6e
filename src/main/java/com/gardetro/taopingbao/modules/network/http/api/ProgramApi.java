/*
 * Retrofit calls that save, release, publish and delete screen schemes, list the users under a
 * device manager, check balance and coupons for a placement, validate a scheme name and zip a
 * scheme. Seven of the twelve methods take an untyped @FieldMap whose entries become form fields,
 * so only the caller and the server fix which keys are expected. getMoneyInfo alone has no
 * arguments and is a plain POST with an empty body.
 */
package com.gardetro.taopingbao.modules.network.http.api;

import com.gardetro.taopingbao.bean.BaseResponse;
import com.gardetro.taopingbao.bean.goods.ThrowCheck;
import com.gardetro.taopingbao.bean.program.ProgramData;
import com.gardetro.taopingbao.bean.program.ProgramSaveResponse;
import com.gardetro.taopingbao.bean.user.User;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * releaseMaterial and releaseMaterialByDays post to the same path but declare different result
 * types, so the same reply is bound to ProgramSaveResponse or to BaseResponse depending on which
 * method is called. checkBalance repeats goodsIdList once per element: [3, 5] posts
 * goodsIdList=3&goodsIdList=5, and null elements are skipped. areaType is a Byte and goes out as
 * its decimal text, and a userCouponID of -1 is sent as "-1".
 */
public interface ProgramApi {
    @FormUrlEncoded
    @POST("programme/programmeController/saveTaoPingProgramme")
    Observable<ProgramSaveResponse> saveProgram(@FieldMap Map<String, String> params);

    /**
     * 地图上选点保存方案
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmeController/releaseTaoPingProgram")
    Observable<ProgramSaveResponse> releaseProgram(@FieldMap Map<String, String> params);

    /**
     * 发布素材
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmeController/releaseMaterial")
    Observable<ProgramSaveResponse>releaseMaterial(@FieldMap Map<String, String> params);
    /**
     * 发布素材 V2
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmeController/releaseMaterialV2")
    Observable<BaseResponse>releaseMaterial2(@FieldMap Map<String, String> params);
    /**
     * 发布素材 V3
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmeController/releaseMaterialV3")
    Observable<BaseResponse>releaseMaterial3(@FieldMap Map<String, String> params);
    /**
     * 按天分包
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmeController/releaseMaterial")
    Observable<BaseResponse>releaseMaterialByDays(@FieldMap Map<String, String> params);

    /**
     * 删除同屏方案
     *
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmeController/delByProgrammeid")
    Observable<ProgramSaveResponse> delProgram(@FieldMap Map<String, String> params);

    /**
     * 根据设备管理员id获取用户列表
     */
    @FormUrlEncoded
    @POST("device/deviceController/findUserListByDeviceManagerid")
    Observable<List<User>> getDeviceUserList(@Field("userid") String userId);

    /**
     * 检查余额，返回余额，卷列表、及使用卷最大使用金额
     *
     * @param startDate    起步日期
     * @param endDate      末端日期
     * @param goodsIdList  产品列表
     * @param areaType     产品区域
     * @param userCouponID 优惠券ID 没有则传-1
     */
    @FormUrlEncoded
    @POST("programme/programmeController/checkBalance")
    Observable<ThrowCheck> checkBalance(@Field("startDate") String startDate, @Field("endDate") String endDate,
                                        @Field("goodsIdList") List<Long> goodsIdList,
                                        @Field("areaType") Byte areaType,
                                        @Field("userCouponID") Long userCouponID);

    /**
     * 获取投放信息(包括余额(金额),优惠卷(列表)等
     */
    @POST("taoping/taopingController/getMoneyInfo")
    Observable<ThrowCheck> getMoneyInfo();

    /**
     * 验证方案名称是否重复
     * @param programmename 淘屏宝名称
     */
    @FormUrlEncoded
    @POST("programme/programmeController/validateProgrammeNameUniqueReturnData")
    Observable<ProgramData> validateProgramName(@Field("programmename") String programmename, @Field("userid") String userid);

    /**
     * xml方案转成zip
     *
     * @param programmeid
     * @return
     */
    @FormUrlEncoded
    @POST("userpreviewmaterial/userPreviewMaterialController/zip")
    Observable<String> zipMaterial(@Field("programmeid") String programmeid);

}
