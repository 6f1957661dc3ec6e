/* Stand-in for FlycoTabLayout (not served by any registry here at this API: the served 3.0.0 takes androidx types in setTabData): only the members this app calls. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    /** A tab other than the current one was tapped (after it became current). */
    void onTabSelect(int position);

    /** The current tab was tapped again. */
    void onTabReselect(int position);
}
