// Stand-in for the Baidu Map SDK (not served by any registry here): the map controller. Keeps the
// camera and overlays in memory, draws them through its MapView and calls the registered
// listeners when the camera changes, the map first lays out, or the map is tapped or dragged.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BaiduMap {

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private int topSeq;
    // Before any update the map shows Beijing, as the real map does.
    private LatLng target = new LatLng(39.915, 116.404);
    private float zoom = 12;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMapStatusChangeListener onMapStatusChangeListener;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The stand-in map has no traffic layer. */
    public void setTrafficEnabled(boolean enabled) {
    }

    /** The stand-in map has no my-location layer; positions are shown with markers. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.onMapClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        this.onMapLoadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.onMapStatusChangeListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /** The stand-in map jumps to the new status; the listener hears start, change and finish. */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom, new LatLngBounds(fromScreen(0, height()), fromScreen(width(), 0)));
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        redraw();
        return overlay;
    }

    public void clear() {
        for (Overlay overlay : overlays) overlay.map = null;
        overlays.clear();
        redraw();
    }

    private void apply(MapStatusUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = Math.max(3f, Math.min(21f, update.zoom));
        redraw();
        // Reported after the call returns, as the real map does once it has redrawn.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = onMapStatusChangeListener;
                if (l == null) return;
                MapStatus status = getMapStatus();
                l.onMapStatusChangeStart(status);
                l.onMapStatusChange(status);
                l.onMapStatusChangeFinish(status);
            }
        });
    }

    // ---- used by MapView and the overlays ----

    void loaded() {
        if (onMapLoadedCallback != null) onMapLoadedCallback.onMapLoaded();
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        overlay.map = null;
        redraw();
    }

    int nextTopSeq() {
        return ++topSeq;
    }

    void redraw() {
        mapView.statusChanged();
    }

    float getZoom() {
        return zoom;
    }

    private int width() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    private int height() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen pixels per ground metre near the centre: 1 m/px at zoom 18, doubling per level out. */
    double pxPerMetre() {
        return Math.pow(2, zoom - 18) / Math.cos(Math.toRadians(target.latitude));
    }

    private static final double METRES_PER_DEGREE = 111195.08;

    PointF toScreen(LatLng p) {
        double pxPerDegLat = pxPerMetre() * METRES_PER_DEGREE;
        double pxPerDegLng = pxPerDegLat * Math.cos(Math.toRadians(target.latitude));
        return new PointF((float) (width() / 2.0 + (p.longitude - target.longitude) * pxPerDegLng),
                (float) (height() / 2.0 - (p.latitude - target.latitude) * pxPerDegLat));
    }

    LatLng fromScreen(float x, float y) {
        double pxPerDegLat = pxPerMetre() * METRES_PER_DEGREE;
        double pxPerDegLng = pxPerDegLat * Math.cos(Math.toRadians(target.latitude));
        return new LatLng(target.latitude - (y - height() / 2.0) / pxPerDegLat,
                target.longitude + (x - width() / 2.0) / pxPerDegLng);
    }

    /** Overlays in drawing order: raised markers last, then by zIndex, then by adding order. */
    private List<Overlay> drawOrder() {
        List<Overlay> list = new ArrayList<>(overlays);
        Collections.sort(list, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return a.topSeq != b.topSeq ? Integer.compare(a.topSeq, b.topSeq) : Integer.compare(a.zIndex, b.zIndex);
            }
        });
        return list;
    }

    void draw(Canvas canvas) {
        for (Overlay overlay : drawOrder()) overlay.draw(canvas, this);
    }

    /** A tap goes to the topmost marker under it, else to the map click listener. */
    void tap(float x, float y) {
        List<Overlay> list = drawOrder();
        for (int i = list.size() - 1; i >= 0; i--) {
            Overlay o = list.get(i);
            RectF r = o instanceof Marker ? ((Marker) o).bounds(this) : null;
            if (r != null && r.contains(x, y)) {
                if (onMarkerClickListener != null) onMarkerClickListener.onMarkerClick((Marker) o);
                return;
            }
        }
        if (onMapClickListener != null) onMapClickListener.onMapClick(fromScreen(x, y));
    }

    /** A drag moves the centre with the finger: start, a change per move, finish on release. */
    void dragStart() {
        if (onMapStatusChangeListener != null) onMapStatusChangeListener.onMapStatusChangeStart(getMapStatus());
    }

    void dragBy(float dx, float dy) {
        target = fromScreen(width() / 2f - dx, height() / 2f - dy);
        redraw();
        if (onMapStatusChangeListener != null) onMapStatusChangeListener.onMapStatusChange(getMapStatus());
    }

    void dragEnd() {
        if (onMapStatusChangeListener != null) onMapStatusChangeListener.onMapStatusChangeFinish(getMapStatus());
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
