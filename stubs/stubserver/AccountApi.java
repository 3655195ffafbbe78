package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Accounts: login, SMS code, registration with an inviter, password recovery, the user's own data
 * (base info, user centre, nickname, real name), the referral lists by level, and the app config
 * that the update check reads (Home.getConfig). Collections: users, app_config.
 */
public class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        Db db = s.db;

        s.on("Main.getCode", r -> {
            String phone = phone(r);
            int type = r.getInt("type", 1);
            JSONObject u = byPhone(db, phone);
            if (type == 1 && u != null) {
                return Reply.fail(1003, "该手机号已注册");
            }
            if (type != 1 && u == null) {
                return Reply.fail(1004, "该手机号未注册");
            }
            s.sms.send(phone);
            return Reply.ok("验证码已发送", new JSONArray());
        });

        s.on("Main.getRegister", r -> {
            String phone = phone(r);
            if (!s.sms.check(phone, r.get("code", "").trim())) {
                return Reply.fail(1002, "验证码错误");
            }
            if (byPhone(db, phone) != null) {
                return Reply.fail(1003, "该手机号已注册");
            }
            String recommend = r.get("recommend", "").trim();
            String inviteId = "";
            if (!recommend.isEmpty()) {
                JSONObject inviter = byInviteCode(db, recommend);
                if (inviter == null) {
                    return Reply.fail(1005, "邀请码不存在");
                }
                inviteId = inviter.getString("id");
            }
            JSONObject u = new JSONObject(true);
            u.put("phone", phone);
            u.put("pwd", "");
            u.put("pay_pwd", "");
            u.put("nickname", "用户" + phone.substring(phone.length() - 4));
            u.put("avatar", "");
            u.put("real_name", "");
            u.put("id_card", "");
            u.put("invite_id", inviteId);
            u.put("token", newToken());
            u.put("balance", 0);
            u.put("red_packet", 0);
            u.put("commission", 0);
            u.put("add_time", Db.now());
            db.insert("users", u);
            u.put("user_login", String.valueOf(100000 + u.getLongValue("id")));
            return Reply.ok("注册成功", list(loginInfo(u)));
        });

        s.on("Main.login", r -> {
            String phone = r.get("phone", "").trim();
            String pwd = r.get("pwd", "");
            if (phone.isEmpty() || pwd.isEmpty()) {
                return Reply.fail(1001, "请输入手机号和密码");
            }
            JSONObject u = byPhone(db, phone);
            if (u == null || !pwd.equals(u.getString("pwd"))) {
                return Reply.fail(1002, "账号或密码错误");
            }
            return Reply.ok("登录成功", list(loginInfo(u)));
        });

        s.on("Main.getFindPwd", r -> {
            String phone = phone(r);
            String pwd = r.get("pwd", "").trim();
            if (!s.sms.check(phone, r.get("code", "").trim())) {
                return Reply.fail(1002, "验证码错误");
            }
            JSONObject u = byPhone(db, phone);
            if (u == null) {
                return Reply.fail(1004, "该手机号未注册");
            }
            if (pwd.length() < 6 || pwd.length() > 20) {
                return Reply.fail(1006, "密码为6-20位");
            }
            u.put("pwd", pwd);
            return Reply.ok("密码修改成功", new JSONArray());
        });

        s.on("Main.getBaseInfo", r -> {
            JSONObject u = r.needUser();
            JSONObject o = new JSONObject(true);
            o.put("user_nicename", u.getString("nickname"));
            o.put("avatar", str(u, "avatar"));
            return Reply.ok(list(o));
        });

        s.on("Main.getWelfareCenter", r -> {
            JSONObject u = r.needUser();
            JSONObject o = new JSONObject(true);
            o.put("uid", u.getString("id"));
            o.put("user_login", u.getString("user_login"));
            o.put("user_nicename", u.getString("nickname"));
            o.put("avatar", str(u, "avatar"));
            o.put("account_money", money(u, "balance"));
            o.put("valid_drill", money(u, "red_packet"));
            o.put("powder_drill", money(u, "commission"));
            return Reply.ok(o);
        });

        s.on("Main.updateUserInfo", r -> {
            JSONObject u = r.needUser();
            String nickname = r.get("nickname", "").trim();
            if (nickname.isEmpty()) {
                return Reply.fail(1001, "请输入昵称");
            }
            if (nickname.length() > 20) {
                return Reply.fail(1002, "昵称最多20个字");
            }
            u.put("nickname", nickname);
            return Reply.ok("修改成功", new JSONArray());
        });

        s.on("Main.authReal", r -> {
            JSONObject u = r.needUser();
            String name = r.get("realName", "").trim();
            String idCard = r.get("idCard", "").trim().toUpperCase();
            if (name.length() < 2 || name.length() > 20) {
                return Reply.fail(1001, "请输入真实姓名");
            }
            if (!idCard.matches("\\d{17}[\\dX]")) {
                return Reply.fail(1002, "请输入正确的身份证号");
            }
            u.put("real_name", name);
            u.put("id_card", idCard);
            return Reply.ok("认证成功", new JSONArray());
        });

        // The users that touid invited; level 1 is my own list (touid ignored), level 2 the list of one
        // of my invitees, level 3 the list of one of theirs: nobody sees beyond their own downline.
        s.on("Main.getRecommendList", r -> {
            JSONObject me = r.needUser();
            int level = r.getInt("level", 1);
            JSONObject target = me;
            if (level > 1) {
                target = db.find("users", r.get("touid"));
                JSONObject up = target;
                for (int i = 1; i < level && up != null; i++) {
                    up = db.find("users", up.getString("invite_id"));
                }
                if (target == null || level > 3 || up == null || !up.getString("id").equals(me.getString("id"))) {
                    return Reply.fail(1001, "无权查看该用户的推荐");
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject u : db.where("users", "invite_id", target.getString("id"))) {
                JSONObject o = new JSONObject(true);
                o.put("id", u.getString("id"));
                o.put("avatar", str(u, "avatar"));
                o.put("user_nicename", u.getString("nickname"));
                o.put("recommend", db.where("users", "invite_id", u.getString("id")).size());
                o.put("isproduct", groupOrders(db, u.getString("id")));
                o.put("vipupdatetime", str(u, "add_time"));
                o.put("mobile", str(u, "phone"));
                rows.add(o);
            }
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("vipupdatetime")).reversed());
            return Reply.page(rows, r.getInt("p", 1), 20);
        });

        // The newest app version that the update check compares with its own.
        s.on("Home.getConfig", r -> {
            List<JSONObject> cfg = db.all("app_config");
            return Reply.ok(list(cfg.get(cfg.size() - 1)));
        });
    }

    private static String phone(Req r) {
        String phone = r.get("phone", "").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new Reply.Fail(1001, "请输入正确的手机号");
        }
        return phone;
    }

    private static JSONObject byPhone(Db db, String phone) {
        List<JSONObject> l = db.where("users", "phone", phone);
        return l.isEmpty() ? null : l.get(0);
    }

    /** The inviter named by an invite code (user_login). */
    private static JSONObject byInviteCode(Db db, String code) {
        List<JSONObject> l = db.where("users", "user_login", code);
        return l.isEmpty() ? null : l.get(0);
    }

    private static JSONObject loginInfo(JSONObject u) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.getString("id"));
        o.put("token", u.getString("token"));
        o.put("user_login", u.getString("user_login"));
        o.put("votes", money(u, "balance"));
        return o;
    }

    private static int groupOrders(Db db, String uid) {
        int n = 0;
        for (JSONObject o : db.where("orders", "uid", uid)) {
            if (!str(o, "group_id").isEmpty() && !"cancelled".equals(o.getString("status"))) {
                n++;
            }
        }
        return n;
    }

    private static String newToken() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    private static String str(JSONObject o, String key) {
        String v = o.getString(key);
        return v == null ? "" : v;
    }

    private static String money(JSONObject o, String key) {
        BigDecimal v = o.getBigDecimal(key);
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JSONArray list(Object o) {
        JSONArray a = new JSONArray();
        a.add(o);
        return a;
    }
}
