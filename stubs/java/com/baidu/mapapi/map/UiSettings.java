// Stand-in for the Baidu Map SDK (not served by any registry here): map gesture/widget switches.
package com.baidu.mapapi.map;

public final class UiSettings {

    UiSettings() {
    }

    /** The stand-in map draws no compass, so it is always off. */
    public void setCompassEnabled(boolean enabled) {
    }

    /** The stand-in map cannot tilt, so there is no overlook gesture to switch. */
    public void setOverlookingGesturesEnabled(boolean enabled) {
    }
}
