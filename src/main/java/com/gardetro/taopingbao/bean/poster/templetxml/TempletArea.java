/*
 * Holds one template area's position and size, with a getter and setter for each value. All four
 * are plain ints, so an area that is never set sits at 0,0 with zero width and height.
 */
package com.gardetro.taopingbao.bean.poster.templetxml;

/**
 * 海报模板区域，位置和尺寸取自模板xml的x、y、w、h属性
 */
public class TempletArea {
    private int x;
    private int y;
    private int width;
    private int height;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
