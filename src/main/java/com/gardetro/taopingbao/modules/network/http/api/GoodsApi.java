/*
 * Declares the Retrofit calls for goods and share points on the map, the selection cart, sales and
 * orders between buyers and sellers, coupons, and lists of posters and schemes placed on screens.
 * Methods with arguments are form-encoded POSTs built from their @Field or @FieldMap parameters.
 * Methods without arguments are plain POSTs with an empty body, because Retrofit rejects a
 * form-encoded method that has no fields. Each method returns an RxJava Observable that emits the
 * parsed response once subscribed.
 */
package com.gardetro.taopingbao.modules.network.http.api;

import com.gardetro.taopingbao.bean.coupon.Coupon;
import com.gardetro.taopingbao.bean.device.DeviceSale;
import com.gardetro.taopingbao.bean.dto.PosterPlayListDto;
import com.gardetro.taopingbao.bean.dto.PosterProgramDto;
import com.gardetro.taopingbao.bean.dto.PosterThrowedDto;
import com.gardetro.taopingbao.bean.goods.Goods;
import com.gardetro.taopingbao.bean.goods.GoodsBuyer;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsInfo;
import com.gardetro.taopingbao.bean.goods.goodsnew.GoodsMap;
import com.gardetro.taopingbao.bean.goods.goodsnew.ThrowDetail;
import com.gardetro.taopingbao.bean.user.User;
import com.gardetro.taopingbao.bean.user.UserGoods;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Non-string arguments are written with toString, so a Long orderid of 42 goes out as "42". Field
 * names are copied exactly as declared: getCoupons sends its type argument as state,
 * getPosterPlayList sends userpreviewmaterialid as usermaterialid, and getOtherThrowedPosterList
 * sends issueUserId as issueuserid. Methods typed Observable<Object> or List<Object> do not bind
 * the payload to a model class. buyGoods and openSale send their whole payload as a single string
 * in the jsonBody field, which Retrofit form-encodes as it stands without serializing any object.
 */
public interface GoodsApi {
    @FormUrlEncoded
    @POST("sales/salesAPIController/getGoodsList")
    Observable<List<Goods>> getGoodsList(@Field("longitude") String longitude, @Field("latitude") String latitude, @Field("distance") String distance);

    /**
     * 查询分享列表（地图上所有的分享点）
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/listPoint")
    Observable<List<GoodsMap>> getGoodsList(@FieldMap Map<String, String> pageMap);

    /**
     * 查询分享详情
     *
     * @param goodsId 设备商品id
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/getGoodsDetail")
    Observable<GoodsInfo> getGoodsInfo(@Field("goodsId") String goodsId);

    /**
     * 获取同区域的设备数量
     *
     * @param cityNo 城市的账号
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/countDeviceCountByCity")
    Observable<Integer> getCityDevNum(@Field("city") String cityNo);

    /**
     * 显示购物车列表
     */
    @POST("taoping/taopingController/listSeletedPoint")
    Observable<List<GoodsMap>> getBuyGoodsList();

    /**
     * 点击添加到购物车
     *
     * @param goodsId 设备商品id
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/selectPoint")
    Observable<Object> goodsShare(@Field("goodsId") String goodsId);

    /**
     * 删除购物车中选中的设备商品
     *
     * @param goodsId 设备商品id
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/deleteSeletedPoint")
    Observable<Object> cancleShare(@Field("goodsId") String goodsId);
    /**
     * 用户购买商品
     * @param
     * @return
     */
    @FormUrlEncoded
    @POST("sales/salesAPIController/goodsShopping")
    Observable<Object> buyGoods(@Field("jsonBody") String jsonBody);

