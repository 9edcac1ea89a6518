// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. This map has no points of interest, so none is ever made.
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
