/*
 * Shows the added items on a BaiduMap as markers. It re-groups them each time items are added or a
 * map change ends at a new zoom level. Grouping projects every position to Web Mercator metres and
 * makes one greedy pass, in which each still-ungrouped item collects the later items that lie
 * within a square span. The span is derived from the dp distance and the zoom. Every marker is
 * removed and added again on each pass. The two maps from marker to item or group let marker
 * clicks reach the matching listener.
 */
package com.gardetro.taopingbao.bdmap.clusterutil.clustering;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地图点聚合：屏幕上相距小于 CLUSTER_DISTANCE_DP 的点合并为一个显示数量的圆形标记，
 * 单个点使用自身图标。添加点或缩放级别变化时重新聚合。
 * 需要设置为 BaiduMap 的 OnMapStatusChangeListener 和 OnMarkerClickListener。
 */
public class ClusterManager<T extends ClusterItem> implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener {
    private static final int CLUSTER_DISTANCE_DP = 60;
    /**
     * The Earth's equatorial radius in metres, used by the Web Mercator projection in cluster().
     */
    private static final double EARTH_RADIUS = 6378137;

    private final Context mContext;
    private final BaiduMap mMap;
    private final List<T> mItems = new ArrayList<>();
    /**
     * Markers currently on the map that stand for a single item. Rebuilt by every cluster() call.
     */
    private final Map<Marker, T> mItemMarkers = new HashMap<>();
    /**
     * Markers currently on the map that stand for groups of two or more items. Rebuilt by every
     * cluster() call.
     */
    private final Map<Marker, Cluster<T>> mClusterMarkers = new HashMap<>();
    /**
     * Starts at -1, so the first finished map change always counts as a zoom change and triggers
     * re-grouping.
     */
    private float mZoom = -1;

    private OnClusterClickListener<T> mOnClusterClickListener;
    private OnClusterItemClickListener<T> mOnClusterItemClickListener;

    public ClusterManager(Context context, BaiduMap map) {
        mContext = context;
        mMap = map;
    }

    /**
     * Items are only ever added. Every call re-groups the whole list at the map's current zoom.
     */
    public void addItems(Collection<T> items) {
        mItems.addAll(items);
        cluster(mMap.getMapStatus().zoom);
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        mOnClusterItemClickListener = listener;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // A pan that keeps the zoom does not re-group. Markers stay at fixed positions, so they
        // remain valid.
        if (mapStatus.zoom != mZoom) {
            cluster(mapStatus.zoom);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Cluster<T> cluster = mClusterMarkers.get(marker);
        if (cluster != null) {
            // The click is consumed only when a listener exists and returns true. Otherwise the
            // map's default marker handling runs.
            return mOnClusterClickListener != null && mOnClusterClickListener.onClusterClick(cluster);
        }
        T item = mItemMarkers.get(marker);
        if (item != null) {
            return mOnClusterItemClickListener != null && mOnClusterItemClickListener.onClusterItemClick(item);
        }
        return false;
    }

    /**
     * 按当前缩放级别聚合并重新添加标记
     */
    private void cluster(float zoom) {
        mZoom = zoom;
        // Old markers are removed from the map before the maps are cleared; otherwise they would
        // stay on screen with no reference left to them.
        for (Marker marker : mItemMarkers.keySet()) marker.remove();
        for (Marker marker : mClusterMarkers.keySet()) marker.remove();
        mItemMarkers.clear();
        mClusterMarkers.clear();

        // 百度地图 18 级时 1 像素约 1 米，每级相差一倍
        double metresPerPx = Math.pow(2, 18 - zoom);
        double span = CLUSTER_DISTANCE_DP * mContext.getResources().getDisplayMetrics().density * metresPerPx;

        int size = mItems.size();
        double[] xs = new double[size];
        double[] ys = new double[size];
        for (int i = 0; i < size; i++) {
            LatLng p = mItems.get(i).getPosition();
            // Web Mercator: x is the longitude in radians times the radius, and y is ln(tan(π/4 +
            // lat/2)) times the radius, so distances compare in projected metres.
            xs[i] = Math.toRadians(p.longitude) * EARTH_RADIUS;
            ys[i] = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(p.latitude) / 2)) * EARTH_RADIUS;
        }
        boolean[] visited = new boolean[size];
        // Items are grouped greedily in list order, so the result depends on the order of
        // addItems. Each item is checked against later items only once, so the pass takes O(n²)
        // time.
        for (int i = 0; i < size; i++) {
            if (visited[i]) continue;
            visited[i] = true;
            // A group's position is its first item's position, not the average of its items.
            StaticCluster<T> cluster = new StaticCluster<>(mItems.get(i).getPosition());
            cluster.items.add(mItems.get(i));
            for (int j = i + 1; j < size; j++) {
                // The distance test is a square around the first item, applied to each axis
                // separately. With a span of 480, an item 300 m east and 500 m north of it stays
                // out of the group.
                if (!visited[j] && Math.abs(xs[j] - xs[i]) <= span && Math.abs(ys[j] - ys[i]) <= span) {
                    visited[j] = true;
                    cluster.items.add(mItems.get(j));
                }
            }
            if (cluster.getSize() == 1) {
                T item = cluster.items.get(0);
                // addOverlay returns an Overlay. A MarkerOptions always produces a Marker, so the
                // cast holds.
                Marker marker = (Marker) mMap.addOverlay(new MarkerOptions()
                        .position(item.getPosition()).icon(item.getBitmapDescriptor()));
                mItemMarkers.put(marker, item);
            } else {
                Marker marker = (Marker) mMap.addOverlay(new MarkerOptions()
                        .position(cluster.position).icon(BitmapDescriptorFactory.fromView(getClusterView(cluster.getSize()))));
                mClusterMarkers.put(marker, cluster);
            }
        }
    }

    /**
     * 聚合图标：圆形底色上显示点的数量
     */
    private TextView getClusterView(int size) {
        float density = mContext.getResources().getDisplayMetrics().density;
        // A 40dp circle with a 2dp white border and centred white count text, which
        // BitmapDescriptorFactory.fromView turns into the marker icon.
        int diameter = (int) (40 * density);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xffffd119);
        background.setStroke((int) (2 * density), Color.WHITE);
        TextView textView = new TextView(mContext);
        textView.setBackground(background);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setWidth(diameter);
        textView.setHeight(diameter);
        textView.setText(String.valueOf(size));
        return textView;
    }

    /**
     * The position is fixed at creation. The item list is filled only inside cluster().
     */
    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final LatLng position;
        private final List<T> items = new ArrayList<>();

        StaticCluster(LatLng position) {
            this.position = position;
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }
}
