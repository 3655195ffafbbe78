package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shops and group grabbing of the stand-in server: a shop's page (header,
 * categories, goods by category), the shop detail by owner, my shop's goods by mode and their
 * changes, the grab goods, my grabs and a grab's details.
 *
 * A shop's goods: in_shop 1 and publish_status 1 are on sale in the shop; my shop's modes are
 * 0 in stock (in_shop 0), 1 in the shop (in_shop 1), 2 under review (publish_status 2).
 *
 * A group (collection "groups") is filled when its members reach its seats, and fails when its
 * end_time passes first. Either way it is settled once, when it is next read: a full group picks
 * one winner, whose order stays paid; the others get their payment back plus the bonus; a failed
 * group gives everyone their payment back. The state a member reads: 1 done (not won, bonus paid),
 * 2 failed (time out), 3 still grabbing, 4 won the goods.
 */
public class ShopApi {

    static final int PAGE = 10;

    static void register(StubServer s) {
        Db db = s.db;
        s.on("Main.otherStoreShopInfo", r -> shopInfo(db, r));
        s.on("Main.getGoodsClassification", r -> classification(db));
        s.on("Main.userGetLiveGoods", r -> shopGoods(db, r));
        s.on("Main.getShopDetail", r -> shopDetail(db, r));
        s.on("Main.getMyShopGoods", r -> myShopGoods(db, r));
        s.on("Main.updateShopGoods", r -> updateShopGoods(db, r));
        s.on("Main.getGrabbingGoods", r -> grabbingGoods(db, r));
        s.on("Main.getMyGrabbing", r -> myGrabbing(db, r));
        s.on("Main.getGrabbingDetails", r -> grabbingDetails(db, r));
    }

    // ---------------------------------------------------------------- shops

    static JSONObject mustShop(Db db, String id) {
        JSONObject shop = db.find("shops", id);
        if (shop == null) {
            throw new Reply.Fail(1001, "店铺不存在");
        }
        return shop;
    }

    static boolean onSale(JSONObject g) {
        return g.getIntValue("in_shop") == 1 && g.getIntValue("publish_status") == 1;
    }

