/* Stand-in for FlycoTabLayout (not served by any registry here at this API: the served 3.0.0 takes androidx types in setTabData): only the members this app calls. */
package com.flyco.tablayout.listener;

/** One tab: its title and icons for the selected and unselected states. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
