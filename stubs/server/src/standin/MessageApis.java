// Stand-in backend: endpoints of messages, and the platform's XMPP account that pushes each new
// message to the user's account (subject tp_official/tp_order/tp_discount, body the message as
// JSON, in the form listMessage gives it). Official messages come from data/message.json (and
// message(...) with kind 0); order and discount ones are made by the server's events, which call
// message(s, user, 1 or 2, fields) with TPMessage's fields (orderID, type = review state 0..3,
// content, ...; couponID, content "a|b|c" for a discount).
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

class MessageApis {
    /** The platform's XMPP account, the sender of every push. */
    static final String PLATFORM = "10000";
    static final String[] SUBJECTS = {"tp_official", "tp_order", "tp_discount"};
    private static final String[] ORDER_STATES = {"您的广告正在审核中，请耐心等待", "您的广告已通过审核", "审核不通过", "您的广告已到期"};
    private static final AtomicLong ids = new AtomicLong(1000);
    private static XMPPTCPConnection platform;
    private static String platformPassword;

    static void register(final StandInServer s) {
        s.apis.put("taoping/taopingController/listTopMessage", call -> {
            Map<String, Object> user = call.needUser();
            List<Map<String, Object>> out = new ArrayList<>();
            for (int kind = 0; kind < 3; kind++) {
                List<Map<String, Object>> list = list(s, user, kind);
                if (list.isEmpty()) continue;
                // the newest of each kind, its type the kind; an order's state in words
                Map<String, Object> top = new LinkedHashMap<>(list.get(0));
                if (kind == 1) {
                    top.remove("orderID");
                    int state = ((Number) top.get("type")).intValue();
                    top.put("content", state >= 0 && state < ORDER_STATES.length ? ORDER_STATES[state] : "订单消息");
                }
                top.put("type", kind);
                out.add(top);
            }
            return out;
        });
        s.apis.put("taoping/taopingController/listMessage", call -> {
            List<Map<String, Object>> list = list(s, call.needUser(), kind(call.get("type")));
            int index = Math.max(1, number(call.get("pageIndex"), 1));
            int size = Math.max(1, number(call.get("pageSize"), 10));
            return new ArrayList<>(list.subList(Math.min((index - 1) * size, list.size()), Math.min(index * size, list.size())));
        });
        s.apis.put("taoping/taopingController/listOfficialMessageContent", call -> {
            Map<String, Object> user = call.needUser();
            for (Map<String, Object> m : officials(s)) {
                if (String.valueOf(m.get("id")).equals(call.get("messageId"))) {
                    read(user).add(((Number) m.get("id")).longValue());
                    List<Map<String, Object>> out = new ArrayList<>();
                    for (Object o : (List<?>) m.get("contents")) {
                        Map<?, ?> c = (Map<?, ?>) o;
                        Map<String, Object> part = new LinkedHashMap<>();
                        part.put("content", c.get("content"));
                        part.put("contentImg", c.get("img") == null ? null : s.pictureUrl((String) c.get("img")));
                        out.add(part);
                    }
                    return out;
                }
            }
            throw new StandInServer.Failure("消息不存在");
        });
        // stand-in only: what the platform's staff or events would do, for runs by hand
        // (phone, kind 0..2, and TPMessage's fields as parameters)
        s.apis.put("standin/message", call -> {
            Map<String, Object> fields = new LinkedHashMap<>(call.params);
            Map<String, Object> user = s.users.get(String.valueOf(fields.remove("phone")));
            int kind = kind(String.valueOf(fields.remove("kind")));
            if (user == null && kind != 0) throw new StandInServer.Failure("该用户不存在。");
            fields.replaceAll((k, v) -> String.valueOf(v).matches("-?\\d{1,18}") ? (Object) Long.parseLong((String) v) : v);
            return message(s, user, kind, fields);
        });
    }

