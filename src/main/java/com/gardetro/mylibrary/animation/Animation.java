package com.gardetro.mylibrary.animation;

import android.view.View;

/**
 * Base of the view animations: holds the animated view, which each subclass sets in its
 * constructor and animates in animate().
 */
public abstract class Animation {

    protected View view;

    public abstract void animate();
}
