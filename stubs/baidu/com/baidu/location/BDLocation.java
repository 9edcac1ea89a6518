// Stand-in for the Baidu location SDK class of the same name: the real SDK reads a location
// device and Baidu's location service, neither of which exists here.
package com.baidu.location;

public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
