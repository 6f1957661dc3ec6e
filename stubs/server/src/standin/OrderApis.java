// Stand-in backend: endpoints of orders, monitoring (监播), play statistics, the monitoring
// agreement, a point's release detail and device screenshot messages.
// An order is a user's throw: its points ("goods", ids of data/goods.json), the pictures of its
// programme ("materials": file names of files/ or URLs), "programmeId", "startDate"/"endDate"
// (yyyy-MM-dd), "createdDtm", "orderNO", the review ("pending", "approved", "refused" with a
// "remark") and optionally "totalMoney" (what was paid) and "money" (what each point was charged, by
// point id). Orders come from "orderSeeds" in data/order.json (dates there in days from today) and
// from the user record's "throwOrders" (the throw wizard's, mapped to this shape). Its state follows
// from review and dates: 0 审核中, 3 已拒绝, else 4 待播放 before the start day, 1 播放中 up to the end
// day, 2 已结算 after it.
// An approved programme plays on every screen of its points, once every PLAY_SECONDS while the point
// is on (launchTime..shutdownTime), each screen off a few percent of each day; counts accrue with the
// clock (timeOfDay sets the time of day the stand-in counts to).
// A screen (device id) has an XMPP account of that name; it logs in when the platform first
// addresses it (createMessage) and, while its point is on, answers a screenshot command
// ("program_screen", CmdScreenshot's JSON) to the sender with "program_screen_resp" carrying the
// picture it shows (the programme's first picture) and records that result on the message; a
// screen that is off never answers and the platform records the command as failed.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public class OrderApis {
    static final int PLAY_SECONDS = 240;
    /** Plays a day a screen is promised (the contract's 200 plays); a screen at or above it "exceeds expectation". */
    static final int STANDARD = 200;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter SLASH = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    private static volatile LocalTime timeOfDay;
    /** Messages (device commands) by id; the screens' XMPP connections and passwords by device id. */
    private static final Map<Long, Map<String, Object>> messages = new ConcurrentHashMap<>();
    private static final AtomicLong messageIds = new AtomicLong(9000);
    private static final Map<Long, XMPPTCPConnection> screens = new ConcurrentHashMap<>();
    private static final Map<Long, String> screenPasswords = new ConcurrentHashMap<>();

    /** The time of day the stand-in counts plays to (today stays today); null: the real clock. */
    public static void timeOfDay(LocalTime t) {
        timeOfDay = t;
    }

    static LocalDateTime now() {
        LocalDateTime now = LocalDateTime.now();
        return timeOfDay == null ? now : now.with(timeOfDay);
    }

    @SuppressWarnings("unchecked")
    static void register(final StandInServer s) {
        LocalDate today = LocalDate.now();
        for (Object seed : (List<?>) s.data.get("orderSeeds")) {
            Map<String, Object> o = (Map<String, Object>) seed;
            o.put("createdDtm", today.plusDays(num(o.get("createdDay"))).atTime(LocalTime.parse((String) o.get("createdAt"))).format(TIME));
            o.put("startDate", today.plusDays(num(o.get("startDay"))).toString());
            o.put("endDate", today.plusDays(num(o.get("endDay"))).toString());
            ThrowApis.ids.accumulateAndGet(Math.max(num(o.get("id")), num(o.get("programmeId"))), Math::max);
        }
        s.apis.put("taoping/taopingController/listOrder", call -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : page(call, orders(s, call.needUser()))) out.add(order(s, o));
            return out;
        });
        s.apis.put("taoping/taopingController/getOrderDetail", call -> {
            Map<String, Object> o = order(s, call.needUser(), call.get("orderId"));
            Map<String, Object> out = order(s, o);
            out.put("createdDtm", o.get("createdDtm"));
            out.put("imgList", pictures(s, o));
            List<Object> goods = new ArrayList<>();
            for (Map<String, Object> p : points(s, o)) {
                // the point as this order has it (bean GoodsMap), for its release detail
                Map<String, Object> point = GoodsApis.goodsMap(s, p, null);
                point.put("orderid", o.get("id"));
                point.put("orderno", o.get("orderNO"));
                point.put("state", out.get("state"));
                point.put("total", subtotal(o, p));
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("goodsName", p.get("name"));
                g.put("coverimg", point.get("coverimg"));
                g.put("deviceCount", devices(p).size());
                // per screen and day: what a throw charged the point, else the point's list price
                g.put("price", o.get("money") == null ? p.get("orderPrice")
                        : subtotal(o, p) / Math.max(1, devices(p).size()) / (ChronoUnit.DAYS.between(start(o), end(o)) + 1));
                g.put("goods", point);
                goods.add(g);
            }
            out.put("goodsList", goods);
            return out;
        });
        s.apis.put("taoping/taopingController/getOrderGoodsList", call -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : points(s, order(s, call.needUser(), call.get("orderID")))) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("goodsID", p.get("id"));
                g.put("goodsName", p.get("name"));
                out.add(g);
            }
            return out;
        });
        // The monitored programmes: the user's approved orders, latest start first.
        s.apis.put("user/userController/listMonitoredshowing", call -> {
            List<Map<String, Object>> approved = new ArrayList<>();
            for (Map<String, Object> o : orders(s, call.needUser())) {
                if ("approved".equals(o.get("review"))) approved.add(o);
            }
            approved.sort((a, b) -> String.valueOf(b.get("startDate")).compareTo(String.valueOf(a.get("startDate"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> o : page(call, approved)) {
                Map<String, Object> st = stats(s, o, null, null, null);
                Map<String, Object> row = new LinkedHashMap<>();
                for (String k : new String[]{"startTime", "playedCount", "watchCount"}) row.put(k, st.get(k));
                row.put("type", num(st.get("type")) == 1 ? 1 : 0);
                row.put("startDate", o.get("startDate") + " 00:00:00");
                row.put("endDate", o.get("endDate") + " 23:59:59");
                row.put("programmeId", o.get("programmeId"));
                row.put("orderId", o.get("id"));
                row.put("materialThumbnailUrl", pictures(s, o).get(0));
                out.add(row);
            }
            return out;
        });
        s.apis.put("programme/programmePlayStatisticsController/getTaoPingProgrammePlayStatistics",
                call -> stats(s, programme(s, call, call.get("orderId")), null, null, null));
        s.apis.put("programme/programmePlayStatisticsController/getTaoPingRefreshProgrammeStatisticsData", call -> {
            Map<String, Object> st = stats(s, programme(s, call, call.get("orderId")), null, null, null);
            Map<String, Object> out = new LinkedHashMap<>();
            for (String k : new String[]{"type", "playedCount", "watchCount"}) out.put(k, st.get(k));
            return out;
        });
        // type 1: all the programme's points; 4: the point goodsid. id is the statistics id (the programme's).
        s.apis.put("programme/programmePlayStatisticsController/getProgrammePlayList", call -> {
            Map<String, Object> o = programme(s, call, null);
            if (!String.valueOf(o.get("programmeId")).equals(call.get("id"))) throw new StandInServer.Failure("统计不存在");
            String type = String.valueOf(call.get("type"));
            if (!type.equals("1") && !type.equals("4")) throw new StandInServer.Failure("不支持的统计类型");
            Long goodsId = null;
            if (type.equals("4")) {
                goodsId = GoodsApis.id(GoodsApis.point(s, call.get("goodsid")));
                if (!((List<?>) o.get("goods")).contains(goodsId)) throw new StandInServer.Failure("点位不在该订单中");
            }
            return stats(s, o, goodsId, day(call.get("dateStart")), day(call.get("dateEnd")));
        });
        s.apis.put("statistics/statisticsGroupController/exportContractMonitoringAgreement", call -> {
            Map<String, Object> user = call.needUser();
            if (!user.get("phone").equals(call.get("phoneNumber"))) throw new StandInServer.Failure("无权查看该协议");
            Map<String, Object> o = null;
            for (Map<String, Object> each : orders(s, user)) {
                if (String.valueOf(each.get("programmeId")).equals(call.get("id"))) o = each;
            }
            if (o == null) throw new StandInServer.Failure("统计不存在");
            if (state(o, now().toLocalDate()) != 2) throw new StandInServer.Failure("播放结束后才有监播协议");
            Map<String, Object> st = stats(s, o, null, null, null);
            List<Map<String, Object>> points = points(s, o);
            long launch = Long.MAX_VALUE, shutdown = 0;
            for (Map<String, Object> p : points) {
                launch = Math.min(launch, num(p.get("launchTime")));
                shutdown = Math.max(shutdown, num(p.get("shutdownTime")));
            }
            long days = ChronoUnit.DAYS.between(start(o), end(o)) + 1;
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("currentTime", now().toLocalDate().toString());
            out.put("deviceNumber", st.get("deviceNumber"));
            out.put("exceedExpectationCount", st.get("exceedExpectationCount"));
            out.put("playTime", String.format("%02d:%02d-%02d:%02d", launch / 3600, launch % 3600 / 60, shutdown / 3600, shutdown % 3600 / 60));
            out.put("playMeanCount", Math.round(10f * num(st.get("playedCount")) / num(st.get("deviceNumber")) / days) / 10f);
            out.put("userName", user.get("nickname"));
            out.put("organizationrGoupSize", points.size());
            out.put("playDate", st.get("playDate"));
            return out;
        });
        // The materials of one order on one point, with their review state and plays.
        s.apis.put("sales/goodsController/getGoodsReleaseDetails", call -> {
            Map<String, Object> o = order(s, call.needUser(), call.get("orderid"));
            Map<String, Object> p = GoodsApis.point(s, call.get("goodsid"));
            if (!((List<?>) o.get("goods")).contains(GoodsApis.id(p))) throw new StandInServer.Failure("点位不在该订单中");
            LocalDateTime now = now();
            long plays = 0;
            for (Long d : devices(p)) {
                for (LocalDate day = start(o); !day.isAfter(end(o)); day = day.plusDays(1)) plays += plays(o, p, d, day, now);
            }
            long remain = Math.max(0, ChronoUnit.DAYS.between(max(now.toLocalDate(), start(o)), end(o)) + 1);
            List<String> pictures = pictures(s, o);
            List<Object> materials = new ArrayList<>();
            int review = "approved".equals(o.get("review")) ? 1 : "refused".equals(o.get("review")) ? 2 : 0;
            for (int i = 0; i < pictures.size(); i++) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", num(o.get("id")) * 10 + i);
                m.put("thumbnailurl", pictures.get(i));
                m.put("pmid", o.get("programmeId"));
                m.put("programmeid", o.get("programmeId"));
                m.put("issuedtime", o.get("createdDtm"));
                m.put("playcount", plays);
                m.put("approvestatus", review);
                m.put("remark", o.get("remark"));
                m.put("status", state(o, now.toLocalDate()));
                m.put("remainPlayDays", remain);
                m.put("playDays", ChronoUnit.DAYS.between(start(o), end(o)) + 1);
                m.put("startTime", o.get("startDate"));
                m.put("endTime", o.get("endDate"));
                m.put("total", subtotal(o, p));
                materials.add(m);
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("id", p.get("id"));
            detail.put("num", pictures.size());
            detail.put("playcount", plays);
            detail.put("orderno", o.get("orderNO"));
            detail.put("pictureCount", p.get("pictureCount"));
            detail.put("remainPlayDays", remain);
            detail.put("userMaterials", materials);
            List<Object> out = new ArrayList<>();
            out.add(detail);
            return out;
        });
        // The playing screen to take a screenshot from: the first screen of the order's points.
        s.apis.put("taoping/taopingController/getGoodsOrderScreenshotDevice", call -> {
            Map<String, Object> o = programme(s, call, call.get("orderid"));
            if (state(o, now().toLocalDate()) != 1) return null;
            for (Map<String, Object> p : points(s, o)) {
                if (!devices(p).isEmpty()) return devices(p).get(0);
            }
            return null;
        });
        // A command to one of the user's playing screens (beId), kept with its result per screen.
        s.apis.put("message/messageAPIController/createMessage", call -> {
            Map<String, Object> user = call.needUser();
            if (!String.valueOf(user.get("id")).equals(call.get("senderid"))) throw new StandInServer.Failure("发送人不符");
            long device = num(call.get("beId"));
            Map<String, Object> point = playingPoint(s, user, device);
            if (point == null) throw new StandInServer.Failure("无权操作该终端");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", messageIds.incrementAndGet());
            for (String k : new String[]{"beId", "senderid", "touserid", "category", "msgtype", "msgcontent"}) m.put(k, call.get(k));
            m.put("createddtm", now().format(TIME));
            Map<String, Object> target = new LinkedHashMap<>();
            target.put("messageid", m.get("id"));
            target.put("todeviceid", device);
            target.put("status", 0);
            List<Object> targets = new ArrayList<>();
            targets.add(target);
            m.put("messageDeviceList", targets);
            messages.put((Long) m.get("id"), m);
            if (on(point, now())) {
                try {
                    screen(s, device);
                } catch (Exception e) {
                    throw new StandInServer.Failure("终端连接失败: " + e);
                }
            } else {
                result(s, m, false, null); // off: it cannot take the command
            }
            return m;
        });
        s.apis.put("message/messageAPIController/getMessageDeviceListByMessageid", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> m = messages.get(num(call.get("messageid")));
            if (m == null || !String.valueOf(user.get("id")).equals(m.get("senderid"))) throw new StandInServer.Failure("消息不存在");
            synchronized (m) {
                return StandInServer.whole(s.gson.fromJson(s.gson.toJson(m), Map.class));
            }
        });
    }

    // ---- screens ----

    /** The point of this screen if it plays one of the user's orders now, else null. */
    static Map<String, Object> playingPoint(StandInServer s, Map<String, Object> user, long device) throws StandInServer.Failure {
        for (Map<String, Object> o : orders(s, user)) {
            if (state(o, now().toLocalDate()) != 1) continue;
            for (Map<String, Object> p : points(s, o)) {
                if (devices(p).contains(device)) return p;
            }
        }
        return null;
    }

    static boolean on(Map<String, Object> point, LocalDateTime now) {
        int t = now.toLocalTime().toSecondOfDay();
        return t >= num(point.get("launchTime")) && t < num(point.get("shutdownTime"));
    }

    /** Logs the screen's XMPP account in (made on first use), listening for commands. */
    static synchronized void screen(final StandInServer s, final long device) throws Exception {
        XMPPTCPConnection c = screens.get(device);
        if (c != null && c.isAuthenticated()) return;
        if (c != null) c.disconnect();
        if (!screenPasswords.containsKey(device)) {
            screenPasswords.put(device, s.newCode(10));
            s.xmppAccount(String.valueOf(device), screenPasswords.get(device));
        }
        c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setHost(s.host).setPort(5222).setServiceName("127.0.0.1")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setUsernameAndPassword(String.valueOf(device), screenPasswords.get(device)).setResource("screen").build());
        final XMPPTCPConnection connection = c;
        c.addAsyncStanzaListener(stanza -> command(s, connection, device, (Message) stanza), StanzaTypeFilter.MESSAGE);
        c.connect().login();
        screens.put(device, c);
        s.log("xmpp screen " + device + " online");
    }

    /** A screen's handling of a command: a screenshot of the programme it shows, answered to the sender. */
    @SuppressWarnings("unchecked")
    static void command(StandInServer s, XMPPTCPConnection c, long device, Message command) {
        if (!"program_screen".equals(command.getSubject()) || command.getBody() == null) return;
        Map<String, Object> cmd = s.gson.fromJson(command.getBody(), Map.class);
        Map<String, Object> m = messages.get(num(cmd.get("handleId")));
        if (m == null) return;
        try {
            Map<String, Object> user = null;
            for (Map<String, Object> u : s.users.values()) {
                if (String.valueOf(u.get("id")).equals(m.get("senderid"))) user = u;
            }
            Map<String, Object> point = playingPoint(s, user, device);
            if (point == null || !on(point, now())) return; // switched off: no answer
            String picture = null;
            for (Map<String, Object> o : orders(s, user)) {
                if (String.valueOf(o.get("programmeId")).equals(String.valueOf(num(cmd.get("programId")))) && state(o, now().toLocalDate()) == 1
                        && ((List<?>) o.get("goods")).contains(GoodsApis.id(point))) picture = pictures(s, o).get(0);
            }
            Message answer = new Message(command.getFrom(), Message.Type.chat);
            answer.setSubject("program_screen_resp");
            answer.setBody(result(s, m, picture != null, picture));
            c.sendStanza(answer);
            s.log("xmpp screen " + device + " answers " + answer.getBody());
        } catch (Exception e) {
            s.log("xmpp screen " + device + ": " + e);
        }
    }

    /** Records a screen's result on the message (MsgScreenshotResp's JSON), as the platform keeps it. */
    @SuppressWarnings("unchecked")
    static String result(StandInServer s, Map<String, Object> m, boolean ok, String picture) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("handleId", String.valueOf(m.get("id")));
        r.put("result", ok);
        r.put("picUrl", picture);
        String json = s.gson.toJson(r);
        synchronized (m) {
            Map<String, Object> target = (Map<String, Object>) ((List<?>) m.get("messageDeviceList")).get(0);
            target.put("status", ok ? 1 : 2);
            target.put("cmdresult", json);
        }
        return json;
    }

    // ---- orders ----

    /** The user's orders, newest first: seeded ones and the throw wizard's. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> orders(StandInServer s, Map<String, Object> user) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : (List<?>) s.data.get("orderSeeds")) {
            if (user.get("phone").equals(((Map<?, ?>) o).get("user"))) out.add((Map<String, Object>) o);
        }
        Object own = user.get("throwOrders");
        if (own instanceof List) {
            synchronized (own) {
                for (Object o : (List<?>) own) { // ThrowApis's shape: orderNo, goods as points
                    Map<String, Object> order = new LinkedHashMap<>((Map<String, Object>) o);
                    order.put("orderNO", order.get("orderNo"));
                    List<Object> ids = new ArrayList<>();
                    Map<String, Object> money = new LinkedHashMap<>();
                    for (Object g : (List<?>) order.get("goods")) {
                        ids.add(((Map<?, ?>) g).get("id"));
                        money.put(String.valueOf(((Map<?, ?>) g).get("id")), ((Map<?, ?>) g).get("money"));
                    }
                    order.put("goods", ids);
                    order.put("money", money);
                    order.put("totalMoney", order.get("payMoney")); // what was paid, after the coupon
                    out.add(order);
                }
            }
        }
        out.sort((a, b) -> String.valueOf(b.get("createdDtm")).compareTo(String.valueOf(a.get("createdDtm"))));
        return out;
    }

    static Map<String, Object> order(StandInServer s, Map<String, Object> user, String id) throws StandInServer.Failure {
        for (Map<String, Object> o : orders(s, user)) {
            if (String.valueOf(o.get("id")).equals(id)) return o;
        }
        throw new StandInServer.Failure("订单不存在");
    }

    /** The order of the call's programmeid (and of orderId, when given). */
    static Map<String, Object> programme(StandInServer s, StandInServer.Call call, String orderId) throws StandInServer.Failure {
        for (Map<String, Object> o : orders(s, call.needUser())) {
            if (String.valueOf(o.get("programmeId")).equals(call.get("programmeid"))
                    && (orderId == null || String.valueOf(o.get("id")).equals(orderId))) return o;
        }
        throw new StandInServer.Failure("节目不存在");
    }

    /** The order as the list shows it (bean Order). */
    static Map<String, Object> order(StandInServer s, Map<String, Object> o) throws StandInServer.Failure {
        Map<String, Object> out = new LinkedHashMap<>();
        List<String> pictures = pictures(s, o);
        out.put("ID", o.get("id"));
        out.put("orderNO", o.get("orderNO"));
        out.put("programmeImgUrl", pictures.isEmpty() ? null : pictures.get(0));
        out.put("imgCount", pictures.size());
        out.put("startDate", o.get("startDate") + " 00:00:00");
        out.put("endDate", o.get("endDate") + " 23:59:59");
        double total = 0;
        for (Map<String, Object> p : points(s, o)) total += subtotal(o, p);
        out.put("totalMoney", o.get("totalMoney") != null ? o.get("totalMoney") : total);
        out.put("state", state(o, now().toLocalDate()));
        out.put("remark", o.get("remark"));
        return out;
    }

    static int state(Map<String, Object> o, LocalDate today) {
        if ("refused".equals(o.get("review"))) return 3;
        if (!"approved".equals(o.get("review"))) return 0;
        return today.isBefore(start(o)) ? 4 : today.isAfter(end(o)) ? 2 : 1;
    }

    /** What the order pays for a point: what the throw charged for it, else its price per screen and day, times screens and days. */
    static double subtotal(Map<String, Object> o, Map<String, Object> p) {
        Object charged = o.get("money") == null ? null : ((Map<?, ?>) o.get("money")).get(String.valueOf(p.get("id")));
        if (charged != null) return ((Number) charged).doubleValue();
        return ((Number) p.get("orderPrice")).doubleValue() * devices(p).size() * (ChronoUnit.DAYS.between(start(o), end(o)) + 1);
    }

    static List<String> pictures(StandInServer s, Map<String, Object> o) {
        List<String> out = new ArrayList<>();
        for (Object m : (List<?>) o.get("materials")) {
            out.add(String.valueOf(m).startsWith("http") ? String.valueOf(m) : s.pictureUrl(String.valueOf(m)));
        }
        return out;
    }

    static List<Map<String, Object>> points(StandInServer s, Map<String, Object> o) throws StandInServer.Failure {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object id : (List<?>) o.get("goods")) out.add(GoodsApis.point(s, String.valueOf(id)));
        return out;
    }

    static List<Long> devices(Map<String, Object> p) {
        List<Long> out = new ArrayList<>();
        for (Object d : (List<?>) p.get("deviceIds")) out.add(((Number) d).longValue());
        return out;
    }

    // ---- plays ----

    /** Plays of the order's programme on one screen of the point on that day, as far as the clock has come. */
    static long plays(Map<String, Object> o, Map<String, Object> p, long device, LocalDate day, LocalDateTime now) {
        if (!"approved".equals(o.get("review")) || day.isBefore(start(o)) || day.isAfter(end(o)) || day.isAfter(now.toLocalDate())) {
            return 0;
        }
        long launch = num(p.get("launchTime")), shutdown = num(p.get("shutdownTime"));
        long until = day.equals(now.toLocalDate()) ? Math.max(launch, Math.min(shutdown, now.toLocalTime().toSecondOfDay())) : shutdown;
        long off = Math.floorMod(device * 31 + ChronoUnit.DAYS.between(start(o), day) * 17, 16); // percent of the day the screen was off
        return (until - launch) / PLAY_SECONDS * (100 - off) / 100;
    }

    /** People who watched those plays: the point's passers-by per day, spread over a day's plays. */
    static long watchers(Map<String, Object> p, long plays) {
        return plays * num(p.get("peopleCount")) / 2000;
    }

    /**
     * Play statistics (bean StatisticsData) of the order's programme on its points (or one), per day
     * from..to within its dates (all of them when null): type 2 before the start (no counts), 0 while
     * playing (today's counts), 1 after the end (totals).
     */
    static Map<String, Object> stats(StandInServer s, Map<String, Object> o, Long goodsId, LocalDate from, LocalDate to)
            throws StandInServer.Failure {
        LocalDateTime now = now();
        LocalDate today = now.toLocalDate();
        List<Map<String, Object>> points = new ArrayList<>();
        for (Map<String, Object> p : points(s, o)) {
            if (goodsId == null || goodsId.equals(GoodsApis.id(p))) points.add(p);
        }
        int type = today.isBefore(start(o)) ? 2 : today.isAfter(end(o)) ? 1 : 0;
        LocalDate first = from == null ? start(o) : max(from, start(o));
        LocalDate last = to == null || to.isAfter(end(o)) ? end(o) : to;
        List<Object> days = new ArrayList<>();
        long played = 0, watched = 0, exceeding = 0, playing = 0, devices = 0;
        for (Map<String, Object> p : points) {
            for (Long d : devices(p)) {
                devices++;
                long full = 0, fullDays = 0, lastPlays = 0;
                for (LocalDate day = start(o); !day.isAfter(end(o)) && !day.isAfter(today); day = day.plusDays(1)) {
                    long n = plays(o, p, d, day, now);
                    if (type == 1 || day.equals(today)) {
                        played += n;
                        watched += watchers(p, n);
                    }
                    if (day.isBefore(today)) {
                        full += n;
                        fullDays++;
                    }
                    lastPlays = n;
                }
                if (fullDays > 0 && full / fullDays >= STANDARD) exceeding++;
                if (lastPlays > 0) playing++;
            }
        }
        for (LocalDate day = first; !day.isAfter(last) && !day.isAfter(today); day = day.plusDays(1)) {
            long plays = 0, watch = 0, over = 0;
            for (Map<String, Object> p : points) {
                for (Long d : devices(p)) {
                    long n = plays(o, p, d, day, now);
                    plays += n;
                    watch += watchers(p, n);
                    if (n >= STANDARD) over++;
                }
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", day.toString());
            row.put("deviceNumber", devices);
            row.put("playMeanCount", devices == 0 ? 0 : Math.round(10f * plays / devices) / 10f);
            row.put("watchMeanCount", devices == 0 ? 0 : Math.round(10f * watch / devices) / 10f);
            row.put("exceedExpectationDeviceNumber", over);
            days.add(row);
        }
        List<Object> groups = new ArrayList<>();
        long launch = Long.MAX_VALUE;
        for (Map<String, Object> p : points) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("launchtime", p.get("launchTime"));
            g.put("shutdowntime", p.get("shutdownTime"));
            groups.add(g);
            launch = Math.min(launch, num(p.get("launchTime")));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("statisticsid", o.get("programmeId"));
        out.put("type", type);
        out.put("playedCount", played);
        out.put("watchCount", watched);
        out.put("startTime", start(o).atStartOfDay().plusSeconds(launch == Long.MAX_VALUE ? 0 : launch).format(TIME).substring(0, 16));
        out.put("dateStart", start(o) + " 00:00:00");
        out.put("dateEnd", end(o) + " 23:59:59");
        out.put("playDate", start(o).format(SLASH) + "-" + end(o).format(SLASH));
        out.put("standardvalue", String.valueOf(STANDARD));
        out.put("deviceNumber", devices);
        out.put("playDeviceCount", playing);
        out.put("exceedExpectationCount", exceeding);
        out.put("organizationrGoupList", goodsId == null ? groups : null);
        out.put("programmePlayStatisticsList", days);
        return out;
    }

    // ---- helpers ----

    /** The asked page (pageIndex from 1, pageSize), or all when the call names none. */
    static List<Map<String, Object>> page(StandInServer.Call call, List<Map<String, Object>> all) throws StandInServer.Failure {
        if (call.get("pageIndex") == null || call.get("pageSize") == null) return all;
        int size, from;
        try {
            size = Integer.parseInt(call.get("pageSize"));
            from = (Integer.parseInt(call.get("pageIndex")) - 1) * size;
        } catch (NumberFormatException e) {
            throw new StandInServer.Failure("参数错误");
        }
        return from < 0 || size < 1 || from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    static LocalDate start(Map<String, Object> o) {
        return LocalDate.parse(String.valueOf(o.get("startDate")).substring(0, 10));
    }

    static LocalDate end(Map<String, Object> o) {
        return LocalDate.parse(String.valueOf(o.get("endDate")).substring(0, 10));
    }

    static LocalDate day(String text) {
        return text == null ? null : LocalDate.parse(text.substring(0, 10));
    }

    static LocalDate max(LocalDate a, LocalDate b) {
        return a.isAfter(b) ? a : b;
    }

    static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }
}
