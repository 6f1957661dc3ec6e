/*
 * Builds a LayoutAnimationController that makes each child of a container fade in while sliding
 * down from one own height above its place, children starting in layout order one after another.
 */
package com.gardetro.mylibrary.animation.myAnmi;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

public class LayoutAnima {


    /**
     * 加载显示动画集
     */
    public static LayoutAnimationController getAnimationController() {
        // 设置为true时，集合中的动画共用同一个插值器
        AnimationSet animationSet = new AnimationSet(true);

        // 定义透明度从0 ~1 的动画
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        // Both animations use this value, and the 0.5 delay below is half of it, so each child
        // starts 50 ms after the previous one.
        int during = 100;


        // 所有动画执行的所用的时间，单位是毫秒
        alphaAnimation.setDuration(during);

        // 将动画加载到集合中
        animationSet.addAnimation(alphaAnimation);

        // 定义从自身上方滑入的位移动画
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        // Y goes from -1 to 0 of the view's own height, so a 40 px tall child starts 40 px above
        // its place.
        translateAnimation.setDuration(during);

        // 将动画加载到集合中
        animationSet.addAnimation(translateAnimation);

        // 第一个参数是上面设置的动画集，第二个参数表示每个控件相对上一个控件延迟动画时长的0.5倍
        LayoutAnimationController animationController = new LayoutAnimationController(
        animationSet, 0.5f);

        // 定义控件显示的顺序，从0开始，也就是按照在容器中排列的顺序显示
        animationController.setOrder(LayoutAnimationController.ORDER_NORMAL);

        return animationController;

    }
}
