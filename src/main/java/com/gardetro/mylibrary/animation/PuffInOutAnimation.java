/*
 * Puffs a view out to the target scale and alpha over half the duration, then back to full scale
 * and opacity over the other half, and then notifies the listener. animate() first turns off child
 * clipping up the parent chain so the enlarged view can draw past its parents. Setters return this
 * for chaining; duration and interpolator are read again when the second phase starts.
 */
package com.gardetro.mylibrary.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Puffs the view out to the target scale and alpha, then animates it
 * back to full scale and alpha
 */
public class PuffInOutAnimation extends Animation {

    AnimationListener listener;
    TimeInterpolator interpolator;

    /**
     * Total length in ms; each phase gets duration / 2 with integer division, so 500 gives 250 +
     * 250 and 501 also gives 250 + 250.
     */
    long duration;

    /**
     * the Scale value to target to
     */
    float scale = 4f;
    /**
     * the Alpha value to target to
     */
    float alpha = 0f;

    public PuffInOutAnimation(View view) {
        this.view = view;
        interpolator = new AccelerateDecelerateInterpolator();
        duration = 500;
        listener = null;
    }

    public void animate() {

        //Make sure the outer views are not clipping the
        //view to their bounds
        ViewGroup vg = (ViewGroup) view.getParent();
        ViewGroup vg2 = (ViewGroup) view.getRootView();
        while (vg != vg2) {
            vg.setClipChildren(false);
            vg = (ViewGroup) vg.getParent();
        }
        // The loop stops when it reaches the root without changing it, so the root is set here.
        vg2.setClipChildren(false);


        //Prepare the view
        view.setScaleX(1f);
        // Reset to full size and opacity so each run starts from the same state, whatever a
        // previous run left.
        view.setScaleY(1f);
        view.setAlpha(1f);

        //Animate
        view.animate()
                .scaleX(scale)
                .scaleY(scale)
                .alpha(alpha)
                .setInterpolator(interpolator)
                .setDuration(duration / 2)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        //Make the view visible
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Runs when the first phase ends and animates from the puffed state back
                        // to 1.
                        view.animate()
                                .scaleX(1f)
                                .scaleY(1f)
                                .alpha(1f)
                                .setInterpolator(interpolator)
                                .setDuration(duration / 2)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The listener is read at this point, so one set after
                                        // animate() is still notified; with none set nothing is
                                        // called.
                                        if (getListener() != null) {
                                            getListener().onAnimationEnd(PuffInOutAnimation.this);
                                        }
                                    }
                                });
                    }
                });
    }


    public TimeInterpolator getInterpolator() {
        return interpolator;
    }

    public PuffInOutAnimation setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public PuffInOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AnimationListener getListener() {
        return listener;
    }

    public PuffInOutAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public float getScale() {
        return scale;
    }

    public PuffInOutAnimation setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public PuffInOutAnimation setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }
}
