/*
 * Restarts a fixed list of services by class name. Every 60 seconds, starting 60 seconds after
 * onCreate, it lists the running services, records which targets appear, and calls startService
 * for each target that does not. CloudPublishMsgService's watchdog in turn restarts this service.
 * The timer subscription is the only lifecycle state and is cancelled in onDestroy.
 */
package com.gardetro.taopingbao.modules.xmpp;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.gardetro.mylibrary.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProtectorService extends Service {

    /**
     * Fully qualified class names, used both to match running services' class names and to load
     * the class with Class.forName when starting it.
     */
    private String[] protectTarget = {"com.gardetro.eyeshot.service.xmpp.CloudPublishMsgService"};
    private List<String> runningTarget = new ArrayList<>();
    private Subscription currentSubscription;

    public ProtectorService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        startProtect();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopProtect();
        super.onDestroy();
    }

    private void stopProtect() {
        if (currentSubscription != null) {
            currentSubscription.unsubscribe();
        }
    }

    private void startProtect() {
        currentSubscription = Observable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        //判断守护的服务是否运行
                        runningTarget.clear();
                        ActivityManager manager = (ActivityManager)
                                getSystemService(ACTIVITY_SERVICE);
                        for (ActivityManager.RunningServiceInfo service :
                                manager.getRunningServices(Integer.MAX_VALUE)) {
                            for (String serviceClassName : protectTarget) {
                                if (serviceClassName.equals(service.service.getClassName())) {
                                    runningTarget.add(serviceClassName);
                                }
                            }
                        }

                        //启动未运行的服务
                        for (String serviceClassName : protectTarget) {
                            if (!runningTarget.contains(serviceClassName)) {
                                Intent intent = null;
                                // If Class.forName cannot load a name, or startService fails, the
                                // error is logged and the loop goes on to the remaining targets.
                                try {
                                    L.e(serviceClassName + "没有运行，启动该后台");
                                    intent = new Intent(ProtectorService.this, Class.forName(serviceClassName));
                                    startService(intent);
                                } catch (Exception e) {
                                    L.e("Service no found!!!");
                                }
                            }
                        }
                    }
                });
    }
}
