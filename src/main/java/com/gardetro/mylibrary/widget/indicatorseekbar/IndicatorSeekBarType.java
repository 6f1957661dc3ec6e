/*
 * Integer codes for five seek bar styles: continuous or discrete, and with or without ticks, texts
 * under the ticks, or texts at the two ends.
 */
package com.gardetro.mylibrary.widget.indicatorseekbar;

public interface IndicatorSeekBarType {
    /**
     * 连续的无刻度的SeekBar，只有最简单的功能
     */
    int CONTINUOUS = 0;
    /**
     * 连续的带有两端文字说明的SeekBar
     */
    int CONTINUOUS_TEXTS_ENDS = 1;
    /**
     * 非连续的带有刻度的SeekBar
     */
    int DISCRETE_TICKS = 2;
    /**
     * 非连续的带有刻度和刻度下文字说明的SeekBar
     */
    int DISCRETE_TICKS_TEXTS = 3;
    /**
     * 非连续的带有刻度和两端的文字说明的SeekBar
     */
    int DISCRETE_TICKS_TEXTS_ENDS = 4;
}
