// Stand-in for the Baidu Search SDK (not served by any registry here): keyword search over the
// place list of com.baidu.mapapi.StubData (stubs/places.txt), answered on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Places whose name or address contains the keyword. All listed places lie in StubData.city(),
     * so a search in another city finds nothing.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        String city = StubData.city();
        boolean inCity = option.city == null || city.contains(option.city) || option.city.contains(city);
        final List<PoiInfo> found = new ArrayList<>();
        if (inCity && option.keyword != null) {
            for (PoiInfo poi : StubData.places()) {
                if (poi.name.contains(option.keyword) || poi.address.contains(option.keyword)) found.add(poi);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetPoiResult(new PoiResult(found.isEmpty() ? null : found));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
