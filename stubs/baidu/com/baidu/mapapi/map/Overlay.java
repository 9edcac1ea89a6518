// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. Something drawn on a BaiduMap; remove() takes it off again.
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;

public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    abstract void draw(Canvas canvas, Projection projection, Resources res);
}
