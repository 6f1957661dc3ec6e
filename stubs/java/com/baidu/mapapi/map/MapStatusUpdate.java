// Stand-in for the Baidu Map SDK (not served by any registry here): a change of the camera.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    /** null keeps the current centre. */
    final LatLng target;
    /** NaN keeps the current zoom. */
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
