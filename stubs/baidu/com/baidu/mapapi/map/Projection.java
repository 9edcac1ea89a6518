// Stand-in for the Baidu map SDK class of the same name: the real SDK is a native map
// renderer that cannot run here. Web-Mercator projection around the map's target, which sits
// at the centre of the view; the world is 256 * 2^zoom pixels wide.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private static final double MAX_LAT = 85.05112878;
    private static final double EARTH_CIRCUMFERENCE = 40075016.686;

    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng point) {
        MapStatus s = map.getMapStatus();
        double size = worldSize(s.zoom);
        double x = map.viewWidth() / 2.0 + (worldX(point.longitude, size) - worldX(s.target.longitude, size));
        double y = map.viewHeight() / 2.0 + (worldY(point.latitude, size) - worldY(s.target.latitude, size));
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus s = map.getMapStatus();
        double size = worldSize(s.zoom);
        double wx = worldX(s.target.longitude, size) + (point.x - map.viewWidth() / 2.0);
        double wy = worldY(s.target.latitude, size) + (point.y - map.viewHeight() / 2.0);
        double lon = wx / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(lat, lon);
    }

    /** Screen length of a ground distance at a latitude. */
    double metersToPixels(double meters, double latitude) {
        double size = worldSize(map.getMapStatus().zoom);
        return meters * size / (EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(clampLat(latitude))));
    }

    private static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    private static double worldX(double lon, double size) {
        return (lon + 180.0) / 360.0 * size;
    }

    private static double worldY(double lat, double size) {
        double r = Math.toRadians(clampLat(lat));
        return (1 - Math.log(Math.tan(r) + 1 / Math.cos(r)) / Math.PI) / 2 * size;
    }

    private static double clampLat(double lat) {
        return Math.max(-MAX_LAT, Math.min(MAX_LAT, lat));
    }
}
