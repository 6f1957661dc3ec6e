package com.gardetro.taopingbao.modules.network.http.api;

import com.gardetro.taopingbao.bean.tpshop.TPShop;
import com.gardetro.taopingbao.bean.tpshop.TPShopCardCheckRecordDto;
import com.gardetro.taopingbao.bean.tpshop.TPShopCheckResultDto;
import com.gardetro.taopingbao.bean.tpshop.TPShopDetail;
import com.gardetro.taopingbao.bean.tpshop.TPShopHongBaoDto;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Function:淘坪店铺 Api接口
 *
 */
public interface TPShopApi {
    // 获取淘坪店铺列表
    @POST("taoping/taopingBusinessController/getTaopingBusinessList")
    Observable<List<TPShop>> getTPShops();

    // 获取淘坪店铺详情
    @FormUrlEncoded
    @POST("taoping/taopingBusinessController/getBusinessInfo")
    Observable<TPShopDetail> getTPShopInfo(
            @Field(value = "id") Long id);

    // 获取淘坪店铺红包信息
    @FormUrlEncoded
    @POST("taoping/taopingBusinessController/getBusinessRedPacketsList")
    Observable<TPShopHongBaoDto> getTPShopHongBaoInfo(
            @Field(value = "businessID") Long businessID);

    // 开启淘坪店铺红包
    @FormUrlEncoded
    @POST("taoping/taopingBusinessController/saveBusinessRedPackets")
    Observable<Object> openTPShopHongBao(
            @Field(value = "businessID") Long businessID,
            @Field(value = "totalNumber") Integer totalNumber,
            @Field(value = "singleMoney") Float singleMoney,
            @Field(value = "totalMoney") Float totalMoney,
            @Field(value = "startDate") String startDate,
            @Field(value = "endDate") String endDate,
            @Field(value = "remark") String remark);

    // 关闭淘坪店铺红包
    @FormUrlEncoded
    @POST("taoping/taopingBusinessController/closeBusinessRedPackets")
    Observable<Object> closeTPShopHongBao(
            @Field(value = "redPacketsID") Long redPacketsID);

    // 淘坪店铺卡券核验
    @FormUrlEncoded
    @POST("taoping/taopingBusinessController/businessVerification")
    Observable<TPShopCheckResultDto> tpCardCheck(
            @Field(value = "businessID") Long businessID,
            @Field(value = "qrCodeContent") String qrCodeContent);

    // 淘坪店铺卡券核验记录
    @FormUrlEncoded
    @POST("taoping/taopingBusinessController/getBusinessCardVerificationList")
    Observable<TPShopCardCheckRecordDto> getTPCardCheckRecords(
            @Field(value = "businessID") Long businessID);
}
