/*
 * Listens for Wi-Fi system broadcasts and passes connect and disconnect changes of the network
 * state to listeners kept in a static set. Only NETWORK_STATE_CHANGED_ACTION reaches listeners;
 * signal-strength changes and Wi-Fi on/off changes are only logged. Listeners are added and
 * removed through the static methods, so every receiver instance notifies the same set.
 */
package com.gardetro.taopingbao.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * 网络状态切换接收器
 */
public class WifiBroadcastReceiver extends BroadcastReceiver{



    /**
     * wifi接口变化接口
     */
    public interface OnWifiStatusChangedListener {
        //wifi连接上之后调用的方法
        public void connected(String SSID);
        //wifi已经断开连接之后调用的方法
        public void disConnect();
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // Each branch handles one action; any other action falls through with no effect.
        if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)){
            //信号强度变化
            Log.d("lwl","wifiReceiver==========RSSI_CHANGED_ACTION");
        }
        else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
            Log.d("lwl","wifiReceiver==========网络状态改变");
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // Only DISCONNECTED and CONNECTED are handled, so intermediate states such as
            // CONNECTING notify nobody.
            if(networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)){
                Log.d("lwl","wifiReceiver==========wifi网络连接断开");
                // HashSet iteration order is unspecified, so listeners must not depend on being
                // called in any order.
                for (OnWifiStatusChangedListener listener :onWifiStatusChangedListenerSet) {
                    listener.disConnect();
                }
            }
            else if(networkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
                //获取当前wifi名称
                WifiManager mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // The SSID is read from WifiManager rather than from the intent, and the same
                // string goes to every listener; Android wraps names that decode as UTF-8 in
                // double quotes.
                WifiInfo wifiInfo = mgr.getConnectionInfo();
                Log.d("lwl","wifiReceiver==========连接到网络:" + wifiInfo.getSSID());
                for (OnWifiStatusChangedListener listener :onWifiStatusChangedListenerSet) {
                    Log.d("lwl","onWifiStatusChangedListenerSet");
                    listener.connected(wifiInfo.getSSID());
                }
            }
        }
        else if(intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
            // If the extra is missing, the default DISABLED makes this log as a shutdown;
            // ENABLING, DISABLING and UNKNOWN match neither branch.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,WifiManager.WIFI_STATE_DISABLED);
            if(wifiState == WifiManager.WIFI_STATE_DISABLED){
                Log.d("lwl","wifiReceiver==========系统关闭wifi");
            }
            else if(wifiState == WifiManager.WIFI_STATE_ENABLED){
                Log.d("lwl","wifiReceiver==========系统开启wifi");
            }
        }
    }

    /**
     * 保存wifi状态监听接口的集合
     */
    private static Set<OnWifiStatusChangedListener> onWifiStatusChangedListenerSet = new HashSet<>();

    /**
     * 注册监听
     * @param onWifiStatusChangedListener
     */
    public static void addOnWifiStatusChangedListener( OnWifiStatusChangedListener onWifiStatusChangedListener){
        // A listener added twice is stored once and notified once per event.
        if(!onWifiStatusChangedListenerSet.contains(onWifiStatusChangedListener)){
            onWifiStatusChangedListenerSet.add(onWifiStatusChangedListener);
        }
    }

    /**
     * 移除监听
     * @param onWifiStatusChangedListener
     */
    public static void removeOnWifiStatusChangedListener( OnWifiStatusChangedListener onWifiStatusChangedListener){
        // Removing a listener that was never added does nothing.
        if(onWifiStatusChangedListenerSet.contains(onWifiStatusChangedListener)){
            onWifiStatusChangedListenerSet.remove(onWifiStatusChangedListener);
        }
    }
}
