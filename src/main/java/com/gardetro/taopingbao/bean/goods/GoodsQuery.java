/*
 * Carries the longitude and latitude of a left and a right point as plain strings, with no
 * parsing, checking or defaults.
 */
package com.gardetro.taopingbao.bean.goods;

public class GoodsQuery {
    /**
     * All four values are stored exactly as given, so their format and precision are up to the
     * caller, and each stays null until set.
     */
    private String longitudeLeft; //左经度

    private String latitudeLeft; //左纬度

    private String longitudeRight;//右经度

    private String latitudeRight; //右纬度

    public String getLongitudeLeft() {
        return longitudeLeft;
    }

    public void setLongitudeLeft(String longitudeLeft) {
        this.longitudeLeft = longitudeLeft;
    }

    public String getLatitudeLeft() {
        return latitudeLeft;
    }

    public void setLatitudeLeft(String latitudeLeft) {
        this.latitudeLeft = latitudeLeft;
    }

    public String getLongitudeRight() {
        return longitudeRight;
    }

    public void setLongitudeRight(String longitudeRight) {
        this.longitudeRight = longitudeRight;
    }

    public String getLatitudeRight() {
        return latitudeRight;
    }

    public void setLatitudeRight(String latitudeRight) {
        this.latitudeRight = latitudeRight;
    }
}
