// Stand-in backend: endpoints of shops (my shops, shop detail, red packets, coupon verification by
// QR content and its records). A shop answers only to its owner. A customer's coupon is a QR
// content issued for one of a shop's cards (data key shopCoupons); verifying it once credits the
// card's selling price to the shop's ad money. A shop has at most one red packet that is not closed.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApis {

    static void register(final StandInServer s) {
        s.apis.put("taoping/taopingBusinessController/getTaopingBusinessList", call -> {
            long user = id(call.needUser());
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> shop : list(s, "shops")) {
                if (id(shop.get("ownerId")) == user) out.add(shop(s, shop, new LinkedHashMap<>()));
            }
            return out;
        });
        s.apis.put("taoping/taopingBusinessController/getBusinessInfo", call -> {
            Map<String, Object> shop = ownShop(s, call, "id");
            Map<String, Object> out = shop(s, shop, new LinkedHashMap<>());
            out.put("businessTelephone", shop.get("businessTelephone"));
            List<Object> details = new ArrayList<>();
            for (Object o : (List<?>) shop.get("details")) {
                Map<?, ?> d = (Map<?, ?>) o;
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("imgUrl", d.get("img") == null ? null : s.pictureUrl((String) d.get("img")));
                detail.put("textDescription", d.get("text"));
                details.add(detail);
            }
            out.put("businessDetailsList", details);
            // customers see only a red packet they can still claim
            List<Object> packets = new ArrayList<>();
            for (Map<String, Object> p : redPackets(s, shop)) {
                if (status(p) == 0) packets.add(redPacket(p));
            }
            out.put("businessRedPacketsList", packets);
            return out;
        });
        s.apis.put("taoping/taopingBusinessController/getBusinessRedPacketsList", call -> {
            Map<String, Object> shop = ownShop(s, call, "businessID");
            List<Object> packets = new ArrayList<>();
            List<Object> records = new ArrayList<>();
            for (Map<String, Object> p : redPackets(s, shop)) {
                packets.add(redPacket(p));
                for (Map<String, Object> r : list(s, "shopRedPacketVerifications")) {
                    if (id(r.get("redPacketId")) == id(p.get("id"))) records.add(0, record(r));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("businessRedPacketsList", packets);
            out.put("redPacketsVerificationList", records);
            return out;
        });
        s.apis.put("taoping/taopingBusinessController/saveBusinessRedPackets", call -> {
            Map<String, Object> shop = ownShop(s, call, "businessID");
            if (!redPackets(s, shop).isEmpty()) throw new StandInServer.Failure("该店铺已有红包活动,请先关闭");
            int count = (int) number(call, "totalNumber");
            double single = number(call, "singleMoney");
            if (count <= 0 || single <= 0) throw new StandInServer.Failure("红包金额和数量须大于0");
            // the total is sent in cents: amount each times count, rounded
            if (Math.abs(money(single * count) - number(call, "totalMoney")) > 1e-9) {
                throw new StandInServer.Failure("红包总额不符");
            }
            String start = call.get("startDate");
            String end = call.get("endDate");
            if (start == null || end == null || !end.matches("\\d{4}-\\d{2}-\\d{2}") || end.compareTo(start) < 0
                    || end.compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0) {
                throw new StandInServer.Failure("有效期不能小于今天");
            }
            Map<String, Object> p = new LinkedHashMap<>();
            List<Map<String, Object>> all = list(s, "shopRedPackets");
            p.put("id", all.stream().mapToLong(o -> id(o.get("id"))).max().orElse(0) + 1);
            p.put("shopId", shop.get("id"));
            p.put("singleMoney", single);
            p.put("totalNumber", (long) count);
            p.put("number", (long) count);
            p.put("noVerificationNumber", 0L);
            p.put("startDate", start);
            p.put("endDate", end + " 23:59:59");
            p.put("remark", call.get("remark"));
            p.put("closed", false);
            all.add(p);
            return null;
        });
        s.apis.put("taoping/taopingBusinessController/closeBusinessRedPackets", call -> {
            long user = id(call.needUser());
            for (Map<String, Object> p : list(s, "shopRedPackets")) {
                if (String.valueOf(p.get("id")).equals(call.get("redPacketsID"))
                        && id(shopOf(s, id(p.get("shopId"))).get("ownerId")) == user) {
                    if (Boolean.TRUE.equals(p.get("closed"))) throw new StandInServer.Failure("红包已关闭");
                    p.put("closed", true);
                    return null;
                }
            }
            throw new StandInServer.Failure("红包不存在");
        });
        s.apis.put("taoping/taopingBusinessController/businessVerification", call -> {
            Map<String, Object> shop = ownShop(s, call, "businessID");
            for (Map<String, Object> coupon : list(s, "shopCoupons")) {
                if (!coupon.get("code").equals(call.get("qrCodeContent"))) continue;
                Map<String, Object> card = null;
                for (Object c : (List<?>) shop.get("cards")) {
                    if (id(((Map<?, ?>) c).get("id")) == id(coupon.get("cardId"))) card = cast(c);
                }
                if (card == null) throw new StandInServer.Failure("该卡券不属于本店铺");
                if (Boolean.TRUE.equals(coupon.get("verified"))) throw new StandInServer.Failure("该卡券已核销");
                coupon.put("verified", true);
                double cost = money(((Number) shop.get("advertisingCost")).doubleValue()
                        + ((Number) card.get("sellingPrice")).doubleValue());
                shop.put("advertisingCost", cost);
                List<Map<String, Object>> records = list(s, "shopVerifications");
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("id", records.stream().mapToLong(o -> id(o.get("id"))).max().orElse(0) + 1);
                r.put("shopId", shop.get("id"));
                r.put("denomination", card.get("denomination"));
                r.put("nickName", coupon.get("nickName"));
                r.put("createdDtm", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                records.add(r);
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("type", 0);
                out.put("advertisingCost", cost);
                return out;
            }
            throw new StandInServer.Failure("无效的卡券二维码");
        });
        s.apis.put("taoping/taopingBusinessController/getBusinessCardVerificationList", call -> {
            Map<String, Object> shop = ownShop(s, call, "businessID");
            List<Object> records = new ArrayList<>();
            for (Map<String, Object> r : list(s, "shopVerifications")) {
                if (id(r.get("shopId")) == id(shop.get("id"))) records.add(0, record(r));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("advertisingCost", shop.get("advertisingCost"));
            out.put("businessVerificationList", records);
            return out;
        });
    }

    /** The shop the parameter names, when it belongs to the logged-in user. */
    static Map<String, Object> ownShop(StandInServer s, StandInServer.Call call, String param) throws StandInServer.Failure {
        long user = id(call.needUser());
        Map<String, Object> shop = shopOf(s, (long) number(call, param));
        if (shop == null || id(shop.get("ownerId")) != user) throw new StandInServer.Failure("店铺不存在");
        return shop;
    }

    static Map<String, Object> shopOf(StandInServer s, long id) {
        for (Map<String, Object> shop : list(s, "shops")) {
            if (id(shop.get("id")) == id) return shop;
        }
        return null;
    }

    /** The shop's red packets that are not closed, newest first. */
    static List<Map<String, Object>> redPackets(StandInServer s, Map<String, Object> shop) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : list(s, "shopRedPackets")) {
            if (id(p.get("shopId")) == id(shop.get("id")) && !Boolean.TRUE.equals(p.get("closed"))) out.add(0, p);
        }
        return out;
    }

    /** 0 active, 1 all claimed, 2 expired. */
    static int status(Map<String, Object> p) {
        if (((Number) p.get("number")).longValue() <= 0) return 1;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        return ((String) p.get("endDate")).compareTo(now) < 0 ? 2 : 0;
    }

    static Map<String, Object> redPacket(Map<String, Object> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ID", p.get("id"));
        out.put("singleMoney", p.get("singleMoney"));
        out.put("endDate", p.get("endDate"));
        out.put("number", p.get("number"));
        out.put("noVerificationNumber", p.get("noVerificationNumber"));
        out.put("totalNumber", p.get("totalNumber"));
        out.put("status", status(p));
        return out;
    }

    static Map<String, Object> record(Map<String, Object> r) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("ID", r.get("id"));
        out.put("denomination", r.get("denomination"));
        out.put("singleMoney", r.get("singleMoney"));
        out.put("createdDtm", r.get("createdDtm"));
        out.put("nickName", r.get("nickName"));
        return out;
    }

    /** The fields of TPShop, with the cover pictures as comma-separated URLs and the cards. */
    static Map<String, Object> shop(StandInServer s, Map<String, Object> shop, Map<String, Object> out) {
        for (String k : new String[]{"id", "businessName", "businessAddress", "shopkeeperTelephone",
                "advertisingCost", "shopkeeperName", "issueState"}) {
            out.put(k, shop.get(k));
        }
        List<String> photos = new ArrayList<>();
        for (Object p : (List<?>) shop.get("photos")) photos.add(s.pictureUrl((String) p));
        out.put("photoList", String.join(",", photos));
        out.put("cardList", shop.get("cards"));
        return out;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(StandInServer s, String key) {
        return (List<Map<String, Object>>) s.data.get(key);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    static long id(Object o) {
        if (o instanceof Map) o = ((Map<?, ?>) o).get("id");
        return ((Number) o).longValue();
    }

    static double number(StandInServer.Call call, String name) throws StandInServer.Failure {
        try {
            return Double.parseDouble(call.get(name));
        } catch (RuntimeException e) {
            throw new StandInServer.Failure("参数错误: " + name);
        }
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
