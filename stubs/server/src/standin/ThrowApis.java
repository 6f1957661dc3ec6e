// Stand-in backend: endpoints of tab 2 (throw wizard, payments). A throw buys one slot of a screen
// area (A, B, C or the whole screen, counted down in the point's pictureCountA/B/C/pictureCount)
// on every device of the chosen points for a date range, at point price x area factor x devices x
// days, less the coupon's discount. The wallet (MineApis) pays at release; a throw paid by Alipay
// or WeChat needs its generateOrderV2 order paid, which never happens here. Each release is kept
// on the user's record under "throwOrders" (see release). The user's materials ("my posters" and
// the photos the app uploads) are PosterApis's "posterMaterials". Each device of a point is an XMPP account on prosody, logged in by this server,
// which logs what the devices receive.
package standin;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ThrowApis {
    /** Screen areas by areaType: the name the app sends, the price factor and the point's count of free slots. */
    static final List<String> AREAS = Arrays.asList("区域A", "区域B", "区域C", "整屏");
    static final int[] FACTORS = {2, 1, 1, 4};
    static final String[] COUNTS = {"pictureCountA", "pictureCountB", "pictureCountC", "pictureCount"};

    /** Ids of a throw's programme and order; OrderApis raises it above every seeded order's ids. */
    static final AtomicLong ids = new AtomicLong(6000);
    /** Device id -> its XMPP connection; device id -> what it received ("subject body"). */
    static final Map<Long, XMPPTCPConnection> devices = new ConcurrentHashMap<>();
    static final Map<Long, List<String>> received = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    static void register(final StandInServer s) {
        s.apis.put("taoping/taopingController/getMoneyInfo", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("money", MineApis.balance(call.needUser()));
            out.put("topupActivity", s.data.get("mineTopup"));
            return out;
        });
        // The top and bottom pictures of the whole-screen layout.
        s.apis.put("userMaterial/userMaterialController/getSystemTaoPingMaterialList", call -> {
            call.needUser();
            List<Object> out = new ArrayList<>();
            for (Object o : (List<?>) s.data.get("throwLayoutMaterials")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("materialname", ((Map<?, ?>) o).get("materialname"));
                m.put("url", s.pictureUrl((String) ((Map<?, ?>) o).get("picture")));
                out.add(m);
            }
            return out;
        });
        // What a throw would cost and whether it can go: the wallet, the price after the coupon,
        // the pay password hash (none when unset) and the free slots of each point in the area.
        s.apis.put("programme/programmeController/checkBalance", call -> {
            Map<String, Object> user = call.needUser();
            int area = area(call.get("areaType"));
            List<Map<String, Object>> points = new ArrayList<>();
            for (String id : String.valueOf(call.get("goodsIdList")).split(",")) points.add(GoodsApis.point(s, id.trim()));
            double total = price(points, area, days(call.get("startDate"), call.get("endDate")), coupon(user, call.get("userCouponID")));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("money", MineApis.balance(user));
            out.put("total", total);
            out.put("paypassword", user.get("payPassword"));
            Map<String, Object> free = new LinkedHashMap<>();
            for (Map<String, Object> p : points) free.put(String.valueOf(p.get("id")), p.get(COUNTS[area]));
            out.put("pictureCountMap", free);
            return out;
        });
        // Answered in the {result,note,data} envelope: a refusal is result -1 with its note.
        s.apis.put("programme/programmeController/releaseMaterialV3", call -> {
            try {
                return release(s, call);
            } catch (StandInServer.Failure f) {
                throw f.code == 100 ? new StandInServer.Failure(-1, f.getMessage()) : f;
            }
        });
    }

    /**
     * Releases a programme to the points: checks area, dates, materials, free slots and coupon,
     * takes the payment (wallet: balance at least the price, booked as a throw settlement;
     * Alipay/WeChat: the order of orderNo paid), takes one slot of the area on each point, marks
     * the coupon used and records the throw on the user's "throwOrders": {id, orderNo, programmeId,
     * state 0 (审核中), paymentMode (0 wallet, 1 Alipay, 2 WeChat), areaName, areaType, startDate,
     * endDate, days, couponId, discount, totalMoney, payMoney, materials (picture URLs), goods
     * [{id, name, deviceIds, money}], programme (the programmeJSON as sent), createdDtm}. Answers
     * the devices to command ({result, note, data: {programmeid, handleID, deviceidList}}), each
     * logged in on XMPP first.
     */
    @SuppressWarnings("unchecked")
    static Object release(StandInServer s, StandInServer.Call call) throws StandInServer.Failure {
        Map<String, Object> user = call.needUser();
        int area = AREAS.indexOf(call.get("areaName"));
        if (area < 0) throw new StandInServer.Failure("投放区域不正确");
        Map<String, Object> programme;
        List<Map<String, Object>> points = new ArrayList<>();
        try {
            programme = (Map<String, Object>) StandInServer.whole(s.gson.fromJson(call.get("programmeJSON"), LinkedHashMap.class));
            for (Object o : s.gson.fromJson(call.get("deviceDtoJSON"), List.class)) {
                points.add(GoodsApis.point(s, String.valueOf(StandInServer.whole(((Map<?, ?>) o).get("id")))));
            }
        } catch (RuntimeException e) {
            throw new StandInServer.Failure("参数错误");
        }
        if (programme == null || points.isEmpty()) throw new StandInServer.Failure("参数错误");
        int days = days((String) programme.get("startTimeStr"), (String) programme.get("endTimeStr"));
        List<String> materials = new ArrayList<>();
        for (Object o : (List<?>) programme.getOrDefault("userMaterialList", Collections.emptyList())) {
            String url = String.valueOf(((Map<?, ?>) o).get("url"));
            String prefix = s.pictureUrl("");
            if (!url.startsWith(prefix) || url.substring(prefix.length()).contains("/")
                    || !new File(s.files, url.substring(prefix.length())).isFile()) throw new StandInServer.Failure("素材不存在");
            materials.add(url);
        }
        if (materials.isEmpty()) throw new StandInServer.Failure("请选择投放内容");
        Map<String, Object> coupon = coupon(user, call.get("userCouponID"));
        String mode = String.valueOf(call.get("paymentMode"));
        String orderNo = call.get("orderNo");
        Map<String, Object> order = new LinkedHashMap<>();
        synchronized (ThrowApis.class) {
            for (Map<String, Object> p : points) {
                if (MineApis.num(p.get(COUNTS[area])).intValue() <= 0) {
                    throw new StandInServer.Failure("点位[" + p.get("name") + "]在" + AREAS.get(area) + "已满幅，请重新选择");
                }
            }
            double pay = price(points, area, days, coupon);
            if ("0".equals(mode)) {
                if (MineApis.balance(user) < pay) throw new StandInServer.Failure("淘币余额不足");
                orderNo = "TP" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s.newCode(4);
                MineApis.deal(user, 0, -pay, null);
            } else if ("1".equals(mode) || "2".equals(mode)) {
                boolean paid = false;
                for (Object o : MineApis.list(user, "orders")) {
                    Map<?, ?> payment = (Map<?, ?>) o;
                    paid |= payment.get("orderNo").equals(orderNo) && "1".equals(payment.get("type")) && "paid".equals(payment.get("state"))
                            && Math.abs(MineApis.num(payment.get("money")).doubleValue() - pay) < 0.005;
                }
                if (!paid) throw new StandInServer.Failure("订单未支付");
            } else {
                throw new StandInServer.Failure("支付方式不正确");
            }
            List<Object> goods = new ArrayList<>();
            List<Long> deviceIds = new ArrayList<>();
            for (Map<String, Object> p : points) {
                p.put(COUNTS[area], MineApis.num(p.get(COUNTS[area])).longValue() - 1);
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("id", p.get("id"));
                g.put("name", p.get("name"));
                g.put("deviceIds", new ArrayList<>((List<?>) p.get("deviceIds")));
                g.put("money", price(Collections.singletonList(p), area, days, null));
                goods.add(g);
                for (Object d : (List<?>) p.get("deviceIds")) deviceIds.add(((Number) d).longValue());
            }
            if (coupon != null) coupon.put("used", true);
            long programmeId = ids.incrementAndGet();
            order.put("id", ids.incrementAndGet());
            order.put("orderNo", orderNo);
            order.put("programmeId", programmeId);
            order.put("state", 0);
            order.put("paymentMode", Integer.parseInt(mode));
            order.put("areaName", AREAS.get(area));
            order.put("areaType", area);
            order.put("startDate", programme.get("startTimeStr"));
            order.put("endDate", programme.get("endTimeStr"));
            order.put("days", days);
            order.put("couponId", coupon == null ? null : coupon.get("ID"));
            order.put("discount", coupon == null ? 100 : coupon.get("discount"));
            order.put("totalMoney", price(points, area, days, null));
            order.put("payMoney", pay);
            order.put("materials", materials);
            order.put("goods", goods);
            order.put("programme", programme);
            order.put("createdDtm", LocalDateTime.now().format(MineApis.TIME));
            MineApis.list(user, "throwOrders").add(0, order);
            s.log("throw " + order.get("orderNo") + " of user " + user.get("id") + ": " + AREAS.get(area) + ", " + days
                    + " days, " + pay + " paid by " + mode + ", devices " + deviceIds);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("programmeid", programmeId);
            data.put("handleID", UUID.randomUUID().toString());
            data.put("deviceidList", deviceIds);
            for (Long d : deviceIds) device(s, d);
            StandInServer.Result out = new StandInServer.Result();
            out.put("result", 0);
            out.put("note", "投放成功");
            out.put("data", data);
            return out;
        }
    }

    /**
     * The device's XMPP session, made (account on prosody, login) the first time: it logs every
     * message it receives and keeps it in received.
     */
    public static synchronized XMPPTCPConnection device(StandInServer s, long id) throws StandInServer.Failure {
        XMPPTCPConnection c = devices.get(id);
        if (c != null && c.isAuthenticated()) return c;
        try {
            String password = "dev" + id;
            s.xmppAccount(String.valueOf(id), password);
            c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setServiceName("127.0.0.1")
                    .setHost(s.host).setPort(5222).setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .setUsernameAndPassword(String.valueOf(id), password).setResource("screen").build());
            c.addAsyncStanzaListener(stanza -> {
                Message m = (Message) stanza;
                String line = m.getSubject() + " " + m.getBody();
                received.computeIfAbsent(id, k -> Collections.synchronizedList(new ArrayList<>())).add(line);
                s.log("device " + id + " received " + line);
            }, StanzaTypeFilter.MESSAGE);
            c.connect();
            c.login();
        } catch (Exception e) {
            throw new StandInServer.Failure("设备" + id + "连接失败: " + e);
        }
        devices.put(id, c);
        return c;
    }

    /** The record of the point with this id, as the server keeps it (devices, prices, free slots of each area). */
    public static Map<String, Object> point(StandInServer s, long id) throws StandInServer.Failure {
        return GoodsApis.point(s, String.valueOf(id));
    }

    /** The messages (subject, a space, body) the device has received. */
    public static List<String> received(long deviceId) {
        List<String> r = received.get(deviceId);
        return r == null ? Collections.<String>emptyList() : new ArrayList<>(r);
    }

    static int area(String areaType) throws StandInServer.Failure {
        try {
            int a = Integer.parseInt(areaType);
            if (a >= 0 && a < AREAS.size()) return a;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new StandInServer.Failure("投放区域不正确");
    }

    /** The days of an inclusive date range (yyyy-MM-dd) that starts today or later. */
    static int days(String start, String end) throws StandInServer.Failure {
        try {
            LocalDate from = LocalDate.parse(start), to = LocalDate.parse(end);
            if (!from.isBefore(LocalDate.now()) && !to.isBefore(from)) return (int) ChronoUnit.DAYS.between(from, to) + 1;
        } catch (RuntimeException e) {
            // refused below
        }
        throw new StandInServer.Failure("投放日期不正确");
    }

    /** The user's coupon of this id (none for an empty id), if unused and valid today. */
    static Map<String, Object> coupon(Map<String, Object> user, String id) throws StandInServer.Failure {
        if (id == null || id.isEmpty() || id.equals("-1")) return null;
        for (Object o : MineApis.list(user, "coupons")) {
            @SuppressWarnings("unchecked") Map<String, Object> c = (Map<String, Object>) o;
            if (!String.valueOf(c.get("ID")).equals(id)) continue;
            if (Boolean.TRUE.equals(c.get("used"))) throw new StandInServer.Failure("优惠券已使用");
            String today = LocalDate.now().toString();
            if (today.compareTo(((String) c.get("expiryStartDate")).substring(0, 10)) < 0
                    || today.compareTo(((String) c.get("expiryEndDate")).substring(0, 10)) > 0) {
                throw new StandInServer.Failure("优惠券不在有效期内");
            }
            return c;
        }
        throw new StandInServer.Failure("优惠券不存在");
    }

    /** Point price x area factor x devices x days per point (to the cent), summed, less the coupon's discount (85 = 15% off). */
    static double price(List<Map<String, Object>> points, int area, int days, Map<String, Object> coupon) {
        double total = 0;
        for (Map<String, Object> p : points) {
            total += Math.round(MineApis.num(p.get("price")).doubleValue() * FACTORS[area] * ((List<?>) p.get("deviceIds")).size() * days * 100) / 100.0;
        }
        double discount = coupon == null ? 1 : MineApis.num(coupon.get("discount")).doubleValue() / 100;
        return Math.round(total * discount * 100) / 100.0;
    }

    /** Keeps what a throw changes (the user's record, the points, the posters); running the answer puts it back. */
    @SuppressWarnings("unchecked")
    public static Runnable snapshot(StandInServer s, String phone) {
        Map<String, Object> user = s.users.get(phone);
        Map<String, Object> userCopy = (Map<String, Object>) copy(user);
        List<Object> pointsCopy = (List<Object>) copy(GoodsApis.points(s));
        List<Object> materials = (List<Object>) s.data.get("posterMaterials"), materialsCopy = (List<Object>) copy(materials);
        return () -> {
            synchronized (ThrowApis.class) {
                user.clear();
                user.putAll((Map<String, Object>) copy(userCopy));
                materials.clear();
                materials.addAll((List<Object>) copy(materialsCopy));
                for (int i = 0; i < pointsCopy.size(); i++) {
                    GoodsApis.points(s).get(i).clear();
                    GoodsApis.points(s).get(i).putAll((Map<String, Object>) copy(pointsCopy.get(i)));
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), copy(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object e : (List<Object>) o) l.add(copy(e));
            return l;
        }
        return o;
    }
}
