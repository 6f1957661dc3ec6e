/*
 * Retrofit calls for two message families: the per-type message lists, details and creation under
 * message/messageAPIController, and the platform messages under taoping/taopingController. Methods
 * with arguments are form-encoded POSTs. getNewestTPMessages takes none and is a plain POST with
 * an empty body.
 */
package com.gardetro.taopingbao.modules.network.http.api;

import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.bean.message.tp.TPMessage;
import com.gardetro.taopingbao.bean.message.tp.TPMsgOfficialDetailDto;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MessageApi {
    /**
     * 设备/商户消息列表
     *
     * @param type 0为启动页新闻滚动页消息,1为系统提示，2为商家推送，3为定制，4为平台广播，6为平台通知，7为行业资讯，8为淘屏宝消息
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/getAppUserMessageTypeNewList")
    Observable<List<HMessage>> getNewestMessages(@Field("msgtypes") String type);

    /**
     * Sends the same msgtypes field as getNewestMessages, plus paging. The Java names pageindex
     * and pagesize go out as pageIndex and pageSize. The Integer values are sent as text, and a
     * null one is left out.
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/getUserMessageList")
    Observable<List<HMessage>> getMessages(@Field("msgtypes") String type, @Field("pageIndex") Integer pageindex, @Field("pageSize") Integer pagesize);

    /**
     * 消息对应的设备列表
     *
     * @param messageid 消息id
     * @return
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/getMessageDeviceListByMessageid")
    Observable<HMessage> getMessageDetail(@Field("messageid") String messageid);

    /**
     * 添加消息记录
     *
     * @param map 参数：
     *            msgUserId  消息接收用户；
     *            msgDevId   消息接收设备；
     *            msgContent 消息内容；
     *            msgTitle   消息标题，由客户端设置；
     *            msgSender  消息发送人，由客户端设置；
     *            msgTypes   消息类型，0为启动页新闻滚动页消息,1为系统提示，2为商家推送，3为定制，4为平台广播，6为平台通知，7为行业资讯，8为淘屏宝消息，9为触发式播放消息
     * @return
     */
    @FormUrlEncoded
    @POST("message/messageAPIController/createMessage")
    Observable<HMessage> createMessage(@FieldMap Map<String, String> map);

    /**
     * 获取最新的淘屏宝消息
     * @return
     */
    @POST("taoping/taopingController/listTopMessage")
    Observable<List<TPMessage>> getNewestTPMessages();

    /**
     * 查询淘屏宝消息
     * @param type 消息类型：0代表系统消息，1代表官方消息
     * @return
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/listMessage")
    Observable<List<TPMessage>> getTPMessages(@Field("type") String type, @Field("pageIndex") Integer pageIndex, @Field("pageSize") Integer pageSize);

    /**
     * 查询消息内容详情
     * @param msgId 消息ID
     * @return
     */
    @FormUrlEncoded
    @POST("taoping/taopingController/listOfficialMessageContent")
    Observable<List<TPMsgOfficialDetailDto>> getTPMsgDetailOfficial(@Field("id") String msgId, @Field("messageId") String messageId);

}
