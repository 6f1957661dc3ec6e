// Stand-in for the Baidu Map/Location SDK (not served by any registry here): the settings the
// stand-in location client and search services answer from. Not part of the real SDK.
//   -Dstub.location=lat,lng  the device position (default 30.2741,120.1551, Hangzhou)
//   -Dstub.city=NAME         the city of that position (default 杭州市)
//   -Dstub.places=FILE       UTF-8 place list (default stubs/places.txt in the working dir),
//                            one place a line: name|address|lat|lng ('#' starts a comment)
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StubData {

    public static LatLng location() {
        String[] ll = System.getProperty("stub.location", "30.2741,120.1551").split(",");
        return new LatLng(Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()));
    }

    public static String city() {
        return System.getProperty("stub.city", "杭州市");
    }

    public static List<PoiInfo> places() {
        List<PoiInfo> list = new ArrayList<>();
        File file = new File(System.getProperty("stub.places", "stubs/places.txt"));
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.trim().split("\\|");
                if (f.length < 4 || f[0].startsWith("#")) continue;
                PoiInfo poi = new PoiInfo();
                poi.name = f[0].trim();
                poi.address = f[1].trim();
                poi.location = new LatLng(Double.parseDouble(f[2].trim()), Double.parseDouble(f[3].trim()));
                list.add(poi);
            }
        } catch (IOException e) {
            android.util.Log.w("StubData", "no place list at " + file.getAbsolutePath());
        }
        return list;
    }
}
