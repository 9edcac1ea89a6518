// Stand-in for the Baidu map SDK interface of the same name: the real SDK searches Baidu's
// online services, which cannot be reached here.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