    /** The goods on sale in the shop, in id order. */
    static List<JSONObject> saleGoods(Db db, String shopId) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : db.where("goods", "shop_id", shopId)) {
            if (onSale(g)) {
                rows.add(g);
            }
        }
        return byId(rows);
    }

    static List<JSONObject> byId(List<JSONObject> rows) {
        rows.sort((a, b) -> Long.compare(OrderApi.num(a.getString("id")), OrderApi.num(b.getString("id"))));
        return rows;
    }

    /** The top category (parent "0") of a goods' category. */
    static String topCategory(Db db, String category) {
        JSONObject c = db.find("categories", category);
        if (c == null || "0".equals(c.getString("parent")) || c.getString("parent") == null) {
            return category;
        }
        return c.getString("parent");
    }

    static Reply shopInfo(Db db, Req r) {
        JSONObject shop = mustShop(db, r.get("roomId"));
        List<JSONObject> goods = saleGoods(db, shop.getString("id"));
        List<String> tops = new ArrayList<>();
        for (JSONObject g : goods) {
            String top = topCategory(db, g.getString("category"));
            if (!tops.contains(top)) {
                tops.add(top);
            }
        }
        JSONObject user = r.user();
        JSONObject o = new JSONObject(true);
        o.put("room_number_id", shop.getString("id"));
        o.put("room_img", r.host(shop.getString("avatar")));
        o.put("room_autograph", shop.getString("name"));
        o.put("notice", shop.getString("notice"));
        o.put("count", String.valueOf(goods.size()));
        o.put("is_class", tops.size() > 1 ? "1" : "0");
        o.put("is_shop", user != null && user.getString("id").equals(shop.getString("uid")) ? "1" : "0");
        return Reply.ok(o);
    }

    /** The top categories that hold goods on sale in a shop, as the picker's areas. */
    static Reply classification(Db db) {
        List<String> used = new ArrayList<>();
        for (JSONObject g : db.all("goods")) {
            if (onSale(g)) {
                String top = topCategory(db, g.getString("category"));
                if (!used.contains(top)) {
                    used.add(top);
                }
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject c : db.where("categories", "parent", "0")) {
            if (used.contains(c.getString("id"))) {
                JSONObject a = new JSONObject(true);
                a.put("areaId", c.getString("id"));
                a.put("areaName", c.getString("name"));
                list.add(a);
            }
        }
        return Reply.ok(list);
    }

    static Reply shopGoods(Db db, Req r) {
        JSONObject shop = mustShop(db, r.get("roomId"));
        String type = r.get("goodsType", "0");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : saleGoods(db, shop.getString("id"))) {
            if ("0".equals(type) || type.equals(topCategory(db, g.getString("category")))) {
                out.add(liveGoods(r, g));
            }
        }
        return Reply.page(out, r.getInt("p", 1), PAGE);
    }

    /** A goods row as LiveGoodsBean. is_push: 2 on sale, 1 off sale. */
    static JSONObject liveGoods(Req r, JSONObject g) {
        JSONObject b = new JSONObject(true);
        b.put("product_id", g.getString("id"));
        b.put("product_name", g.getString("name"));
        b.put("sales_volume", String.valueOf(g.getIntValue("sales")));
        b.put("img", r.host(g.getString("thumb")));
        b.put("price", GoodsApi.money(g.getDoubleValue("price")));
        b.put("current_cnt", g.getIntValue("stock"));
        b.put("is_push", g.getIntValue("publish_status") == 1 ? 2 : 1);
        b.put("audit_status", g.getIntValue("publish_status") == 2 ? g.getIntValue("audit_status") : 1);
        b.put("refuse", g.getString("refuse") == null ? "" : g.getString("refuse"));
        return b;
    }

    /** The shop of the owner toUid: its header and a page of its goods, as one element. */
    static Reply shopDetail(Db db, Req r) {
        List<JSONObject> shops = db.where("shops", "uid", r.get("toUid"));
        if (shops.isEmpty()) {
            throw new Reply.Fail(1001, "店铺不存在");
        }
        JSONObject shop = shops.get(0);
        JSONObject info = new JSONObject(true);
        info.put("thumb", r.host(shop.getString("avatar")));
        info.put("name", shop.getString("name"));
        info.put("des", shop.getString("des"));
        info.put("tel", shop.getString("tel"));
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject g : saleGoods(db, shop.getString("id"))) {
            JSONObject b = new JSONObject(true);
            b.put("thumb", r.host(g.getString("thumb")));
            b.put("name", g.getString("name"));
            b.put("price", GoodsApi.money(g.getDoubleValue("price")));
            b.put("market_selling", GoodsApi.money(g.getDoubleValue("market_price")));
            all.add(b);
        }
        int p = Math.max(1, r.getInt("p", 1));
        int from = Math.min((p - 1) * PAGE, all.size());
        JSONObject o = new JSONObject(true);
        o.put("shopinfo", info);
        o.put("list", new JSONArray(new ArrayList<Object>(all.subList(from, Math.min(from + PAGE, all.size())))));
        JSONArray out = new JSONArray();
        out.add(o);
        return Reply.ok(out);
    }

    static JSONObject myShop(Db db, JSONObject user) {
        List<JSONObject> shops = db.where("shops", "uid", user.getString("id"));
        if (shops.isEmpty()) {
            throw new Reply.Fail(1001, "您还没有店铺");
        }
        return shops.get(0);
    }

    static boolean inMode(JSONObject g, int type) {
        int status = g.getIntValue("publish_status");
        switch (type) {
            case 0:
                return status != 2 && g.getIntValue("in_shop") == 0;
            case 1:
                return status != 2 && g.getIntValue("in_shop") == 1;
            default:
                return status == 2;
        }
    }

    static Reply myShopGoods(Db db, Req r) {
        JSONObject shop = myShop(db, r.needUser());
        int type = r.getInt("type", 1);
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> goods = byId(db.where("goods", "shop_id", shop.getString("id")));
        for (JSONObject g : goods) {
            if (inMode(g, type)) {
                out.add(liveGoods(r, g));
            }
        }
        return Reply.page(out, r.getInt("p", 1), PAGE);
    }

    /** type 1 take off sale (back to stock), 2 put on sale in the shop, 3 remove from the shop. */
    static Reply updateShopGoods(Db db, Req r) {
        JSONObject shop = myShop(db, r.needUser());
        int type = r.getInt("type", 0);
        synchronized (db) {
            JSONObject g = db.find("goods", r.get("productId"));
            if (g == null || !shop.getString("id").equals(g.getString("shop_id"))) {
                throw new Reply.Fail(1002, "商品不存在");
            }
            int status = g.getIntValue("publish_status");
            int inShop = g.getIntValue("in_shop");
            if (type == 1 && inShop == 1 && status == 1) {
                g.put("publish_status", 0);
                g.put("in_shop", 0);
                return Reply.ok("下架成功", new JSONArray());
            }
            if (type == 2 && inShop == 0 && status != 2) {
                g.put("publish_status", 1);
                g.put("in_shop", 1);
                return Reply.ok("上架成功", new JSONArray());
            }
            if (type == 3 && inShop == 1 && status != 2) {
                g.put("in_shop", 0);
                return Reply.ok("移除成功", new JSONArray());
            }
        }
        throw new Reply.Fail(1003, "商品状态已改变，请刷新");
    }

    // ---------------------------------------------------------------- grabbing

    /** The bonus a member who does not win gets: the goods' group_bonus, else a tenth of its price. */
    static double bonus(JSONObject goods) {
        if (goods == null) {
            return 0;
        }
        if (goods.containsKey("group_bonus")) {
            return goods.getDoubleValue("group_bonus");
        }
        return GoodsApi.round(goods.getDoubleValue("price") / 10);
    }

    static Reply grabbingGoods(Db db, Req r) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> goods = byId(db.where("goods", "is_group", 1));
        for (JSONObject g : goods) {
            if (g.getIntValue("publish_status") != 1) {
                continue;
            }
            JSONObject b = new JSONObject(true);
            b.put("product_id", g.getString("id"));
            b.put("product_name", g.getString("name"));
            b.put("pic_url", r.host(g.getString("thumb")));
            b.put("group_sum", String.valueOf(g.getIntValue("group_num")));
            b.put("group_bonus", GoodsApi.money(bonus(g)));
            b.put("market_selling", GoodsApi.money(g.getDoubleValue("market_price")));
            b.put("price", GoodsApi.money(g.getDoubleValue("price")));
            out.add(b);
        }
        return Reply.page(out, r.getInt("p", 1), PAGE);
    }

    static JSONArray members(JSONObject group) {
        JSONArray m = group.getJSONArray("members");
        return m == null ? new JSONArray() : m;
    }

    /** Settles a group that is full or out of time, once (see the class comment). */
    static void settle(Db db, JSONObject group) {
        if (group.getIntValue("settled") == 1) {
            return;
        }
        JSONArray members = members(group);
        boolean full = members.size() >= group.getIntValue("seats") && !members.isEmpty();
        if (!full && Db.time() < group.getLongValue("end_time")) {
            return;
        }
        JSONObject goods = db.find("goods", group.getString("goods_id"));
        String winner = "";
        if (full) {
            winner = members.getString((group.getString("id").hashCode() & 0x7fffffff) % members.size());
        }
        group.put("settled", 1);
        group.put("settle_time", Db.now());
        group.put("winner", winner);
        JSONArray orderIds = group.getJSONArray("order_ids");
        for (int i = 0; orderIds != null && i < orderIds.size(); i++) {
            JSONObject o = db.find("orders", orderIds.getString(i));
            if (o == null || !"paid".equals(o.getString("status")) || winner.equals(o.getString("uid"))) {
                continue;
            }
            JSONObject user = db.find("users", o.getString("uid"));
            o.put("status", "cancelled");
            if (user == null) {
                continue;
            }
            double total = o.getDoubleValue("total");
            credit(db, user, total, "抢单退款 " + o.getString("order_no"));
            if (full) {
                credit(db, user, bonus(goods), "抢单奖金 " + o.getString("order_no"));
            }
        }
    }

    static void credit(Db db, JSONObject user, double amount, String title) {
        if (amount <= 0) {
            return;
        }
        user.put("balance", GoodsApi.round(user.getDoubleValue("balance") + amount));
        WalletApi.log(db, user.getString("id"), "wallet", BigDecimal.valueOf(GoodsApi.round(amount)), title, 6);
    }

    /** The state of the group as uid (maybe null) sees it. */
    static int state(JSONObject group, String uid) {
        if (group.getIntValue("settled") != 1) {
            return 3;
        }
        String winner = group.getString("winner");
        if (winner == null || winner.isEmpty()) {
            return 2;
        }
        return winner.equals(uid) ? 4 : 1;
    }

    static JSONObject grabBean(Db db, Req r, JSONObject group, String uid) {
        JSONObject goods = db.find("goods", group.getString("goods_id"));
        JSONArray members = members(group);
        int state = state(group, uid);
        JSONObject b = new JSONObject(true);
        b.put("group_id", group.getString("id"));
        b.put("state", state);
        b.put("modified_time", group.getIntValue("settled") == 1 ? group.getString("settle_time") : group.getString("add_time"));
        b.put("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(group.getLongValue("end_time") * 1000)));
        b.put("group_bonus", GoodsApi.money(bonus(goods)));
        b.put("group_sum", group.getIntValue("seats"));
        b.put("group_user_sum", members.size());
        JSONArray users = new JSONArray();
        for (int i = 0; i < members.size(); i++) {
            String m = members.getString(i);
            JSONObject u = db.find("users", m);
            JSONObject ub = new JSONObject(true);
            ub.put("uid", m);
            ub.put("avatar", u == null ? "" : r.host(u.getString("avatar")));
            ub.put("user_nicename", u == null ? "" : u.getString("nickname"));
            ub.put("is_group", m.equals(group.getString("uid")) ? 1 : 0);
            ub.put("is_goods", m.equals(group.getString("winner")) ? 1 : 0);
            ub.put("group_bonus", state(group, m) == 1 ? GoodsApi.money(bonus(goods)) : "0");
            users.add(ub);
        }
        b.put("users_list", users);
        JSONObject order = null;
        JSONArray orderIds = group.getJSONArray("order_ids");
        for (int i = 0; orderIds != null && i < orderIds.size(); i++) {
            JSONObject o = db.find("orders", orderIds.getString(i));
            if (o != null && (order == null || (uid != null && uid.equals(o.getString("uid"))))) {
                order = o;
            }
        }
        JSONObject p = new JSONObject(true);
        JSONObject item = order == null || OrderApi.items(order).isEmpty() ? null : OrderApi.items(order).getJSONObject(0);
        p.put("order_id", order == null ? "" : order.getString("id"));
        p.put("product_id", group.getString("goods_id"));
        p.put("pic_url", r.host(item != null ? item.getString("thumb") : goods == null ? "" : goods.getString("thumb")));
        p.put("product_name", item != null ? item.getString("name") : goods == null ? "" : goods.getString("name"));
        p.put("product_cnt", String.valueOf(item != null ? item.getIntValue("num") : 1));
        p.put("product", item != null ? item.getString("spec") : "");
        p.put("product_price", GoodsApi.money(item != null ? item.getDoubleValue("price") : goods == null ? 0 : goods.getDoubleValue("price")));
        JSONArray products = new JSONArray();
        products.add(p);
        b.put("product_list", products);
        double total = order == null ? 0 : order.getDoubleValue("total");
        b.put("payment_data_one", "实付：¥" + GoodsApi.money(total));
        b.put("payment_data_tow", "钱包支付");
        return b;
    }

    static Reply myGrabbing(Db db, Req r) {
        JSONObject user = r.needUser();
        String uid = user.getString("id");
        List<JSONObject> rows = new ArrayList<>();
        synchronized (db) {
            for (JSONObject g : db.all("groups")) {
                if (members(g).contains(uid)) {
                    settle(db, g);
                    rows.add(g);
                }
            }
            OrderApi.newestFirst(rows);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : rows) {
                out.add(grabBean(db, r, g, uid));
            }
            return Reply.page(out, r.getInt("p", 1), PAGE);
        }
    }

    static Reply grabbingDetails(Db db, Req r) {
        JSONObject user = r.user();
        synchronized (db) {
            JSONObject group = db.find("groups", r.get("grabbingId"));
            if (group == null) {
                throw new Reply.Fail(1001, "抢单不存在");
            }
            settle(db, group);
            return Reply.ok(grabBean(db, r, group, user == null ? null : user.getString("id")));
        }
    }
}
