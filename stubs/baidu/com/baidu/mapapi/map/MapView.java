// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. Paints a plain background and its map's overlays at their
// projected points; an info window's view is a child placed above its point. A tap reports
// onMapClick; a draggable marker can be dragged with a finger.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class MapView extends FrameLayout {
    private static final int BACKGROUND = 0xFFF2EFE9;

    private final BaiduMap map;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean moved;
    private Marker touched;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        map = new BaiduMap(this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return map;
    }

    // Nothing runs in the background, so there is nothing to pause, resume or release.
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    void mapChanged() {
        invalidate();
        if (map.infoWindow() != null) {
            requestLayout();
        }
    }

    void showInfoView(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoView(View child) {
        removeView(child);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow();
        if (window != null && window.view.getParent() == this && window.position != null) {
            View v = window.view;
            Point p = map.getProjection().toScreenLocation(window.position);
            int w = v.getMeasuredWidth();
            int h = v.getMeasuredHeight();
            int l = p.x - w / 2;
            int t = p.y - h + window.yOffset;
            v.layout(l, t, l + w, t + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        Projection projection = map.getProjection();
        for (Overlay overlay : map.overlays()) {
            overlay.draw(canvas, projection, getResources());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            moved = false;
            dragging = false;
            touched = draggableMarkerAt((int) x, (int) y);
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        // A move with no draggable marker under the finger does nothing here, whereas the real map
        // view pans on such a drag.
        case MotionEvent.ACTION_MOVE:
            if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                moved = true;
            }
            if (moved && touched != null) {
                BaiduMap.OnMarkerDragListener l = map.markerDragListener();
                if (!dragging) {
                    dragging = true;
                    if (l != null) {
                        l.onMarkerDragStart(touched);
                    }
                }
                touched.setPosition(map.getProjection().fromScreenLocation(new Point((int) x, (int) y)));
                invalidate();
                if (l != null) {
                    l.onMarkerDrag(touched);
                }
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (dragging) {
                BaiduMap.OnMarkerDragListener l = map.markerDragListener();
                if (l != null) {
                    l.onMarkerDragEnd(touched);
                }
            } else if (!moved) {
                BaiduMap.OnMapClickListener l = map.mapClickListener();
                if (l != null) {
                    LatLng p = map.getProjection().fromScreenLocation(new Point((int) x, (int) y));
                    l.onMapClick(p);
                }
            }
            touched = null;
            dragging = false;
            return true;
        case MotionEvent.ACTION_CANCEL:
            touched = null;
            dragging = false;
            return true;
        default:
            return true;
        }
    }

    private Marker draggableMarkerAt(int x, int y) {
        List<Overlay> overlays = map.overlays();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker) {
                Marker m = (Marker) o;
                if (m.isDraggable() && m.getPosition() != null
                        && m.bounds(map.getProjection(), getResources()).contains(x, y)) {
                    return m;
                }
            }
        }
        return null;
    }
}
