package com.gardetro.taopingbao.modules.message;

import android.text.TextUtils;

import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.MessageCategoryActivity;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.bean.message.receive.HMessageType;
import com.gardetro.taopingbao.bean.message.tp.TPMessage;
import com.gardetro.taopingbao.db.DaoSession;
import com.gardetro.taopingbao.db.GreenDaoManager;
import com.gardetro.taopingbao.db.HMessageDao;
import com.gardetro.taopingbao.modules.network.http.RxService;
import com.gardetro.taopingbao.modules.network.http.TransformUtils;
import com.gardetro.taopingbao.modules.network.http.api.MessageApi;
import com.gardetro.taopingbao.modules.network.http.subscriber.BaseSubscriber;
import com.gardetro.taopingbao.modules.sp.UserSP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Created lazily on the first getmInstance call. The constructor is public, so other instances can
 * also exist.
 */
public class MessageController {
    private static MessageController mInstance;
    public static MessageController getmInstance(){
        if(mInstance == null){
            mInstance = new MessageController();
        }
        return mInstance;
    }
    private DaoSession daoSession;

    private String msgtypes ;
    private Map<String, MsgTypeModel> msgTypeModelMap;
    private List<MessTitleIcon> msgTitleIconList;
    public MessageController(){
        daoSession = GreenDaoManager.getInstance().getDaoSession();
    }
    private String getUserId(){
        return UserSP.getInstance().getUserId();
    }

    /**
     * The list order (official, order, discount) matches the positions 0, 1 and 2 in
     * msgTypeModelMap. Keep both in the same order.
     */
    private void initMsgTitleIconList(){
        msgTitleIconList = new ArrayList<>();
        msgTitleIconList.add(new MessTitleIcon("淘屏官方", R.mipmap.ic_officialnews_n, new String[]{MessageType.MSG_D.TP_OFFICIAL}));
        msgTitleIconList.add(new MessTitleIcon("淘屏订单", R.mipmap.ic_ordernews_n, new String[]{MessageType.MSG_D.TP_ORDER}));
        msgTitleIconList.add(new MessTitleIcon("淘屏优惠", R.mipmap.ic_giftnews_n, new String[]{MessageType.MSG_D.TP_DISCOUNT}));
    }
    private void initMsgTypeModelMap(){
        msgTypeModelMap = new HashMap<>();
        msgTypeModelMap.put(MessageType.MSG_D.TP_OFFICIAL, new MsgTypeModel(MessageType.MSG_D.TP_OFFICIAL, 0, TPMessage.class, MessageCategoryActivity.VIEWTYPE_MSG_TP_OFFICIAL));
        msgTypeModelMap.put(MessageType.MSG_D.TP_ORDER, new MsgTypeModel(MessageType.MSG_D.TP_ORDER, 1, TPMessage.class, MessageCategoryActivity.VIEWTYPE_MSG_TP_ORDER));
        msgTypeModelMap.put(MessageType.MSG_D.TP_DISCOUNT, new MsgTypeModel(MessageType.MSG_D.TP_DISCOUNT, 2, TPMessage.class, MessageCategoryActivity.VIEWTYPE_MSG_TP_DISCOUNT));
    }

    /**
     * The map is built on first use. Returns null for any msgtype other than the three MSG_D
     * values.
     */
    public MsgTypeModel getMsgTypeModel(String msgType){
        if(msgTypeModelMap == null){
            initMsgTypeModelMap();
        }
        return msgTypeModelMap.containsKey(msgType) ? msgTypeModelMap.get(msgType) : null ;
    }

    /**
     * Stores the newest message of a type as the single row for its category and the current user.
     * Returns the type's position 0..2, or -1 when the message or its msgtype is missing.
     */
    public Integer updateMsgDb(HMessage hMessage, int unreadPlus){
        if(hMessage == null) return -1;
        if(TextUtils.isEmpty(hMessage.getMsgtype())) return -1;
        int position = getMsgTypeModel(hMessage.getMsgtype()).getPosition();
        if(position < 0) return position;
        // The stored user id must be numeric, or parseLong throws NumberFormatException.
        Long userId = Long.parseLong(getUserId());

        // Category code: TP_ORDER has position 1, so with unreadPlus 0 this gives (1 + 1) * 100 +
        // 0 = 200. getNewestMessage and checkHaveNewMsg look up only (position + 1) * 100, so they
        // find only rows stored with unreadPlus 0.
        int category = ((position + 1) * 100) + unreadPlus;

        // unique() expects at most one row per category and user. The delete-then-insert below
        // keeps it that way.
        HMessage old = daoSession.getHMessageDao().queryBuilder()
                .where(HMessageDao.Properties.Category.eq(category),
                        HMessageDao.Properties.Touserid.eq(userId))
                .unique();
        if (old != null){
            daoSession.getHMessageDao().delete(old);
        }
        // A message without its own status keeps the status of the row it replaces. This reads
        // from old, which was fetched before the delete.
        if(hMessage.getStatus() == null && old != null){
            hMessage.setStatus(old.getStatus());
        }
        hMessage.setCategory(category);
        hMessage.setTouserid(userId);
        // The device list goes into a string column as JSON.
        if (hMessage.getMessageDeviceList() != null) {
            hMessage.setDeviceListStr(JsonUtil.toJson(hMessage.getMessageDeviceList()));
        }
        daoSession.insertOrReplace(hMessage);
        return position;
    }

