/*
 * A group of clustered map items; getSize returns how many items it holds.
 */
package com.gardetro.taopingbao.bdmap.clusterutil.clustering;

/**
 * 聚合后的一组点
 */
public interface Cluster<T extends ClusterItem> {

    int getSize();
}
