// Stand-in for the Baidu Map SDK (not served by any registry here): what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** A new overlay holding a copy of the options as they are now. */
    abstract Overlay newOverlay();
}