    public List<MessTitleIcon> getMsgTitleIconList() {
        if(msgTitleIconList == null){
            initMsgTitleIconList();
        }

        return msgTitleIconList;
    }

    /**
     * position is 0..2. Any query failure, including unique() finding more than one row, yields
     * null.
     */
    public HMessage getNewestMessage(int position){
        HMessage message = null;
        try {
            message = daoSession.getHMessageDao()
                    .queryBuilder()
                    .where(HMessageDao.Properties.Touserid.eq(getUserId()), HMessageDao.Properties.Category.eq((position + 1) * 100))
                    .unique();
        }catch (Exception ex){

        }

        return message;
    }

    /**
     * Fetches the newest messages from the server and stores each one. The listener is called once
     * per stored message with its position. Negative results are never reported.
     */
    public Subscription getNewestTypeMessage(OnTypeNewMessageListener onTypeNewMessageListener){
        return RxService.createApi(MessageApi.class)
                .getNewestTPMessages()
                .compose(TransformUtils.<List<TPMessage>>all_io())
                .flatMap(new Func1<List<TPMessage>, Observable<TPMessage>>() {
                    @Override
                    public Observable<TPMessage> call(List<TPMessage> tpMessages) {
                        // Flattens the list so each message is stored and reported on its own.
                        return Observable.from(tpMessages);
                    }
                })
                .map(new Func1<TPMessage, Integer>() {
                    @Override
                    public Integer call(TPMessage tpMessage) {
                        // A converted message with a null status keeps the stored status through
                        // updateMsgDb.
                        HMessage hMessage = tpMessage.toHMessage(null);
                        return updateMsgDb(hMessage, 0);
                    }
                })
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onError(Throwable e) {
                        if(onTypeNewMessageListener != null){
                            onTypeNewMessageListener.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if(integer >= 0 && onTypeNewMessageListener != null){
                            onTypeNewMessageListener.onNewMessage(integer);
                        }
                    }
                });
    }

    /**
     * Checks categories 100, 200 and 300 for the current user. The bound 3 must match the number
     * of message types.
     */
    public boolean checkHaveNewMsg() {
        Long userId = Long.parseLong(getUserId());

        for (int i = 0; i < 3; i++) {
            int category = (i + 1) * 100;
            HMessage hMessage = daoSession.getHMessageDao().queryBuilder()
                    .where(HMessageDao.Properties.Category.eq(category),
                            HMessageDao.Properties.Touserid.eq(userId))
                    .unique();
            // status 0 means unread
            if (hMessage != null && hMessage.getStatus() != null && hMessage.getStatus().intValue() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the placeholder when there is no message. Otherwise viewData is preferred over the
     * type's own preview.
     */
    public String getMessagePreview(HMessage hMessage) {
        String preview = "暂无消息";
        if (hMessage != null && hMessage.getMsgtype() != null) {
            MsgTypeModel msgTypeModel = getMsgTypeModel(hMessage.getMsgtype());
            HMessageType simpleMessage = hMessage.getTypeMessage(msgTypeModel.getMsgClass());
            if (!TextUtils.isEmpty(simpleMessage.getViewData())) {
                preview = simpleMessage.getViewData();
            } else {
                preview = simpleMessage.getMessagePreview();
            }
        }
        return preview;
    }

    public String getNotifyContent(HMessage hMessage) {
        String res = "无效消息";
        if (hMessage != null && hMessage.getMsgtype() != null) {
            MsgTypeModel msgTypeModel = getMsgTypeModel(hMessage.getMsgtype());
            HMessageType simpleMessage = hMessage.getTypeMessage(msgTypeModel.getMsgClass());
            res = simpleMessage.getMsgNotifyCon();
        }
        return res;
    }
    public interface OnTypeNewMessageListener{
        void onNewMessage(int type);
        void onError(String errMsg);
    }
}
