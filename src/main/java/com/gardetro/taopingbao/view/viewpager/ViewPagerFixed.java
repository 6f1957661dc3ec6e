/*
 * A ViewPager whose touch handling catches IllegalArgumentException, prints it and reports the
 * event as not handled; other exceptions still propagate.
 */
package com.gardetro.taopingbao.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片缩放与 ViewPager 滑动同时处理多点触摸时，ViewPager 可能抛出
 * IllegalArgumentException(pointerIndex out of range)，这里忽略该异常。
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Returning false means the pager does not consume this touch event.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        // Returning false leaves the event to the child views instead of intercepting it.
        return false;
    }
}
