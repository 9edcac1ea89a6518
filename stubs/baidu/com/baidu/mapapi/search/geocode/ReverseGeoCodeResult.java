// Stand-in for the Baidu map SDK class of the same name: the real SDK searches Baidu's
// online services, which cannot be reached here. The address is the location's coordinates
// and the city is empty.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String city = "";
    }

    private final LatLng location;
    private final String address;
    private final AddressComponent addressDetail = new AddressComponent();

    ReverseGeoCodeResult(LatLng location) {
        this.error = ERRORNO.NO_ERROR;
        this.location = location;
        this.address = String.format(Locale.ROOT, "%.5f,%.5f", location.latitude, location.longitude);
    }

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
