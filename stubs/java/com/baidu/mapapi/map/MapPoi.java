// Stand-in for the Baidu Map SDK (not served by any registry here): a base-map point of interest.
// The stand-in map draws no base-map POIs, so it never hands one out.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
