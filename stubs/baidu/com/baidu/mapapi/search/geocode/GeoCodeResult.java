// Stand-in for the Baidu map SDK class of the same name: the real SDK searches Baidu's
// online services, which cannot be reached here. No forward geocoding happens, so none is made.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private GeoCodeResult() {
    }
}
