// Stand-in for the Baidu map SDK class of the same name: the real SDK searches Baidu's
// online services, which cannot be reached here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
