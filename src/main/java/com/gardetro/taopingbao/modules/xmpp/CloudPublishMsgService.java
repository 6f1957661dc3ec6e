/*
 * Keeps an XMPP session alive in the background. onCreate sets up the shared XmppManager, attaches
 * chat, roster and connection listeners and a network-change receiver, and starts a watchdog for
 * ProtectorService. Start requests, network-available broadcasts, error closes and delayed retries
 * all go through connect(), which runs startConnect() on an io thread. The isConnecting flag keeps
 * a second attempt from starting while one is running. A failed attempt schedules reconnect() with
 * a delay that grows by 10 seconds per failure and resets to 10 after a success. Incoming chat
 * messages are parsed to HMessage and passed to RxBus and XmppMsgController.
 */
package com.gardetro.taopingbao.modules.xmpp;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.gardetro.mylibrary.modules.rxjava.RxBus;
import com.gardetro.mylibrary.modules.xmpp.XmppManager;
import com.gardetro.mylibrary.util.L;
import com.gardetro.taopingbao.bean.message.HMessage;
import com.gardetro.taopingbao.common.Constants;
import com.gardetro.taopingbao.modules.message.XmppMsgController;
import com.gardetro.taopingbao.modules.sp.UserSP;

import java.util.Collection;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterListener;

