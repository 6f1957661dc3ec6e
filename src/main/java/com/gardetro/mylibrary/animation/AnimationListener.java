package com.gardetro.mylibrary.animation;

/**
 * Common interface for all animation listeners
 */
public interface AnimationListener {
    /**
     * Receives the finished Animation, so one listener can serve several animations.
     */
    public void onAnimationEnd(Animation animation);
}
