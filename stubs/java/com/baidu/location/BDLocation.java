// Stand-in for the Baidu Location SDK (not served by any registry here): one position fix.
package com.baidu.location;

public class BDLocation {

    /** Location type of a fix found through the network. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    /** The address text: here just the city. */
    public String getAddrStr() {
        return city;
    }

    public int getLocType() {
        return TypeNetWorkLocation;
    }
}
