/*
 * Used as a retryWhen handler when sending XMPP messages. A not-connected error triggers a
 * reconnect and login with the stored XMPP account, and the emitted true resubscribes the source.
 * Other errors, and any not-connected error beyond three retries, pass straight through.
 */
package com.gardetro.taopingbao.modules.network.http.retry;

import com.gardetro.mylibrary.modules.xmpp.XmppManager;
import com.gardetro.taopingbao.modules.sp.UserSP;

import org.jivesoftware.smack.SmackException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * retryWhen 使用：xmpp 未连接时用保存的 xmpp 账号重新连接并登录，成功后重发消息；其它错误直接传递。
 */
public class RetryWithXmppConnectExprie implements Func1<Observable<? extends Throwable>, Observable<?>> {
    private static final int MAX_RETRIES = 3;
    /**
     * Never reset, so the limit of three covers the whole life of the instance, not just
     * consecutive failures.
     */
    private int retryCount = 0;

    @Override
    public Observable<?> call(Observable<? extends Throwable> attempts) {
        return attempts.flatMap(new Func1<Throwable, Observable<?>>() {
            @Override
            public Observable<?> call(Throwable throwable) {
                if (throwable instanceof SmackException.NotConnectedException && retryCount < MAX_RETRIES) {
                    retryCount++;
                    return reconnect();
                }
                return Observable.error(throwable);
            }
        });
    }

    private Observable<Boolean> reconnect() {
        // The work runs synchronously when retryWhen subscribes to it, blocking the thread that
        // delivered the error while it connects.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                XmppManager xmppManager = XmppManager.getInstance();
                try {
                    // Each step is skipped when already done, so a connected but unauthenticated
                    // session only logs in.
                    if (!xmppManager.isConnect()) {
                        xmppManager.connect();
                    }
                    if (!xmppManager.isAuthenticated()) {
                        xmppManager.login(UserSP.getInstance().getXmppUsername(), UserSP.getInstance().getXmppPassword());
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // A half-open connection is closed on failure, so the next attempt starts with
                    // a fresh connect.
                    if (xmppManager.isConnect()) {
                        xmppManager.disconnect();
                    }
                    subscriber.onError(e);
                }
            }
        });
    }
}
