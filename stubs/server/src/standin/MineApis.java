// Stand-in backend: endpoints of tab 3 (account, money, settings, upgrade): profile and its edits,
// the 淘币 wallet and its ledger, recharge orders (never paid here), coupons, invitations, the pay
// password, logout and app versions. Wallet, ledger, coupons and invitations of each seeded user
// come from data/mine.json ("mineUsers", by phone, with an "account" where the user is this area's
// own) and live on the user's record.
package standin;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MineApis {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @SuppressWarnings("unchecked")
    static void register(final StandInServer s) {
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) s.data.get("mineUsers")).entrySet()) {
            Map<String, Object> seed = (Map<String, Object>) e.getValue();
            if (seed.get("account") != null) s.users.putIfAbsent(e.getKey(), new LinkedHashMap<>((Map<String, Object>) seed.get("account")));
            Map<String, Object> user = s.users.get(e.getKey());
            if (user == null) continue;
            for (Object d : (List<?>) seed.get("deals")) { // oldest first, so the balances follow the ledger
                Map<?, ?> deal = (Map<?, ?>) d;
                deal(user, num(deal.get("type")).intValue(), num(deal.get("money")).doubleValue(), (String) deal.get("createdDtm"));
            }
            List<Map<String, Object>> coupons = new ArrayList<>();
            for (Object o : (List<?>) seed.get("coupons")) { // validity seeded relative to the day the server starts
                Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
                LocalDate start = today.plusDays(num(c.remove("startInDays")).longValue());
                c.put("expiryStartDate", start + " 00:00:00");
                c.put("expiryEndDate", start.plusDays(num(c.remove("days")).longValue()) + " 23:59:59");
                coupons.add(c);
            }
            user.put("coupons", coupons);
            user.put("invites", seed.get("invites"));
        }

        s.apis.put("user/userController/selectUserInfo", call -> {
            Map<String, Object> user = call.needUser();
            Map<String, Object> out = UserApis.profile(user);
            double recharge = num(user.get("rechargeMoney")).doubleValue(), give = num(user.get("giveMoney")).doubleValue();
            out.put("money", recharge + give);
            out.put("showMoney", recharge);
            out.put("showGiveMoney", give);
            out.put("payPassword", user.get("payPassword"));
            out.put("remark", s.data.get("mineTopup"));
            return out;
        });
        s.apis.put("user/userController/updateUser", call -> {
            Map<String, Object> user = call.needUser();
            String nickname = call.get("nickname");
            if (!String.valueOf(user.get("id")).equals(call.get("id"))) throw new StandInServer.Failure("无权修改该用户");
            if (nickname == null || nickname.trim().isEmpty()) throw new StandInServer.Failure("名称不能为空");
            if (nickname.length() > 16) throw new StandInServer.Failure("名称太长");
            user.put("nickname", nickname);
            return "修改成功";
        });
        s.apis.put("user/userController/updatePicByUserId", call -> {
            Map<String, Object> user = call.needUser();
            String name = String.valueOf(call.get("url"));
            // the app sends the name it uploaded to the picture server
            if (name.contains("/") || !new File(s.files, name).isFile()) throw new StandInServer.Failure("图片不存在");
            user.put("headimgurl", s.pictureUrl(name));
            return user.get("headimgurl");
        });
        s.apis.put("user/userController/getTaobiDealDetail", call -> {
            List<Object> deals = list(call.needUser(), "deals");
            int size = Math.max(1, Integer.parseInt(call.get("pageSize")));
            int from = Math.max(0, Integer.parseInt(call.get("pageIndex")) - 1) * size;
            synchronized (deals) {
                return new ArrayList<>(deals.subList(Math.min(from, deals.size()), Math.min(from + size, deals.size())));
            }
        });
        s.apis.put("taoping/taopingController/getTopupActivity", call -> s.data.get("mineTopup"));
        s.apis.put("payment/newPaymentController/generateOrderV2", call -> {
            Map<String, Object> user = call.needUser();
            double money;
            try {
                money = Double.parseDouble(call.get("money"));
            } catch (RuntimeException e) {
                money = 0;
            }
            if (!(money > 0)) throw new StandInServer.Failure("金额不正确");
            String orderNo = "TP" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s.newCode(4);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("orderNo", orderNo);
            order.put("type", call.get("type")); // 0 recharge, 1 throw
            order.put("payMethod", call.get("payMethod"));
            order.put("money", money);
            order.put("state", "unpaid"); // no payment service answers here, so no order is ever paid
            list(user, "orders").add(order);
            s.log("order " + order + " of user " + user.get("id"));
            Map<String, String> out = new LinkedHashMap<>();
            out.put("orderNo", orderNo); // a throw paid this way sends it on with its release
            if ("1".equals(call.get("payMethod"))) { // WeChat: what PayReq needs
                out.put("appid", "YOUR_WX_APP_ID");
                out.put("partnerid", "1900000001");
                out.put("prepayid", "wx" + orderNo);
                out.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
                out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                out.put("sign", Integer.toHexString((orderNo + out.get("noncestr")).hashCode()).toUpperCase());
            } else { // Alipay: the order string PayTask.payV2 takes
                out.put("orderInfo", "app_id=2016000000000000&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                        + "&total_amount=" + String.format("%.2f", money) + "&subject=" + ("0".equals(call.get("type")) ? "淘币充值" : "淘屏投放"));
            }
            return out;
        });
        s.apis.put("taoping/taopingController/listUserCoupon", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : list(call.needUser(), "coupons")) {
                Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
                // 0 unused, 1 used, 2 expired
                boolean expired = LocalDate.parse(((String) c.get("expiryEndDate")).substring(0, 10)).isBefore(LocalDate.now());
                c.put("state", Boolean.TRUE.equals(c.remove("used")) ? 1 : expired ? 2 : 0);
                if (call.get("state") == null || call.get("state").equals(String.valueOf(c.get("state")))) out.add(c);
            }
            return out;
        });
        s.apis.put("taoping/taopingController/getInvitationInfo", call -> {
            Map<String, Object> user = call.needUser();
            double money = 0;
            for (Object o : list(user, "invites")) money += num(((Map<?, ?>) o).get("money")).doubleValue();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("money", money);
            out.put("url", "http://" + s.host + "/" + s.data.get("mineInviteUrl") + user.get("id"));
            return out;
        });
        s.apis.put("taoping/taopingController/listInvitationGive", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Object o : list(call.needUser(), "invites")) {
                Map<?, ?> invite = (Map<?, ?>) o;
                Map<String, Object> give = new LinkedHashMap<>();
                give.put("pictureURL", invite.get("picture") == null ? null : s.pictureUrl((String) invite.get("picture")));
                give.put("nickName", invite.get("nickName"));
                give.put("phoneNumber", invite.get("phoneNumber"));
                give.put("money", invite.get("money"));
                out.add(give);
            }
            return out;
        });
        s.apis.put("user/userController/setPayPassword", call -> {
            Map<String, Object> user = call.needUser();
            // allowed once per SMS verification of the user's own phone (verifySMS)
            if (!s.passwordKeys.values().remove(user.get("phone"))) throw new StandInServer.Failure("请先验证手机号");
            String hash = String.valueOf(call.get("payPassword"));
            if (!hash.matches("[0-9A-F]{32}")) throw new StandInServer.Failure("支付密码格式不正确");
            user.put("payPassword", hash);
            return null;
        });
        s.apis.put("taoping/taopingController/clearPayPassword", call -> {
            Map<String, Object> user = call.needUser();
            if (user.get("payPassword") == null) throw new StandInServer.Failure("未设置支付密码");
            if (!user.get("payPassword").equals(call.get("payPassword"))) throw new StandInServer.Failure("支付密码错误！");
            user.remove("payPassword");
            return null;
        });
        s.apis.put("user/userController/logout", call -> {
            if (call.session != null) s.sessions.remove(call.session);
            return "退出成功";
        });
        s.apis.put("authorizationCodeShop/authorizationCodeShopController/findSoftVersion", call -> {
            long have = Long.parseLong(call.get("versioncode"));
            List<Map<?, ?>> newer = new ArrayList<>();
            for (Object o : (List<?>) s.data.get("mineVersions")) { // released versions of this app type newer than the caller's
                Map<?, ?> v = (Map<?, ?>) o;
                if (Boolean.TRUE.equals(v.get("released")) && String.valueOf(v.get("type")).equals(call.get("type"))
                        && num(v.get("versioncode")).longValue() > have) newer.add(v);
            }
            newer.sort((a, b) -> Long.compare(num(b.get("versioncode")).longValue(), num(a.get("versioncode")).longValue()));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<?, ?> v : newer) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("softwareversionname", v.get("softwareversionname"));
                bean.put("versiondescription", v.get("versiondescription"));
                bean.put("ftpaddress", v.get("file")); // a name on the FTP server
                bean.put("size", new File(s.files, (String) v.get("file")).length());
                out.add(bean);
            }
            return out;
        });
    }

    /**
     * Books one ledger entry on the user's wallet and moves the balances: 1 recharge and 2 refund
     * to the recharged 淘币, 3 recharge gift and 4 other gift to the gifted ones; 0 a throw
     * settlement (negative) spends the recharged 淘币 first, then the gifted; 5 and 6 (throws paid
     * by Alipay or WeChat) leave the wallet as it is.
     */
    public static void deal(Map<String, Object> user, int type, double money, String time) {
        List<Object> deals = list(user, "deals");
        synchronized (deals) {
            double recharge = num(user.get("rechargeMoney")).doubleValue(), give = num(user.get("giveMoney")).doubleValue();
            if (type == 1 || type == 2) recharge += money;
            else if (type == 3 || type == 4) give += money;
            else if (type == 0) {
                double fromRecharge = Math.min(recharge, -money);
                recharge -= fromRecharge;
                give += money + fromRecharge;
            }
            user.put("rechargeMoney", Math.round(recharge * 100) / 100.0);
            user.put("giveMoney", Math.round(give * 100) / 100.0);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("type", type);
            entry.put("createdDtm", time == null ? LocalDateTime.now().format(TIME) : time);
            entry.put("money", money);
            deals.add(0, entry); // newest first
        }
    }

    /** The user's balance: recharged plus gifted 淘币. */
    public static double balance(Map<String, Object> user) {
        return num(user.get("rechargeMoney")).doubleValue() + num(user.get("giveMoney")).doubleValue();
    }

    /** The record of the user with this phone (wallet, ledger, orders, pay password), as the server keeps it. */
    public static Map<String, Object> account(StandInServer s, String phone) {
        return s.users.get(phone);
    }

    /** Releases (or withdraws) the app version of this name, as setting "released" in data/mine.json does. */
    public static void release(StandInServer s, String versionName, boolean released) {
        for (Object o : (List<?>) s.data.get("mineVersions")) {
            @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) o;
            if (versionName.equals(v.get("softwareversionname"))) v.put("released", released);
        }
    }

    @SuppressWarnings("unchecked")
    static synchronized List<Object> list(Map<String, Object> user, String key) {
        Object l = user.get(key);
        if (l == null) user.put(key, l = new ArrayList<>());
        return (List<Object>) l;
    }

    static Number num(Object o) {
        return o == null ? 0 : (Number) o;
    }
}
