// Stand-in backend: endpoints of tab 1 (points on map and list, search, detail, owner, select) and
// the upgrade check MainActivity runs at start. Points ("goodsPoints" in data/goods.json) are a
// venue's screens (deviceIds) with prices, pictures and an owner ("goodsOwners"); each user's
// selected points (the cart of tab 2) are kept in order in the user's "selectedPoints".
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GoodsApis {

    static void register(final StandInServer s) {
        s.apis.put("taoping/taopingController/listPoint", call -> {
            double lngLeft = number(call, "longitudeLeft"), latLeft = number(call, "latitudeLeft");
            double lngRight = number(call, "longitudeRight"), latRight = number(call, "latitudeRight");
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : points(s)) {
                double lat = ((Number) p.get("latitude")).doubleValue(), lng = ((Number) p.get("longitude")).doubleValue();
                if (lat >= latLeft && lat <= latRight && lng >= lngLeft && lng <= lngRight) out.add(goodsMap(s, p, call.user));
            }
            return out;
        });
        s.apis.put("taoping/taopingController/countDeviceCountByCity", call -> {
            int count = 0;
            for (Map<String, Object> p : points(s)) {
                if (p.get("city").equals(call.get("city"))) count += ((List<?>) p.get("deviceIds")).size();
            }
            return count;
        });
        s.apis.put("taoping/taopingController/getGoodsDetail", call -> {
            Map<String, Object> p = point(s, call.get("goodsId"));
            Map<String, Object> out = new LinkedHashMap<>();
            List<Object> playing = new ArrayList<>();
            for (Object o : (List<?>) p.get("playing")) {
                Map<?, ?> ad = (Map<?, ?>) o;
                Map<String, Object> banner = new LinkedHashMap<>();
                banner.put("goodsId", p.get("id"));
                banner.put("programmeId", ad.get("programmeId"));
                banner.put("likeTime", ad.get("likeTime"));
                banner.put("watchCount", ad.get("watchCount"));
                banner.put("url", s.pictureUrl((String) ad.get("picture")));
                banner.put("type", 0);
                playing.add(banner);
            }
            out.put("programmeList", playing);
            for (String k : Arrays.asList("originalPrice", "pictureCount", "pictureCountA", "pictureCountB", "pictureCountC",
                    "peopleCount", "maleRatio", "womanRatio", "oldRatio", "childRatio", "youngRatio", "todayCount",
                    "launchTime", "shutdownTime", "address", "description", "latitude", "longitude")) {
                out.put(k, p.get(k));
            }
            out.put("user", owner(s, p.get("owner")));
            return out;
        });
        s.apis.put("taoping/taopingController/selectPoint", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> p = point(s, call.get("goodsId"));
            List<Long> selected = selected(user);
            synchronized (selected) {
                if (!selected.contains(id(p))) selected.add(id(p));
            }
            return p.get("id");
        });
        s.apis.put("taoping/taopingController/deleteSeletedPoint", call -> {
            List<Long> selected = selected(call.needUser());
            List<Long> ids = new ArrayList<>();
            for (String id : String.valueOf(call.get("goodsId")).split(",")) ids.add(id(point(s, id.trim())));
            synchronized (selected) {
                if (!selected.containsAll(ids)) throw new StandInServer.Failure("点位未选取");
                selected.removeAll(ids);
            }
            return ids.size();
        });
        s.apis.put("taoping/taopingController/listSeletedPoint", call -> {
            List<Long> selected = selected(call.needUser());
            List<Object> out = new ArrayList<>();
            synchronized (selected) {
                for (Long id : selected) out.add(goodsMap(s, point(s, String.valueOf(id)), call.user));
            }
            return out;
        });
        s.apis.put("sales/goodsController/getUserGoodsSaleList", call -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : points(s)) {
                if (String.valueOf(p.get("owner")).equals(call.get("userid"))) out.add(goodsMap(s, p, call.user));
            }
            return out;
        });
        // Versions of the asked type newer than the asking app's versioncode, newest first.
        s.apis.put("authorizationCodeShop/authorizationCodeShopController/findSoftVersion", call -> {
            long have = (long) number(call, "versioncode");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : (List<?>) s.data.get("softVersions")) {
                @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) o;
                if (String.valueOf(v.get("type")).equals(call.get("type")) && ((Number) v.get("versioncode")).longValue() > have) {
                    out.add(v);
                }
            }
            out.sort((a, b) -> Long.compare(((Number) b.get("versioncode")).longValue(), ((Number) a.get("versioncode")).longValue()));
            return out;
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> points(StandInServer s) {
        return (List<Map<String, Object>>) s.data.get("goodsPoints");
    }

    static Map<String, Object> point(StandInServer s, String id) throws StandInServer.Failure {
        for (Map<String, Object> p : points(s)) {
            if (String.valueOf(p.get("id")).equals(id)) return p;
        }
        throw new StandInServer.Failure("点位不存在");
    }

    static Long id(Map<String, Object> point) {
        return ((Number) point.get("id")).longValue();
    }

    /** The user's selected point ids, in the order they were selected. */
    @SuppressWarnings("unchecked")
    static List<Long> selected(Map<String, Object> user) {
        synchronized (user) {
            return (List<Long>) user.computeIfAbsent("selectedPoints", k -> new ArrayList<Long>());
        }
    }

    /** A point as the map, list and cart show it (bean GoodsMap): state 1 when this user has selected it. */
    static Map<String, Object> goodsMap(StandInServer s, Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : Arrays.asList("id", "name", "longitude", "latitude", "price", "originalPrice", "orderPrice", "num",
                "pictureCount", "pictureCountA", "pictureCountB", "pictureCountC", "playcount", "todayCount", "peopleCount",
                "maleRatio", "womanRatio", "oldRatio", "childRatio", "youngRatio", "unShelve")) {
            out.put(k, p.get(k));
        }
        List<String> covers = new ArrayList<>();
        for (Object c : (List<?>) p.get("covers")) covers.add(s.pictureUrl((String) c));
        out.put("coverimg", String.join(",", covers));
        String icon = (String) p.get("icon");
        out.put("iconImgURL", icon == null || icon.isEmpty() ? "" : s.pictureUrl(icon));
        out.put("devicecount", ((List<?>) p.get("deviceIds")).size());
        boolean isSelected = false;
        if (user != null) {
            List<Long> selected = selected(user);
            synchronized (selected) {
                isSelected = selected.contains(id(p));
            }
        }
        out.put("state", isSelected ? 1 : 0);
        return out;
    }

    /** The point's owner (bean User). */
    static Map<String, Object> owner(StandInServer s, Object id) {
        for (Object o : (List<?>) s.data.get("goodsOwners")) {
            Map<?, ?> u = (Map<?, ?>) o;
            if (String.valueOf(u.get("id")).equals(String.valueOf(id))) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", u.get("id"));
                out.put("username", u.get("phone"));
                out.put("nickname", u.get("nickname"));
                out.put("headimgurl", s.pictureUrl((String) u.get("headimg")));
                out.put("phone", u.get("phone"));
                return out;
            }
        }
        return null;
    }

    static double number(StandInServer.Call call, String name) throws StandInServer.Failure {
        try {
            return Double.parseDouble(String.valueOf(call.get(name)));
        } catch (NumberFormatException e) {
            throw new StandInServer.Failure("参数错误: " + name);
        }
    }
}
