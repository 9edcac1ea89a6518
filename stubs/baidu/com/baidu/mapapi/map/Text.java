// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. A label on a background box at a point.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
    // The SDK's align values: 1 left, 2 right, 4 centre horizontally; 8 top, 16 bottom, 32 centre vertically.
    private static final int ALIGN_LEFT = 1;
    private static final int ALIGN_RIGHT = 2;
    private static final int ALIGN_TOP = 8;
    private static final int ALIGN_BOTTOM = 16;

    private final String text;
    private final LatLng position;
    private final int bgColor;
    private final int fontColor;
    private final int fontSize;
    private final float rotate;
    private final int alignX;
    private final int alignY;

    Text(TextOptions options) {
        text = options.text;
        position = options.position;
        bgColor = options.bgColor;
        fontColor = options.fontColor;
        fontSize = options.fontSize;
        rotate = options.rotate;
        alignX = options.alignX;
        alignY = options.alignY;
    }

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Resources res) {
        if (position == null || text == null || text.isEmpty()) {
            return;
        }
        Point p = projection.toScreenLocation(position);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float w = paint.measureText(text);
        float h = fm.descent - fm.ascent;
        // The text's left/right/top/bottom edge lies on the point as aligned, else its centre.
        float left = alignX == ALIGN_LEFT ? 0 : alignX == ALIGN_RIGHT ? -w : -w / 2;
        float top = alignY == ALIGN_TOP ? 0 : alignY == ALIGN_BOTTOM ? -h : -h / 2;
        canvas.save();
        canvas.rotate(rotate, p.x, p.y);
        canvas.translate(p.x + left, p.y + top);
        if (bgColor != 0) {
            paint.setColor(bgColor);
            canvas.drawRect(0, 0, w, h, paint);
        }
        paint.setColor(fontColor);
        canvas.drawText(text, 0, -fm.ascent, paint);
        canvas.restore();
    }
}
