// Stand-in for the Baidu Map SDK (not served by any registry here): the map widget. A FrameLayout
// whose children are, as in the real widget, the map surface (0), the logo (1), the zoom
// controls (2) and the scale (3). The surface draws the overlays on a plain background; a tap
// clicks the marker under it (or the map), a drag moves the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the SDK's map widget, this one has no onResume, onPause or onDestroy methods to forward
 * the host's lifecycle to, and it needs no calls in that order.
 */
public class MapView extends FrameLayout {

    private BaiduMap map;
    private Surface surface;
    private LinearLayout zoomControls;
    private TextView scale;
    private boolean loaded;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Nothing here checks that SDKInitializer.initialize ran first, whereas the SDK's widget
        // throws an IllegalStateException when it is created without that.
        BitmapDescriptorFactory.context = getContext().getApplicationContext();
        map = new BaiduMap(this);
        surface = new Surface(getContext());
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView logo = new TextView(getContext());
        logo.setText("百度地图");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));

        zoomControls = new LinearLayout(getContext());
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton("+", 1));
        zoomControls.addView(zoomButton("−", -1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

        scale = new TextView(getContext());
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        statusChanged();
    }

    private TextView zoomButton(String text, final int step) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(22);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.animateMapStatus(MapStatusUpdateFactory.zoomTo(map.getZoom() + step));
            }
        });
        return button;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /** Puts the scale's top left corner at the point, in this view's pixels. */
    public void setScaleControlPosition(Point point) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
        params.leftMargin = point.x;
        params.topMargin = point.y;
        scale.setLayoutParams(params);
    }

    /** Redraws the surface and sets the scale to a round length near 100 px. */
    void statusChanged() {
        surface.invalidate();
        double metres = 100 / map.pxPerMetre();
        double step = Math.pow(10, Math.floor(Math.log10(metres)));
        long length = (long) (metres >= 5 * step ? 5 * step : metres >= 2 * step ? 2 * step : step);
        scale.setText(length >= 1000 ? (length / 1000) + "公里" : length + "米");
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        statusChanged();
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            // Reported after this layout pass, once the children have their sizes.
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    private class Surface extends View {
        private float downX, downY, lastX, lastY;
        private boolean dragging;
        private final int touchSlop;

        Surface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(0xFFF2EFE9);
            map.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only single-pointer drags and taps are handled; unlike the SDK's map, pinch zoom,
            // double-tap zoom and rotation gestures do nothing here.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = event.getX();
                    downY = lastY = event.getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                        dragging = true;
                        map.dragStart();
                    }
                    if (dragging) {
                        map.dragBy(event.getX() - lastX, event.getY() - lastY);
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) map.dragEnd();
                    else map.tap(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) map.dragEnd();
                    break;
            }
            return true;
        }
    }
}
