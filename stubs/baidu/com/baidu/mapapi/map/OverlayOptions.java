// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. Describes an overlay; BaiduMap.addOverlay turns it into one.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