import rx.Notification;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class CloudPublishMsgService extends Service {
    public static final String TAG = "lwl";

    private ConnectivityManager connectivityManager;
    private XmppManager xmppManager;
    /**
     * Set in connect() before an attempt starts and cleared when the attempt delivers its final
     * result. It is volatile because it is cleared on the io thread but read by callers on other
     * threads.
     */
    private volatile boolean isConnecting = false;
    /**
     * Seconds to wait before the next retry. It is static, so the backoff is shared by every
     * instance in the process and survives the service being recreated.
     */
    private static int reConnectTime = 10;
    private Subscription currentSubscription;
    private Subscription protectorSubscription;
    private Subscription reconnectSubscription;

    /**
     * The credentials are stored in UserSP, not in the Intent. startConnect() reads them back at
     * login time, so the values from the latest call are the ones used.
     */
    public static Intent getStartIntent(Context context, String username, String password) {
        UserSP.getInstance().saveXmppInfo(username, password);
        Intent intent = new Intent(context, CloudPublishMsgService.class);
        return intent;
    }

    public CloudPublishMsgService() {

    }

    @Override
    public void onCreate() {
        xmppManager = XmppManager.getInstance();
        // A fresh random resource each onCreate gives every service instance its own XMPP resource
        // name under the same account.
        String resource = UUID.randomUUID().toString();
        xmppManager.init(Constants.SERVER_API.XMPP.XMPP_SERVICE_NAME,resource,
                Constants.SERVER_API.XMPP.XMPP_HOST,
                Constants.SERVER_API.XMPP.XMPP_PORT);

        xmppManager.addChatMessageListener(chatMessageListener);
        xmppManager.addRosterListener(rosterListener);
        xmppManager.setConnectionListener(connectionListener);

        IntentFilter connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityBroadcastReceiver, connectivityFilter);

        startCheckProtector();

        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        // Detaches this instance's listeners from the shared manager, so the manager stops calling
        // into a destroyed service.
        disconnect();

        unregisterReceiver(connectivityBroadcastReceiver);

        // Holds only the subscription of the latest attempt from connect().
        if (currentSubscription != null && !currentSubscription.isUnsubscribed()) {
            currentSubscription.unsubscribe();
        }
        // Cancels a pending delayed retry so it cannot call connect() after destruction.
        if (reconnectSubscription != null) {
            reconnectSubscription.unsubscribe();
        }
        if (protectorSubscription != null) {
            protectorSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request tries to connect; connect() ignores the call when a session or an
        // attempt already exists.
        connect();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The broadcast receiver, connection listener, retry timer and start requests can all call
     * this. synchronized together with isConnecting lets only one of them start an attempt.
     * doOnEach sits after retry(4), so it sees only the final outcome and clears the flag then.
     * That outcome goes to ConnectSubscribe.
     */
    private synchronized void connect() {
        if (!isConnecting && this.xmppManager != null && !this.xmppManager.isConnect()) {
            isConnecting = true;
            currentSubscription = startConnect()
                    .doOnEach(new Action1<Notification<? super Boolean>>() {
                        @Override
                        public void call(Notification<? super Boolean> notification) {
                            isConnecting = false;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ConnectSubscribe());
        }
    }

    private void disconnect() {
        if (this.xmppManager != null) {
            this.xmppManager.disconnect();
            this.xmppManager.removeChatMessageListener(chatMessageListener);
            this.xmppManager.removeRosterListener(rosterListener);
            this.xmppManager.setConnectionListener(null);
        }
    }

    /**
     * Connects and logs in with the UserSP credentials, skipping any step already done, then emits
     * true and completes. On error, retry(4) resubscribes at once, so one call makes up to five
     * attempts before the error reaches ConnectSubscribe.
     */
    private Observable<Boolean> startConnect() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    if (!xmppManager.isConnect()) {
                        xmppManager.connect();
                    }
                    if (!xmppManager.isAuthenticated()) {
                        xmppManager.login(UserSP.getInstance().getXmppUsername(), UserSP.getInstance().getXmppPassword());
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Without this, the next retry would find isConnect() true and go straight to
                    // login on the same half-open connection.
                    if (xmppManager.isConnect()) {
                        xmppManager.disconnect();
                    }
                    subscriber.onError(e);
                }
            }
        }).retry(4);
    }

    /**
     * A success resets the backoff. An error that remains after all retries schedules a delayed
     * reconnect.
     */
    private class ConnectSubscribe extends Subscriber<Boolean> {
        @Override
        public void onCompleted() {
            L.d(TAG, "xmpp, 连接成功");
            resetReconnectTime();
        }

        @Override
        public void onError(Throwable e) {
            L.e(String.format("连接异常:%s，%d秒后重新连接", e.toString(), reConnectTime));
            reconnect();
        }

        @Override
        public void onNext(Boolean aBoolean) {
        }
    }

    /**
     * Schedules connect() after reConnectTime seconds, then lengthens the next wait: 10, 20, 30 s
     * and so on until the value reaches 3600, where it stays. Each call replaces the field, so
     * onDestroy cancels only the latest pending retry.
     */
    private void reconnect() {
        reconnectSubscription = Observable.just("reconnect")
                .delaySubscription(reConnectTime, TimeUnit.SECONDS)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        connect();
                    }
                });

        if (reConnectTime < 60 * 60) {
            reConnectTime += 10;
        }
    }

    private void resetReconnectTime() {
        reConnectTime = 10;
    }

    private BroadcastReceiver connectivityBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An active, available network triggers connect(). Losing the network drops the live
            // connection, so a later change reconnects from scratch.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                    connect();
                } else {
                    if (xmppManager.isConnect()) {
                        xmppManager.disconnect();
                    }
                }
            }
        }
    };

    private ChatMessageListener chatMessageListener = new ChatMessageListener() {
        @Override
        public void processMessage(Chat chat, Message message) {
            // A null from HMessage.parse drops the message. Otherwise it goes first to RxBus
            // subscribers and then to XmppMsgController.
            HMessage newMessage = HMessage.parse(message);
            if (newMessage != null) {
                RxBus.getDefault().post(newMessage);
                XmppMsgController.getmInstance().receiveNewMessage(newMessage);
            }
        }
    };

    private RosterListener rosterListener = new RosterListener() {
        @Override
        public void entriesAdded(Collection<String> addresses) {
            L.d("entriesAdded:" + addresses);
            for (String jid : addresses) {
                addFriendIfNeed(jid);
            }
        }

        @Override
        public void entriesUpdated(Collection<String> addresses) {
            L.d("entriesUpdated:" + addresses);
        }

        @Override
        public void entriesDeleted(Collection<String> addresses) {
            L.d("entriesDeleted:" + addresses);
        }

        @Override
        public void presenceChanged(Presence presence) {
            L.d(String.format("presenceChanged:%s(%s) %s",
                    presence.getFrom(), presence.getStatus(), presence.getType().toString()));
        }

        private void addFriendIfNeed(String jid) {

        }
    };

    private ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(XMPPConnection xmppConnection) {
            L.d("connected");
        }

        @Override
        public void authenticated(XMPPConnection xmppConnection, boolean b) {
            L.d("authenticated");
        }

        @Override
        public void connectionClosed() {
            L.e("connectionClosed");
        }

        // Only a close caused by an error reconnects; a normal connectionClosed does not call
        // connect().
        @Override
        public void connectionClosedOnError(Exception e) {
            L.e("connectionClosedOnError:" + e.toString());
            connect();
        }

        @Override
        public void reconnectionSuccessful() {
            L.d("reconnectionSuccessful");
        }

        @Override
        public void reconnectingIn(int i) {
            L.d("reconnectingIn");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            L.e("reconnectionFailed:" + e.toString());
        }
    };

    /**
     * The first check runs 5 seconds after onCreate and then every 60 seconds on the main thread.
     * Each tick scans the running services by class name and starts ProtectorService if it is not
     * listed.
     */
    private void startCheckProtector() {
        protectorSubscription = Observable.interval(5, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        //判断守护Service是否运行
                        boolean isProtectorRunning = false;
                        ActivityManager manager = (ActivityManager)
                                getSystemService(Context.ACTIVITY_SERVICE);
                        for (ActivityManager.RunningServiceInfo service :
                                manager.getRunningServices(Integer.MAX_VALUE)) {
                            if (ProtectorService.class.getName().equals(service.service.getClassName())) {
                                isProtectorRunning = true;
                            }
                        }
                        if (!isProtectorRunning) {
                            L.d(TAG, "ProtectorService没有运行，启动该后台");
                            Intent intent = new Intent(CloudPublishMsgService.this, ProtectorService.class);
                            startService(intent);
                        }
                    }
                });
    }
}
