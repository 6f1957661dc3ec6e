/*
 * Integer codes for tick marks: none, rectangle, or oval.
 */
package com.gardetro.mylibrary.widget.indicatorseekbar;

public interface TickType {

    /**
     * 无刻度
     */
    int NONE = 0;
    /**
     * 长方形
     */
    int REC = 1;
    /**
     * 圆形
     */
    int OVAL = 2;
}
