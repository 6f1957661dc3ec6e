/*
 * Declares a package-private contract for applying a color to a window's status bar.
 */
package com.gardetro.mylibrary.views.statusbar;

import android.view.Window;

interface IStatusBar {
    void setStatusBarColor(Window window, int color);
}
