// Stand-in for the Baidu Map SDK (not served by any registry here): an icon at a point.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike the SDK, which rejects a marker that has no icon, this stub still places and draws one,
 * and it offers no getPosition or other position accessors.
 */
public final class Marker extends Overlay {

    private LatLng position;
    private BitmapDescriptor icon;
    private final float anchorX, anchorY;
    private final Bundle extraInfo;

    Marker(LatLng position, BitmapDescriptor icon, int zIndex, float anchorX, float anchorY, Bundle extraInfo) {
        this.position = position;
        this.icon = icon;
        this.zIndex = zIndex;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.extraInfo = extraInfo;
    }

    /** Draws this marker above every overlay, whatever its zIndex. */
    public void setToTop() {
        if (map != null) topSeq = map.nextTopSeq();
        changed();
    }

    public void setPosition(LatLng position) {
        this.position = position;
        changed();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        changed();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    /** Where the icon is on screen; an icon-less marker is a 16 px dot. */
    RectF bounds(BaiduMap map) {
        if (position == null) return null;
        PointF p = map.toScreen(position);
        float w = icon != null ? icon.bitmap.getWidth() : 16, h = icon != null ? icon.bitmap.getHeight() : 16;
        return new RectF(p.x - w * anchorX, p.y - h * anchorY, p.x - w * anchorX + w, p.y - h * anchorY + h);
    }

    @Override
    void draw(Canvas canvas, BaiduMap map) {
        RectF r = bounds(map);
        if (r == null) return;
        if (icon != null) {
            canvas.drawBitmap(icon.bitmap, r.left, r.top, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2, paint);
        }
    }
}
