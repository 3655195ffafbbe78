package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallet: income details (both forms), recharge (WeChat prepay data; WeChat itself, a billing
 * service, is absent, so a recharge stays unpaid), transfer to another user by phone, the balance of a kind,
 * the bank list, the user's bank cards, adding a card, and withdrawal. Every move of money writes a
 * wallet_logs row. Collections: wallet_logs (shared), banks, cards, withdrawals, recharges.
 */
public class WalletApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE_SIZE = 20;

    static void register(StubServer s) {
        Db db = s.db;

        // WalletDetailsActivity: page, income_type (2 commission, 3 wallet, 4 red packets), category 0-6;
        // IncomeDetailsActivity: page, type (1 red packets, 2 commission), with the header fields.
        s.on("Main.incomeDetails", r -> {
            JSONObject u = r.needUser();
            String kind;
            int category = 0;
            if (r.get("income_type") != null) {
                switch (r.getInt("income_type", 0)) {
                    case 2: kind = "commission"; break;
                    case 3: kind = "wallet"; break;
                    case 4: kind = "red_packet"; break;
                    default: return Reply.fail(1001, "收益类型错误");
                }
                category = r.getInt("category", 0);
                if (category < 0 || category > 6) {
                    return Reply.fail(1001, "收益分类错误");
                }
            } else {
                switch (r.getInt("type", 1)) {
                    case 1: kind = "red_packet"; break;
                    case 2: kind = "commission"; break;
                    default: return Reply.fail(1001, "收益类型错误");
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject log : db.where("wallet_logs", "uid", u.getString("id"))) {
                if (kind.equals(log.getString("kind")) && (category == 0 || category == categoryOf(log))) {
                    rows.add(log);
                }
            }
            OrderApi.newestFirst(rows);
            int p = Math.max(1, r.getInt("page", 1));
            JSONArray data = new JSONArray();
            for (int i = (p - 1) * PAGE_SIZE; i < Math.min(p * PAGE_SIZE, rows.size()); i++) {
                JSONObject log = rows.get(i);
                JSONObject d = new JSONObject(true);
                d.put("title", log.getString("title"));
                BigDecimal amount = dec(log.get("amount"));
                d.put("amount", (amount.signum() >= 0 ? "+" : "") + fmt(amount));
                d.put("add_time", log.getString("add_time"));
                data.add(d);
            }
            JSONObject o = new JSONObject(true);
            o.put("user_nicename", u.getString("nickname"));
            o.put("user_login", u.getString("user_login") == null ? u.getString("id") : u.getString("user_login"));
            o.put("avatar", u.getString("avatar") == null ? "" : u.getString("avatar"));
            o.put("credit_money", fmt(dec(u.get("red_packet"))));
            o.put("valid_drill", fmt(dec(u.get("commission"))));
            o.put("data", data);
            return Reply.ok(o);
        });

        s.on("Main.rechargeMoney", r -> {
            JSONObject u = r.needUser();
            BigDecimal money = amount(r.get("money"), "请输入充值金额");
            if (r.getInt("payType", 0) != 2) {
                return Reply.fail(1002, "暂不支持该支付方式");
            }
            String orderNo = "CZ" + System.currentTimeMillis() + (100 + RANDOM.nextInt(900));
            JSONObject wx = GoodsApi.wxPrepay(orderNo, money.doubleValue());
            JSONObject rc = new JSONObject(true);
            rc.put("uid", u.getString("id"));
            rc.put("order_no", orderNo);
            rc.put("money", money);
            rc.put("prepayid", wx.getString("prepayid"));
            rc.put("status", "unpaid");
            rc.put("add_time", Db.now());
            db.insert("recharges", rc);
            JSONObject o = new JSONObject(true);
            o.put("wxchat", wx);
            return Reply.ok(o);
        });

        s.on("Main.transactionMoney", r -> {
            JSONObject u = r.needUser();
            BigDecimal money = amount(r.get("money"), "请输入转账金额");
            String phone = r.get("phone", "").trim();
            synchronized (db) {
                checkPayPwd(u, r.get("pwd"));
                JSONObject to = null;
                for (JSONObject x : db.where("users", "phone", phone)) {
                    to = x;
                }
                if (to == null) {
                    return Reply.fail(1004, "收款人不存在");
                }
                if (to.getString("id").equals(u.getString("id"))) {
                    return Reply.fail(1005, "不能给自己转账");
                }
                BigDecimal balance = dec(u.get("balance"));
                if (balance.compareTo(money) < 0) {
                    return Reply.fail(1006, "余额不足");
                }
                u.put("balance", balance.subtract(money));
                to.put("balance", dec(to.get("balance")).add(money));
                log(db, u.getString("id"), "wallet", money.negate(), "转账给" + mask(to.getString("phone")), 6);
                log(db, to.getString("id"), "wallet", money, "收到" + mask(u.getString("phone")) + "的转账", 6);
            }
            return Reply.ok("转账成功", new JSONArray());
        });

        // mode 0 red packets, 1 wallet balance; name is the card holder's name for AddBankActivity.
        s.on("Main.getBalance", r -> {
            JSONObject u = r.needUser();
            JSONObject o = new JSONObject(true);
            o.put("money", fmt(dec(u.get(balanceKey(r.getInt("mode", 1))))));
            String name = u.getString("real_name");
            o.put("name", name == null || name.isEmpty() ? u.getString("nickname") : name);
            return Reply.ok(o);
        });

        s.on("Main.getBankList", r -> {
            r.needUser();
            JSONArray banks = new JSONArray();
            for (JSONObject b : db.all("banks")) {
                JSONObject o = new JSONObject(true);
                o.put("type", b.getString("type"));
                o.put("bank_name", b.getString("bank_name"));
                banks.add(o);
            }
            return Reply.ok(banks);
        });

        s.on("Main.getBankCards", r -> {
            JSONObject u = r.needUser();
            JSONArray cards = new JSONArray();
            for (JSONObject c : db.where("cards", "uid", u.getString("id"))) {
                cards.add(cardInfo(c));
            }
            return Reply.ok(cards);
        });

        s.on("Main.addBankCard", r -> {
            JSONObject u = r.needUser();
            String cardNum = r.get("cardNum", "").replace(" ", "");
            if (!cardNum.matches("\\d{11,19}")) {
                return Reply.fail(1001, "请输入正确的银行卡号");
            }
            JSONObject bank = null;
            for (JSONObject b : db.where("banks", "type", r.get("type", ""))) {
                bank = b;
            }
            if (bank == null) {
                return Reply.fail(1002, "请选择银行");
            }
            synchronized (db) {
                for (JSONObject c : db.where("cards", "uid", u.getString("id"))) {
                    if (cardNum.equals(c.getString("card_no"))) {
                        return Reply.fail(1003, "该银行卡已添加");
                    }
                }
                JSONObject c = new JSONObject(true);
                c.put("uid", u.getString("id"));
                c.put("type", bank.getString("type"));
                c.put("bank_name", bank.getString("bank_name"));
                c.put("card_no", cardNum);
                c.put("add_time", Db.now());
                db.insert("cards", c);
                return Reply.ok("添加成功", cardInfo(c));
            }
        });

        s.on("Main.cashWithdrawal", r -> {
            JSONObject u = r.needUser();
            BigDecimal money = amount(r.get("money"), "请输入提现金额");
            int mode = r.getInt("mode", 1);
            String key = balanceKey(mode);
            JSONObject card = db.find("cards", r.get("cardId"));
            if (card == null || !u.getString("id").equals(card.getString("uid"))) {
                return Reply.fail(1004, "请先添加银行卡");
            }
            synchronized (db) {
                checkPayPwd(u, r.get("pwd"));
                BigDecimal balance = dec(u.get(key));
                if (balance.compareTo(money) < 0) {
                    return Reply.fail(1006, "可提现金额不足");
                }
                u.put(key, balance.subtract(money));
                JSONObject w = new JSONObject(true);
                w.put("uid", u.getString("id"));
                w.put("kind", mode == 0 ? "red_packet" : "wallet");
                w.put("amount", money);
                w.put("card_id", card.getString("id"));
                w.put("status", "pending");
                w.put("add_time", Db.now());
                db.insert("withdrawals", w);
                log(db, u.getString("id"), mode == 0 ? "red_packet" : "wallet", money.negate(),
                        "提现到" + card.getString("bank_name") + "（尾号" + tail(card) + "）", 4);
            }
            return Reply.ok("提现申请已提交", new JSONArray());
        });
    }

    private static String balanceKey(int mode) {
        if (mode != 0 && mode != 1) {
            throw new Reply.Fail(1001, "提现类型错误");
        }
        return mode == 0 ? "red_packet" : "balance";
    }

    private static void checkPayPwd(JSONObject u, String pwd) {
        String payPwd = u.getString("pay_pwd");
        if (payPwd == null || payPwd.isEmpty()) {
            throw new Reply.Fail(1002, "请先设置支付密码");
        }
        if (!payPwd.equals(pwd)) {
            throw new Reply.Fail(1003, "支付密码错误");
        }
    }

    /** A positive amount with at most two decimals, else Fail(1001, msg). */
    private static BigDecimal amount(String text, String msg) {
        BigDecimal m;
        try {
            m = new BigDecimal(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            throw new Reply.Fail(1001, msg);
        }
        if (m.signum() <= 0 || m.stripTrailingZeros().scale() > 2) {
            throw new Reply.Fail(1001, msg);
        }
        return m.setScale(2, RoundingMode.HALF_UP);
    }

    /** Appends a wallet_logs row (category: 1 消费 2 社群 3 推广 4 提现 5 成本 6 其他). */
    static JSONObject log(Db db, String uid, String kind, BigDecimal amount, String title, int category) {
        JSONObject l = new JSONObject(true);
        l.put("uid", uid);
        l.put("kind", kind);
        l.put("amount", amount);
        l.put("title", title);
        l.put("category", category);
        l.put("add_time", Db.now());
        return db.insert("wallet_logs", l);
    }

    /** A row without a category (written by others) counts as 其他. */
    private static int categoryOf(JSONObject log) {
        Integer c = log.getInteger("category");
        return c == null ? 6 : c;
    }

    private static JSONObject cardInfo(JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("id", c.getString("id"));
        o.put("bank_name", c.getString("bank_name"));
        o.put("tail", tail(c));
        return o;
    }

    private static String tail(JSONObject card) {
        String no = card.getString("card_no");
        return no.length() > 4 ? no.substring(no.length() - 4) : no;
    }

    private static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : String.valueOf(phone);
    }

    private static BigDecimal dec(Object v) {
        if (v == null || String.valueOf(v).isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(String.valueOf(v)).setScale(2, RoundingMode.HALF_UP);
    }

    private static String fmt(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
