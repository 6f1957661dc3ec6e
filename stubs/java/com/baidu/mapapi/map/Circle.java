// Stand-in for the Baidu Map SDK (not served by any registry here): a circle on the map.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike the SDK's public Circle, this one is package-private and fixed once made, with no getters
 * or setters for centre, radius, colours or stroke.
 */
final class Circle extends Overlay {

    private final LatLng center;
    private final int radius;
    private final int fillColor;
    private final Stroke stroke;

    Circle(LatLng center, int radius, int fillColor, Stroke stroke, int zIndex) {
        this.center = center;
        this.radius = radius;
        this.fillColor = fillColor;
        this.stroke = stroke;
        this.zIndex = zIndex;
    }

    @Override
    void draw(Canvas canvas, BaiduMap map) {
        if (center == null) return;
        PointF p = map.toScreen(center);
        float r = (float) (radius * map.pxPerMetre());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(fillColor);
        canvas.drawCircle(p.x, p.y, r, paint);
        if (stroke != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke.strokeWidth);
            paint.setColor(stroke.color);
            canvas.drawCircle(p.x, p.y, r, paint);
        }
    }
}
