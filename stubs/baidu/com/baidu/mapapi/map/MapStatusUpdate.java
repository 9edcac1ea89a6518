// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. A change of centre and/or zoom (null / NaN = unchanged).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
