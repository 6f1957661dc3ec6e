// Stand-in for the Baidu Map SDK (not served by any registry here): the map's camera state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {

    public final float zoom;
    public final LatLng target;
    /** The stand-in map is never tilted. */
    public final float overlook = 0;
    /** The visible rectangle, known for statuses the map reports (null on a built one). */
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    public static final class Builder {
        private float zoom = Float.NaN;

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /** Parts left unset keep the map's current value when applied. */
        public MapStatus build() {
            return new MapStatus(null, zoom, null);
        }
    }
}
