/*
 * Integer codes for the indicator's shape: square corners, rounded corners, or a custom image.
 */
package com.gardetro.mylibrary.widget.indicatorseekbar;

public interface IndicatorType {
    /**
     * 方形直角
     */
    int SQUARE_CORNERS = 0;
    /**
     * 圆角长方形
     */
    int ROUNDED_CORNERS = 1;
    /**
     * 自定义图片
     */
    int CUSTOM = 2;

}
