// Stand-in for the Baidu Search SDK (not served by any registry here): the answer of an
// address-to-point search, which the stand-in search service does not offer.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private GeoCodeResult() {
    }
}