    /**
     * 获取投放评估显示，点播觅屏设备的截屏
     * @param programmeid 方案id
     * @param orderid 订单id
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/getGoodsOrderScreenshotDevice")
    Observable<Long> getProgramScreenshotDevice(@Field("programmeid") Long programmeid, @Field("orderid") Long orderid);
    /**
     * 用户在售的账号列表
     * @param userId 用户ID
     * */
    @FormUrlEncoded
    @POST("sales/salesAPIController/updownGoodsList")
    Observable<List<Object>> getOnSaleList(@Field("userId") String userId,@Field("status") String status,@Field("pageNo") String pageNo,@Field("pageSize") String pageSize);
    /**
     * 用户商品获取商品信息
     * @param
     * */
    @POST("sales/salesAPIController/alreadysaleslist")
    Observable<List<UserGoods>> saleUserList();
    /**
     * 开辟出商品
     * @param
     * */
    @FormUrlEncoded
    @POST("sales/salesAPIController/newStockSubmit")
    Observable<Object> openSale(@Field("jsonBody") String jsonBody);
    /**
     * 获取可以下单的用户
     * @param
     * */
    @POST("order/orderAPIController/findBuyerUserList")
    Observable<List<GoodsBuyer>> getBuyerUsers();
    /**
     * 删除已选中的商品
     * @param
     * */
    @FormUrlEncoded
    @POST("order/orderAPIController/delBuyerOrder")
    Observable<Object> delBuyerOrder(@Field("buyerOwerid") String buyerOwerid);
    /**
     * 关闭开辟出的商品
     * @param
     * */
    @POST("order/orderAPIController/closeShare")
    Observable<Object> closeSale();
    /**
     * 确认收款
     *
     * @param orderId     订单id
     * @param userId      用户id
     */
    @FormUrlEncoded
    @POST("order/orderAPIController/sellerTaoPingConfirmPayment")
    Observable<Object> confirmPayment(@Field("orderId") String orderId,@Field("userId") String userId);
    /**
     * 《自由投放》获取玩法/商品列表
     */
    @POST("sales/goodsController/getBuyGoodsUserList")
    Observable<List<User>> getGoodsSaleUser();
    /**
     * 新的用户获取商品分享列表
     *
     * @param userid
     *
     */
    @FormUrlEncoded
    @POST("sales/goodsController/getUserGoodsSaleList")
    Observable<List<GoodsMap>> getUserGoodsList(@Field("userid") String userid);

    /**
     * 查询优惠卷列表
     *
     * @param type 优惠券状态：0代表未使用，1代表已使用
     * @return
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/listUserCoupon")
    Observable<List<Coupon>> getCoupons(@Field("state") Integer type);

    /**
     * Sends both ids under the lowercase names goodsid and orderid. A null Long drops its field,
     * so (7L, null) posts only goodsid=7.
     */
    @FormUrlEncoded
    @POST("sales/goodsController/getGoodsReleaseDetails")
    Observable<List<ThrowDetail>> getGoodsThrowDetail(@Field("goodsid") Long goodsId, @Field("orderid") Long orderId);

    /**
     * 通过用户id查找相应的屏幕
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("sales/salesAPIController/getNewStockDeviceList")
    Observable<List<DeviceSale>> getSaleDeviceList(@Field("userId") String userId);

    /**
     * 查找已投放的海报列表
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("programme/programmeController/findIssuedPosterList")
    Observable<List<PosterThrowedDto>> getThrowedPosterList(@Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * 查找已投放到他人的方案
     *
     * @param userid
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("userMaterial/userMaterialController/findUserMaterialIssuedOtherUserList")
    Observable<List<PosterThrowedDto>> getThrowedToOtherPosterList(@Field("userid") String userid, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * 查找自己投放的方案
     *
     * @param userid
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("userMaterial/userMaterialController/findUserMaterialAndPlayList")
    Observable<List<PosterThrowedDto>> getThrowedProgramPosterList(@Field("userid") String userid, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * 通过海报id、播放时间、用户id 查询方案播放的设备列表
     *
     * @param issuedtime  播放时间
     * @param userpreviewmaterialid 海报id
     * @param userid      用户id
     * @param pageIndex   页数
     * @param pageSize    每页个数
     * @return
     */
    @FormUrlEncoded
    @POST("userMaterial/userMaterialPlayStatisticsController/findUserMaterialPlayList")
    Observable<List<PosterPlayListDto>> getPosterPlayList(@Field("issuedtime") String issuedtime, @Field("usermaterialid") String userpreviewmaterialid, @Field("userid") String userid, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * 通过方案id 查询投放到其他用户的设备列表均可。
     *
     * @param userid
     * @param issueUserId
     * @param pageIndex
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("userMaterial/userMaterialPlayStatisticsController/findListByUser")
    Observable<List<PosterThrowedDto>> getOtherThrowedPosterList(@Field("userid") String userid, @Field("issueuserid") String issueUserId, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

    /**
     * 通过投放方案id 查找下面的海报列表
     * @param programmeid 方案id
     * @param pageIndex 页数
     * @param pageSize 每页个数
     * @return
     */
    @FormUrlEncoded
    @POST("userMaterial/userMaterialController/findIssuedUserMaterialListByProgrammeid")
    Observable<List<PosterProgramDto>> getPosterListByProgramId(@Field("programmeid") String programmeid, @Field("pageIndex") String pageIndex, @Field("pageSize") String pageSize);

}
