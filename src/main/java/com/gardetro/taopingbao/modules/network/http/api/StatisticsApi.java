/*
 * Retrofit calls for the play-count statistics of placed schemes and orders, an agreement export,
 * the goods behind an order, and the list of placements being shown. All six methods are
 * form-encoded POSTs. getProgramPlayCount takes its fields from a map; the rest use named @Field
 * parameters.
 */
package com.gardetro.taopingbao.modules.network.http.api;

import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsDto1;
import com.gardetro.taopingbao.bean.goods.goodsnew.ThrowProgram;
import com.gardetro.taopingbao.bean.statistics.AgreementDetail;
import com.gardetro.taopingbao.bean.statistics.StatisticsData;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Field names are case-sensitive and sent as written. The two play-count calls send orderId, while
 * getOrderGoods sends orderID, and getAgreementDetail sends phoneId as phoneNumber. Long and
 * Integer arguments are written with toString, so an orderId of 15 becomes "15", and a null one
 * drops its field from the form.
 */
public interface StatisticsApi {

    /**
     * 订单投放播放次数统计
     *
     * @param params 请求参数
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmePlayStatisticsController/getProgrammePlayList")
    Observable<StatisticsData> getProgramPlayCount(@FieldMap Map<String, String> params);

    /**
     * 界面刷新获取播放统计次数
     *
     * @param programId 淘屏宝ID
     * @param orderId   订单ID
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmePlayStatisticsController/getTaoPingRefreshProgrammeStatisticsData")
    Observable<StatisticsData> getRefreshPlayCount(@Field("programmeid") Long programId, @Field("orderId") Long orderId);

    /**
     * 获取订单投放统计播放次数
     *
     * @param programId 淘屏宝ID
     * @param orderId   订单ID
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmePlayStatisticsController/getTaoPingProgrammePlayStatistics")
    Observable<StatisticsData> getPlayCountByProgramId(@Field("programmeid") Long programId, @Field("orderId") Long orderId);

    /**
     * 获取协议内容
     *
     * @param id      设备id
     * @param phoneId 手机号
     * @return
     */
    @FormUrlEncoded
    @POST("statistics/statisticsGroupController/exportContractMonitoringAgreement")
    Observable<AgreementDetail> getAgreementDetail(@Field("id") String id, @Field("phoneNumber") String phoneId);

    /**
     * 获取订单对应的投放商品(即获取地图类型)
     *
     * @param orderId
     * @return
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/getOrderGoodsList")
    Observable<List<GoodsDto1>> getOrderGoods(@Field("orderID") Long orderId);

    /**
     * 获取淘屏宝对应的投放列表
     *
     * @param pageIndex 第几页
     * @param pageSize  每页个数
     * @return
     */
    @FormUrlEncoded
    @POST("user/userController/listMonitoredshowing")
    Observable<List<ThrowProgram>> getThrowMaterials(@Field("pageIndex") Integer pageIndex, @Field("pageSize") Integer pageSize);

}