    /**
     * A new message, as the platform's events make them: kind 0 official (to every user), 1 order
     * or 2 discount (to this user, with TPMessage's fields). Kept for the lists and pushed.
     */
    static Map<String, Object> message(StandInServer s, Map<String, Object> user, int kind, Map<String, Object> fields) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (kind == 0) {
            Map<String, Object> official = new LinkedHashMap<>();
            official.put("id", ids.incrementAndGet());
            official.put("title", fields.get("mainTitle"));
            official.put("subtitle", fields.get("subtitle"));
            official.put("cover", fields.get("coverImg"));
            official.put("time", now);
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("content", fields.get("content"));
            official.put("contents", new ArrayList<>(Collections.singletonList(content)));
            synchronized (s.data) {
                officials(s).add(official);
            }
            for (Map<String, Object> u : s.users.values()) {
                s.push(u, SUBJECTS[0], s.gson.toJson(tpOfficial(s, u, official)));
            }
            return tpOfficial(s, user, official);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", ids.incrementAndGet());
        m.put("toUserID", user.get("id"));
        m.put("type", kind == 2 ? 2 : 0);
        m.putAll(fields);
        m.put("createdDtm", now);
        synchronized (user) {
            own(user, kind).add(0, m);
        }
        s.push(user, SUBJECTS[kind], s.gson.toJson(m));
        return m;
    }

    /** The user's messages of one kind, newest first, as TPMessage reads them. */
    private static List<Map<String, Object>> list(StandInServer s, Map<String, Object> user, int kind) {
        if (kind != 0) {
            synchronized (user) {
                return new ArrayList<>(own(user, kind));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (s.data) {
            for (Map<String, Object> m : officials(s)) out.add(tpOfficial(s, user, m));
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("createdDtm"))
                .thenComparing(m -> (Long) m.get("ID")).reversed());
        return out;
    }

    private static Map<String, Object> tpOfficial(StandInServer s, Map<String, Object> user, Map<String, Object> m) {
        Map<String, Object> out = new LinkedHashMap<>();
        long id = ((Number) m.get("id")).longValue();
        out.put("ID", id);
        out.put("messageID", id);
        out.put("type", 0);
        out.put("state", user != null && read(user).contains(id) ? 1 : 0);
        out.put("mainTitle", m.get("title"));
        out.put("subtitle", m.get("subtitle"));
        out.put("coverImg", m.get("cover") == null ? null : s.pictureUrl((String) m.get("cover")));
        out.put("createdDtm", m.get("time"));
        return out;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> officials(StandInServer s) {
        return (List<Map<String, Object>>) s.data.get("officialMessages");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> own(Map<String, Object> user, int kind) {
        return (List<Map<String, Object>>) user.computeIfAbsent(kind == 1 ? "orderMessages" : "discountMessages", k -> new ArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static Set<Long> read(Map<String, Object> user) {
        return (Set<Long>) user.computeIfAbsent("officialRead", k -> Collections.synchronizedSet(new HashSet<Long>()));
    }

    private static int kind(String type) throws StandInServer.Failure {
        if (!"0".equals(type) && !"1".equals(type) && !"2".equals(type)) throw new StandInServer.Failure("消息类型错误");
        return Integer.parseInt(type);
    }

    private static int number(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Sends subject and body from the platform's account to the user's (none without one); a lost connection is made again. */
    static synchronized void push(StandInServer s, Map<String, Object> user, String subject, String body) {
        if (user == null || user.get("xmppUserid") == null) return;
        try {
            if (platform == null || !platform.isAuthenticated()) {
                if (platformPassword == null) {
                    platformPassword = s.newCode(12);
                    s.xmppAccount(PLATFORM, platformPassword);
                }
                if (platform != null) platform.disconnect();
                platform = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                        .setHost(s.host).setPort(5222).setServiceName("127.0.0.1")
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .setUsernameAndPassword(PLATFORM, platformPassword).setResource("platform").build());
                platform.connect().login();
            }
            Message m = new Message(user.get("xmppUserid") + "@127.0.0.1", Message.Type.chat);
            m.setSubject(subject);
            m.setBody(body);
            platform.sendStanza(m);
            s.log("xmpp push to " + user.get("xmppUserid") + ": " + subject + " " + body);
        } catch (Exception e) {
            s.log("xmpp push to " + user.get("xmppUserid") + " failed: " + e);
        }
    }
}
