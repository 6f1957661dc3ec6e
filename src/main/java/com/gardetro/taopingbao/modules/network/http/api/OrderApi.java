/*
 * Retrofit calls for order history and detail, creating payment orders, settling a goods order
 * against a scheme, and reading an order's play scheme. All six methods are form-encoded POSTs,
 * and their numeric arguments are written with toString.
 */
package com.gardetro.taopingbao.modules.network.http.api;

import com.gardetro.taopingbao.bean.order.Order;
import com.gardetro.taopingbao.bean.order.OrderDetail;
import com.gardetro.taopingbao.bean.program.ProgramData;
import com.gardetro.taopingbao.bean.program.ProgramSaveResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * createPayOrderV2 posts to generateOrderV2 with one extra type field; both pay-order calls bind
 * the reply to a string-to-string map. Because money is a Float, 12.5f is sent as "12.5", while
 * 1.0E7f and above are written in exponent form, such as "1.0E7". A null argument, for example a
 * null ip, is left out of the form. orderPay sends its ids under the lowercase names goodsid,
 * orderid and usermaterialid.
 */
public interface OrderApi {
    /**
     * 查询历史订单
     *
     * @param pageIndex 第几页
     * @param pageSize  每页个数
     * @return
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/listOrder")
    Observable<List<Order>> getOrderList(@Field("pageIndex") Integer pageIndex, @Field("pageSize") Integer pageSize);

    /**
     * 订单详情
     *
     * @param orderId 订单id
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/getOrderDetail")
    Observable<OrderDetail> getOrderDetail(@Field("orderId") Long orderId);

    /**
     * 调用统一下单接口
     */
    @FormUrlEncoded
    @POST("payment/newPaymentController/generateOrder")
    Observable<Map<String, String>> createPayOrder(
            @Field("os") Integer os,
            @Field("payMethod") Integer payMethod,
            @Field("money") Float money,
            @Field("ip") String ip
    );

    /**
     * 调用统一下单接口 V2
     *
     * @param type 操作类型：0代表分利宝相关支付，1代表淘屏宝相关支付
     */
    @FormUrlEncoded
    @POST("payment/newPaymentController/generateOrderV2")
    Observable<Map<String, String>> createPayOrderV2(
            @Field("type") String type,
            @Field("os") Integer os,
            @Field("payMethod") Integer payMethod,
            @Field("money") Float money,
            @Field("ip") String ip
    );

    /**
     * 用户进行订单支付
     *
     * @param goodsId         商品ID
     * @param orderId         订单ID
     * @param userMaterialId  方案ID
     */
    @FormUrlEncoded
    @POST("sales/goodsController/goodsSettlement")
    Observable<ProgramSaveResponse> orderPay(
            @Field("goodsid") Long goodsId,
            @Field("orderid") Long orderId,
            @Field("usermaterialid") Long userMaterialId
    );
    /**
     * 获取订单播放方案
     *
     * @param goodsid 商品ID
     * @param orderid 订单ID
     * @return
     */
    @FormUrlEncoded
    @POST("order/orderProgrammeController/findOrderProgrammeList")
    Observable<ProgramData> getOrderProgram(@Field("goodsid") Long goodsid, @Field("orderid") Long orderid);
}
