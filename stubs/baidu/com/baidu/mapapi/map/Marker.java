// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. An icon drawn with its anchor on a point.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private static final int NO_ICON_SIZE = 16;

    private LatLng position;
    private final BitmapDescriptor icon;
    private final boolean draggable;
    private final float anchorX;
    private final float anchorY;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
        draggable = options.draggable;
        anchorX = options.anchorX;
        anchorY = options.anchorY;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    void setPosition(LatLng position) {
        this.position = position;
    }

    boolean isDraggable() {
        return draggable;
    }

    /** Where the icon lies on the screen. */
    Rect bounds(Projection projection, Resources res) {
        Point p = projection.toScreenLocation(position);
        Bitmap bm = icon == null ? null : icon.bitmap(res);
        int w = bm == null ? NO_ICON_SIZE : bm.getWidth();
        int h = bm == null ? NO_ICON_SIZE : bm.getHeight();
        int left = p.x - Math.round(anchorX * w);
        int top = p.y - Math.round(anchorY * h);
        return new Rect(left, top, left + w, top + h);
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        if (position == null) {
            return;
        }
        Rect r = bounds(projection, res);
        Bitmap bm = icon == null ? null : icon.bitmap(res);
        if (bm != null) {
            canvas.drawBitmap(bm, r.left, r.top, null);
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawCircle(r.exactCenterX(), r.exactCenterY(), NO_ICON_SIZE / 2f, paint);
        }
    }
}
