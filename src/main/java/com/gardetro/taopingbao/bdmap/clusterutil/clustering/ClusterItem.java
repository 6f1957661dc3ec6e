/*
 * A map item that can be clustered: its position and the icon it uses when shown alone.
 */
package com.gardetro.taopingbao.bdmap.clusterutil.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * 可聚合的地图点
 */
public interface ClusterItem {

    LatLng getPosition();

    /**
     * 单独显示时的图标
     */
    BitmapDescriptor getBitmapDescriptor();
}
