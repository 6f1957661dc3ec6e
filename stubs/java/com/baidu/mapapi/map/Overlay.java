// Stand-in for the Baidu Map SDK (not served by any registry here): a shape drawn on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;

public abstract class Overlay {

    /** The map showing it, null once removed or cleared. */
    BaiduMap map;
    int zIndex;
    /** Raised-to-top order (0: never raised); drawn before zIndex counts. */
    int topSeq;

    abstract void draw(Canvas canvas, BaiduMap map);

    public void remove() {
        if (map != null) map.removeOverlay(this);
    }

    void changed() {
        if (map != null) map.redraw();
    }
}
