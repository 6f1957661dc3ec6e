/*
 * Reads network state and addresses: whether an active connection exists, the first non-loopback
 * IPv4 address, and the Wi-Fi MAC address. Each method returns false or null when the information
 * is missing.
 */
package com.gardetro.mylibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * 网络工具
 */
public class NetWorkUtil {

    /**
     * 网络是否可用 (an active network that is connected)
     */
    public static boolean isNetWorkEnable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * 本机IPv4地址 (first non-loopback one), or null if there is none
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when the device has no interfaces.
            if (interfaces == null) {
                return null;
            }
            for (NetworkInterface ni : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 and loopback addresses are skipped; interfaces are checked in the order
                    // the system lists them.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * WLAN MAC地址 as "aa:bb:cc:dd:ee:ff". Read from the wlan0 interface, because from Android 6
     * WifiInfo only reports 02:00:00:00:00:00; that value is the fallback.
     */
    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan != null ? wlan.getHardwareAddress() : null;
            if (mac != null && mac.length > 0) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // A colon goes before every byte but the first.
                    if (sb.length() > 0) sb.append(':');
                    // %02x prints a negative byte as its unsigned value, so bytes 0x0a and 0xbc
                    // give "0a:bc".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when wlan0 is absent, has no address, or the lookup throws.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // null when the Wi-Fi service or its connection info is unavailable.
        return wm != null && wm.getConnectionInfo() != null ? wm.getConnectionInfo().getMacAddress() : null;
    }
}
