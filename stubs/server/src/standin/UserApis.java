// Stand-in backend: account endpoints (login, XMPP account, profile, SMS codes, register, password, ad).
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class UserApis {

    static void register(final StandInServer s) {
        s.apis.put("user/userController/loginNew", call -> {
            Map<String, Object> user = s.users.get(String.valueOf(call.get("userName")));
            if (user == null) throw new StandInServer.Failure("该用户不存在。");
            if (!user.get("password").equals(call.get("password"))) throw new StandInServer.Failure("密码错误");
            s.login(call, (String) user.get("phone"));
            return profile(user);
        });
        s.apis.put("user/userController/xmppReg", call -> {
            Map<String, Object> user = call.needUser();
            if (user.get("xmppPassword") == null) {
                user.put("xmppUserid", String.valueOf(user.get("id")));
                user.put("xmppPassword", s.newCode(8));
                try {
                    s.xmppAccount((String) user.get("xmppUserid"), (String) user.get("xmppPassword"));
                } catch (Exception e) {
                    throw new StandInServer.Failure(e.toString());
                }
                s.log("xmpp account " + user.get("xmppUserid"));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("userid", user.get("xmppUserid"));
            out.put("password", user.get("xmppPassword"));
            return out;
        });
        s.apis.put("user/userController/selectUserExtends", call -> profile(call.needUser()));
        s.apis.put("user/userController/sendSMS", call -> {
            String phone = call.get("userMobilePhone");
            // 4 digits: the pay password screen's keypad takes no more
            String[] sent = {s.newCode(4), UUID.randomUUID().toString()};
            s.smsCodes.put(phone, sent);
            s.log("SMS to " + phone + ": 验证码 " + sent[0]);
            return sent[1];
        });
        s.apis.put("user/userController/verifySMS", call -> {
            checkCode(s, call.get("userMobilePhone"), call.get("verificationCode"));
            String key = UUID.randomUUID().toString();
            s.passwordKeys.put(key, call.get("userMobilePhone"));
            return key;
        });
        s.apis.put("user/userController/regMobileUser", call -> {
            String phone = call.get("userMobilePhone");
            // the app sends the SMS code in the taskId field
            checkCode(s, phone, call.get("taskId"));
            if (s.users.containsKey(phone)) throw new StandInServer.Failure("该手机号已注册");
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("id", s.users.values().stream().mapToLong(u -> ((Number) u.get("id")).longValue()).max().orElse(1000) + 1);
            user.put("phone", phone);
            user.put("password", call.get("password"));
            user.put("nickname", phone);
            s.users.put(phone, user);
            return null;
        });
        s.apis.put("user/userController/setPassword", call -> {
            String phone = s.passwordKeys.remove(String.valueOf(call.get("key")));
            if (phone == null || !phone.equals(call.get("userMobilePhone"))) throw new StandInServer.Failure("验证已失效,请重新获取验证码");
            Map<String, Object> user = s.users.get(phone);
            if (user == null) throw new StandInServer.Failure("该用户不存在。");
            user.put("password", call.get("password"));
            return null;
        });
        s.apis.put("advertising/advertisingController/find", call -> {
            for (Object o : (List<?>) s.data.get("ads")) {
                Map<?, ?> ad = (Map<?, ?>) o;
                if (String.valueOf(((Number) ad.get("type")).intValue()).equals(call.get("type"))) {
                    Map<String, Object> out = new LinkedHashMap<>();
                    out.put("name", ad.get("name"));
                    out.put("imgurl", s.pictureUrl((String) ad.get("img")));
                    out.put("detailsimgurl", ad.get("detailImg") == null ? null : s.pictureUrl((String) ad.get("detailImg")));
                    return out;
                }
            }
            return null;
        });
    }

    static void checkCode(StandInServer s, String phone, String code) throws StandInServer.Failure {
        String[] sent = s.smsCodes.get(String.valueOf(phone));
        if (sent == null || !sent[0].equals(code)) throw new StandInServer.Failure("验证码错误");
    }

    static Map<String, Object> profile(Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", user.get("id"));
        out.put("username", user.get("phone"));
        out.put("nickname", user.get("nickname"));
        out.put("headimgurl", user.get("headimgurl"));
        out.put("phone", user.get("phone"));
        return out;
    }
}
