// Stand-in for the Baidu Search SDK (not served by any registry here): the answer type of a search
// the stand-in search service does not offer, so it is never handed out.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private PoiDetailResult() {
    }
}
