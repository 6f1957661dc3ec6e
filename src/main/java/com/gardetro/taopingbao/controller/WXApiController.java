/*
 * Wraps the WeChat SDK for sharing web pages. A single shared instance creates the IWXAPI with the
 * app id and registers it once. isWxSupported checks that WeChat is installed and new enough.
 * wxShare builds a webpage message with a thumbnail and sends it to the chosen scene.
 */
package com.gardetro.taopingbao.controller;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardetro.taopingbao.MyApplication;
import com.gardetro.taopingbao.R;
import com.gardetro.taopingbao.common.Constants;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WXApiController {
    private static WXApiController mInstance;
    private IWXAPI wxapi;

    public static WXApiController getmInstance() {
        // The instance is built on the first call and reused afterwards, so the app id is
        // registered only once.
        if (mInstance == null) {
            mInstance = new WXApiController();
        }
        return mInstance;
    }

    private WXApiController() {
        wxapi = WXAPIFactory.createWXAPI(MyApplication.getContext(), Constants.WX_APPID);
        wxapi.registerApp(Constants.WX_APPID);
    }

    /**
     * 是否安装了支持分享的微信版本
     */
    public boolean isWxSupported() {
        // Requires the SDK level that supports timeline sharing, so an installed version that can
        // only share to chats counts as unsupported.
        return wxapi.isWXAppInstalled() && wxapi.getWXAppSupportAPI() >= Build.TIMELINE_SUPPORTED_SDK_INT;
    }

    /**
     * 分享网页
     *
     * @param scene 0:会话 1:朋友圈 (SendMessageToWX.Req.WXSceneSession / WXSceneTimeline)
     */
    public void wxShare(String url, String title, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Uses the launcher icon as the message thumbnail.
        Bitmap icon = BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.mipmap.ic_launcher);
        if (icon != null) {
            // Scales the icon to 120x120 for the thumbnail. If decoding fails, the message is sent
            // without one.
            Bitmap thumb = Bitmap.createScaledBitmap(icon, 120, 120, true);
            msg.setThumbImage(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp suffix makes each transaction string distinct, so separate
        // share requests can be told apart.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // The scene is passed through unchecked, so the caller must give a valid SDK scene
        // constant.
        req.scene = scene;
        wxapi.sendReq(req);
    }
}
