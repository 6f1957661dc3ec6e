/*
 * A callback contract that receives the int position of a clicked tab.
 */
package com.gardetro.mylibrary.views.tabbar;

public interface OnTabClickedListener {
    void onTabClicked(int position);
}
