/*
 * Dispatches incoming messages by type. Screenshot responses are parsed, stamped with a status and
 * arrival time, and stored through ScreenshotController. The three MSG_D types are saved as unread
 * through MessageController and then shown as a system notification that opens
 * MessageCategoryActivity. A lazily created singleton keeps the title map, the notification
 * manager and one builder that is reused for every notification.
 */
package com.gardetro.taopingbao.modules.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.gardetro.mylibrary.util.JsonUtil;
import com.gardetro.taopingbao.MyApplication;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.activity.MessageCategoryActivity;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.bean.message.resp.MsgScreenshotResp;
import com.gardetro.taopingbao.controller.ScreenshotController;

import java.util.HashMap;
import java.util.Map;

public class XmppMsgController {

    private static XmppMsgController mInstance;

    /**
     * Creates the instance on first call; later calls return that same object.
     */
    public static XmppMsgController getmInstance() {
        if (mInstance == null) {
            mInstance = new XmppMsgController();
        }
        return mInstance;
    }

    /**
     * Maps each MSG_D type to its notification title; getTitle builds it on first use.
     */
    private Map<String, String> notifyTitleMap;
    private NotificationManager notificationManager;
    /**
     * Shared by all notifications, so the delete intent set once at creation keeps the request
     * code of the first notification shown.
     */
    private NotificationCompat.Builder builder;
    private Notification notification;

    public static final String NOTIFICATION_DELETED_ACTION = "com.gardetro.taopingbao.notification.delete";


    private void initMsgTitleMap() {
        notifyTitleMap = new HashMap<>();
        notifyTitleMap.put(MessageType.MSG_D.TP_OFFICIAL, "淘屏官方");
        notifyTitleMap.put(MessageType.MSG_D.TP_ORDER, "淘屏订单");
        notifyTitleMap.put(MessageType.MSG_D.TP_DISCOUNT, "淘屏优惠");
    }

    private String getTitle(String msgType) {
        if (notifyTitleMap == null) {
            initMsgTitleMap();
        }
        // Returns null for a type without a title.
        return notifyTitleMap.containsKey(msgType) ? notifyTitleMap.get(msgType) : null;
    }

    public void receiveNewMessage(HMessage newMessage) {

        Log.d("lwl", "receiveNewMessage, " + JsonUtil.toJson(newMessage));

        // getMsgtype must be non-null because equals is called on it; a type matching no branch is
        // ignored.
        if(newMessage.getMsgtype().equals("program_screen_resp")){
            handleProgramScreenShotMsg(newMessage);
        }else if (   newMessage.getMsgtype().equals( MessageType.MSG_D.TP_OFFICIAL )
                || newMessage.getMsgtype().equals( MessageType.MSG_D.TP_ORDER )
                || newMessage.getMsgtype().equals( MessageType.MSG_D.TP_DISCOUNT )  ) {
            // 淘屏消息
            handleTPMessage(newMessage);
        }
    }

    private void handleProgramScreenShotMsg(HMessage newMessage) {
        MsgScreenshotResp screenshotResp = JsonUtil.getData(newMessage.getMsgcontent(), MsgScreenshotResp.class);
        if(screenshotResp != null){
            // 1 = success, 2 = failure
            screenshotResp.setStatus(screenshotResp.getResult() ? 1 : 2);
            // Stores the time the response arrived here, not a time carried by the message.
            screenshotResp.setMsgTime(System.currentTimeMillis());
            ScreenshotController.getInstance().updateDBMsgResult(screenshotResp);
        }
    }



    // 淘屏消息处理
    private void handleTPMessage(HMessage tpNewMessage) {

        int unreadPlus = 0;

        // status 0 means unread
        tpNewMessage.setStatus(0);
        MessageController.getmInstance().updateMsgDb(tpNewMessage, unreadPlus);

        String title = getTitle(tpNewMessage.getMsgtype());
        // getMsgTypeModel must return a model for each MSG_D type, or this call throws.
        int position =MessageController.getmInstance().getMsgTypeModel( tpNewMessage.getMsgtype()).getPosition();
        // The body is the message's JSON: the notification shows its preview text.
        String content = MessageController.getmInstance().getNotifyContent(tpNewMessage);
        long timestamp = System.currentTimeMillis();

        Intent intent = new Intent(MyApplication.getContext(), MessageCategoryActivity.class);
        intent.putExtra("title", title);
        // The position is passed as a string, not an int extra.
        intent.putExtra("type", String.valueOf(position));

        // The id is position plus one (position 0 gives id 1); with the type as tag, a new message
        // of the same type replaces that type's earlier notification.
        showNotify(title,
                content,
                tpNewMessage.getMsgtype(),
                position + 1,
                intent,
                timestamp);
    }

    // 显示通知
    private void showNotify(String title, String desc,String tag, int hId, Intent contentIntent, long timestamp) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (builder == null) {
            builder = new NotificationCompat.Builder(MyApplication.getContext());
            builder
                    .setAutoCancel(true)
                    .setSmallIcon(R.mipmap.notify)
                    .setDeleteIntent(PendingIntent.getBroadcast(MyApplication.getContext(), hId, new Intent(
                            NOTIFICATION_DELETED_ACTION), 0));
        }
        // FLAG_UPDATE_CURRENT with the per-type request code makes the existing pending intent
        // carry this call's extras instead of an earlier message's.
        builder.setContentIntent(
                PendingIntent.getActivity(MyApplication.getContext(), hId, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT))
                .setWhen(timestamp).setTicker(title).setContentTitle(title).setContentText(desc);
        notification = builder.build();
        // Adds the default sound to the built notification.
        notification.defaults |= Notification.DEFAULT_SOUND;
        Log.d("lwl", "newMessage, showNotify   tag="+tag + ", hId=" + hId);
        notificationManager.notify(tag, hId, notification);
    }

}
