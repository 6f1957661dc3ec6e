/*
 * Wraps a Baidu LocationClient that is set up for bd09ll coordinates, GPS and address lookup.
 * start records the caller's listener and restarts the client, stopping it first if it is running.
 * The one registered Baidu callback sends GPS, network and offline fixes to onSuccess, and sends
 * every other result type to onFail.
 */
package com.gardetro.taopingbao.bdmap;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位：每次 start 重新发起一次定位，结果回调给最近一次传入的监听。
 */
public class LocationService {
    private LocationClient client;
    /**
     * Replaced on each start, so only the most recent caller gets results.
     */
    private LocationResultListener locationResultListener;

    public LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");    //百度地图坐标
        option.setOpenGps(true);
        option.setIsNeedAddress(true);   //需要城市信息
        client.setLocOption(option);
        // bdLocationListener is a field initializer, so it already exists when the constructor
        // body registers it.
        client.registerLocationListener(bdLocationListener);
    }

    public void start(LocationResultListener listener) {
        this.locationResultListener = listener;
        // Stopping a running client before starting it forces a new location request instead of
        // continuing the old one.
        if (client.isStarted()) {
            client.stop();
        }
        client.start();
    }

    public void stop() {
        client.stop();
    }

    private BDLocationListener bdLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (locationResultListener == null) return;
            // A null location is treated as type 0 and reaches onFail with the message "定位失败(0)".
            int type = location == null ? 0 : location.getLocType();
            if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                    || type == BDLocation.TypeOffLineLocation) {
                locationResultListener.onSuccess(location);
            } else {
                locationResultListener.onFail("定位失败(" + type + ")");
            }
        }
    };

    public interface LocationResultListener {
        void onSuccess(BDLocation bdLocation);

        void onFail(String msg);
    }
}
