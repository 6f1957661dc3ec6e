/*
 * Receives the outcome of sending an XMPP message and only logs it at debug level; completion is
 * ignored.
 */
package com.gardetro.taopingbao.modules.network.http.subscriber;

import android.util.Log;

import rx.Subscriber;

/**
 * xmpp 消息发送结果，只记录日志
 */
public class XmppMsgSubscriber extends Subscriber<Boolean> {

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Only the error's message is logged, not its stack trace.
        Log.d("lwl", "sendXmppMsg, onError = " + e.getMessage());
    }

    @Override
    public void onNext(Boolean aBoolean) {
        Log.d("lwl", "sendXmppMsg, success = " + aBoolean);
    }
}
