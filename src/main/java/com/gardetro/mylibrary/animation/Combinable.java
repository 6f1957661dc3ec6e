package com.gardetro.mylibrary.animation;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

/**
 * Interface as a reminder to implement all methods
 * required for a Combinable animation
 */
public interface Combinable {
    public long getDuration();
    /**
     * Setters return the animation so calls can be chained.
     */
    public Animation setInterpolator(TimeInterpolator interpolator);
    public Animation setListener(AnimationListener listener);
    public AnimatorSet getAnimatorSet();
    public Animation setDuration(long duration);
    public void animate();
}
