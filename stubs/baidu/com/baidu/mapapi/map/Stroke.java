// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. The outline of a circle: colour and width in pixels.
package com.baidu.mapapi.map;

public final class Stroke {
    public final int color;
    public final int strokeWidth;

    public Stroke(int color, int strokeWidth) {
        this.color = color;
        this.strokeWidth = strokeWidth;
    }
}
