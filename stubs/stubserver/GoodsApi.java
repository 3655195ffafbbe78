package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Goods module of the stand-in server: goods detail, specs, cart, the order confirmation data,
 * placing an order, paying it, group-buy qualification, addresses.
 * WeChat Pay is a billing service: it gets its prepay data here, and the order stays unpaid,
 * since no such service answers on these machines.
 */
public class GoodsApi {

    /** Placeholders of the payment accounts, kept as placeholders. */
    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WX_MCH_ID = "YOUR_WECHAT_MCH_ID";
    static final String WX_PAY_KEY = "YOUR_WECHAT_PAY_KEY";

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        final Db db = s.db;
        s.on("Main.goodsInfo", r -> goodsInfo(db, r));
        s.on("Main.getLiveGoodsInfo", r -> Reply.ok(skuList(r, mustGoods(db, r.get("productId")))));
        s.on("Common.getLiveGoodsInfo", r -> Reply.ok(skuList(r, mustGoods(db, r.get("sid")))));
        s.on("Main.getAddCar", r -> addCar(db, r));
        s.on("Common.userGetLiveGoods", r -> liveGoods(db, r));
        s.on("Main.goodsPayInfo", r -> payInfo(db, r));
        s.on("Main.addGoodsOrder", r -> addOrder(db, r));
        s.on("Main.updateOrderInfo", r -> orderInfo(db, r));
        s.on("Main.confirmOrder", r -> confirmOrder(db, r));
        s.on("Main.buyGroup", r -> buyGroup(db, r));
        s.on("Main.getAddressList", r -> addressList(db, r));
        s.on("Main.setOrderAddress", r -> setOrderAddress(db, r));
    }

    // ---------------------------------------------------------------- goods detail

    static Reply goodsInfo(Db db, Req r) {
        JSONObject g = mustGoods(db, r.get("productId"));
        if (g.getIntValue("publish_status") == 2) {
            throw new Reply.Fail(1002, "商品正在审核中");
        }
        JSONObject sku = sku(g, r.get("productCode"));
        JSONObject o = new JSONObject(true);
        o.put("product_id", g.getString("id"));
        o.put("product_name", g.getString("name"));
        o.put("price", money(sku != null ? sku.getDoubleValue("price") : g.getDoubleValue("price")));
        o.put("market_selling", g.getDoubleValue("market_price"));
        o.put("sharemoney", g.getDoubleValue("share_money"));
        o.put("sales_volume", g.getIntValue("sales"));
        o.put("current_cnt", String.valueOf(sku != null ? sku.getIntValue("stock") : g.getIntValue("stock")));
        o.put("express_name", g.getString("service"));
        int redPacket = g.getIntValue("red_packet");
        o.put("is_integral", redPacket > 0 ? 1 : 0);
        o.put("integral", redPacket);
        o.put("publish_status", g.getIntValue("publish_status"));

        String shopId = g.getString("shop_id");
        JSONObject shop = db.find("shops", shopId);
        o.put("room_number_id", shopId);
        o.put("room_img", shop == null ? "" : r.host(shop.getString("avatar")));
        o.put("room_autograph", shop == null ? "" : shop.getString("name"));
        int onSale = 0;
        for (JSONObject x : db.where("goods", "shop_id", shopId)) {
            if (x.getIntValue("publish_status") == 1 && x.getIntValue("in_shop") == 1) {
                onSale++;
            }
        }
        o.put("counts", String.valueOf(onSale));

        // spec line: the spec names, or the chosen sku's values
        JSONArray specs = specs(g);
        String one = "";
        String two = "";
        for (int i = 0; i < specs.size() && i < 2; i++) {
            String name = specs.getJSONObject(i).getString("name");
            String text = sku != null ? sku.getJSONObject("attrs").getString(name) : name;
            if (i == 0) {
                one = text;
            } else {
                two = text;
            }
        }
        o.put("product_name_one", one);
        o.put("product_name_tow", two);
        o.put("product_pic_info", pics(r, g.getJSONArray("pics"), g.getString("id")));
        o.put("sub_graph_pic", pics(r, g.getJSONArray("detail_imgs"), g.getString("id")));

        long[] act = actTimes(db, g);
        o.put("is_activity", act != null ? 1 : 0);
        o.put("current_time", Db.time());
        o.put("start_time", act != null ? act[0] : 0);
        o.put("end_time", act != null ? act[1] : 0);

        int group = g.getIntValue("is_group");
        o.put("is_group", group);
        if (group == 1) {
            o.put("new_group_list", openGroups(r, db, g));
            JSONArray others = new JSONArray();
            for (JSONObject x : db.where("goods", "is_group", 1)) {
                if (!x.getString("id").equals(g.getString("id")) && x.getIntValue("publish_status") == 1) {
                    JSONObject b = new JSONObject(true);
                    b.put("product_id", x.getString("id"));
                    b.put("product_name", x.getString("name"));
                    b.put("img", r.host(x.getString("thumb")));
                    b.put("price", money(x.getDoubleValue("price")));
                    b.put("group_num", x.getIntValue("group_num"));
                    others.add(b);
                }
            }
            o.put("info_group", others);
        }
        o.put("is_turntable", g.getIntValue("turntable"));
        o.put("region_name", g.getString("region_name"));
        o.put("discuss_arr", evaluate(r, db, g.getString("id")));
        return Reply.ok(o);
    }

    /** The groups of this goods that still have free seats and time. */
    static JSONArray openGroups(Req r, Db db, JSONObject g) {
        JSONArray list = new JSONArray();
        long now = Db.time();
        for (JSONObject grp : db.where("groups", "goods_id", g.getString("id"))) {
            int taken = ShopApi.members(grp).size();
            int seats = grp.getIntValue("seats");
            if (taken >= seats || grp.getLongValue("end_time") <= now || grp.getIntValue("settled") == 1) {
                continue;
            }
            JSONObject leader = db.find("users", grp.getString("uid"));
            JSONObject b = new JSONObject(true);
            b.put("group_id", grp.getString("id"));
            b.put("avatar", leader == null ? "" : r.host(leader.getString("avatar")));
            b.put("user_nicename", leader == null ? "" : leader.getString("nickname"));
            b.put("need_num", seats - taken);
            list.add(b);
        }
        return list;
    }

    /** Review summary of a goods: counts by kind, the newest review, its pictures. */
    static JSONObject evaluate(Req r, Db db, String goodsId) {
        List<JSONObject> reviews = db.where("reviews", "goods_id", goodsId);
        JSONObject e = new JSONObject(true);
        JSONArray kinds = new JSONArray();
        e.put("discuss_arr", kinds);
        e.put("pic_url_arr", new JSONArray());
        if (reviews.isEmpty()) {
            return e;
        }
        int[] sums = new int[3];
        JSONObject newest = null;
        for (JSONObject rv : reviews) {
            sums[kind(rv.getIntValue("star"))]++;
            if (newest == null || String.valueOf(rv.getString("add_time")).compareTo(String.valueOf(newest.getString("add_time"))) >= 0) {
                newest = rv;
            }
        }
        for (int k = 0; k < 3; k++) {
            JSONObject d = new JSONObject(true);
            d.put("discuss_number", k);
            d.put("sum", sums[k]);
            kinds.add(d);
        }
        JSONObject user = db.find("users", newest.getString("uid"));
        JSONObject u = new JSONObject(true);
        u.put("avatar", user == null ? "" : r.host(user.getString("avatar")));
        u.put("user_nicename", user == null ? "" : user.getString("nickname"));
        e.put("discuss_user", u);
        JSONObject p = new JSONObject(true);
        p.put("uid", newest.getString("uid"));
        p.put("discuss_id", newest.getString("id"));
        p.put("discuss_number", String.valueOf(kind(newest.getIntValue("star"))));
        p.put("discuss_content", newest.getString("content"));
        p.put("discuss_grade", newest.getIntValue("star"));
        e.put("product_discuss", p);
        JSONArray pics = new JSONArray();
        JSONArray own = newest.getJSONArray("pics");
        if (own != null) {
            for (int i = 0; i < own.size(); i++) {
                JSONObject pic = new JSONObject(true);
                pic.put("pic_url", r.host(own.getString(i)));
                pics.add(pic);
            }
        }
        e.put("pic_url_arr", pics);
        return e;
    }

    /** 0 good (4-5 stars), 1 middle (3), 2 bad (1-2). */
    static int kind(int star) {
        return star >= 4 ? 0 : star == 3 ? 1 : 2;
    }

    static JSONArray pics(Req r, JSONArray urls, String goodsId) {
        JSONArray list = new JSONArray();
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                JSONObject p = new JSONObject(true);
                p.put("pic_url", r.host(urls.getString(i)));
                p.put("product_pic_id", goodsId + "_" + (i + 1));
                list.add(p);
            }
        }
        return list;
    }

    // ---------------------------------------------------------------- specs

    static JSONArray skuList(Req r, JSONObject g) {
        JSONArray list = new JSONArray();
        JSONArray skus = g.getJSONArray("skus");
        JSONArray specs = specs(g);
        boolean limited = g.getIntValue("limit") > 0;
        for (int i = 0; skus != null && i < skus.size(); i++) {
            JSONObject s = skus.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            o.put("product_code", s.getString("id"));
            o.put("price", s.getDoubleValue("price"));
            o.put("img", r.host(empty(s.getString("image")) ? g.getString("thumb") : s.getString("image")));
            JSONArray attr = new JSONArray();
            JSONObject attrs = s.getJSONObject("attrs");
            for (int k = 0; k < specs.size(); k++) {
                String name = specs.getJSONObject(k).getString("name");
                JSONObject a = new JSONObject(true);
                a.put("key", name);
                a.put("value", attrs == null ? "" : attrs.getString(name));
                attr.add(a);
            }
            o.put("attr", attr);
            o.put("current_cnt", s.getIntValue("stock"));
            o.put("integral", g.getIntValue("red_packet"));
            o.put("is_limited", limited ? 1 : 0);
            o.put("limited_purchase", g.getIntValue("limit"));
            list.add(o);
        }
        return list;
    }

    static JSONArray specs(JSONObject g) {
        JSONArray specs = g.getJSONArray("specs");
        return specs == null ? new JSONArray() : specs;
    }

    static JSONObject sku(JSONObject g, String skuId) {
        if (empty(skuId)) {
            return null;
        }
        JSONArray skus = g.getJSONArray("skus");
        for (int i = 0; skus != null && i < skus.size(); i++) {
            if (skuId.equals(skus.getJSONObject(i).getString("id"))) {
                return skus.getJSONObject(i);
            }
        }
        return null;
    }

    /** The goods that holds the sku skuId, or null. */
    static JSONObject goodsOfSku(Db db, String skuId) {
        if (empty(skuId)) {
            return null;
        }
        for (JSONObject g : db.all("goods")) {
            if (sku(g, skuId) != null) {
                return g;
            }
        }
        return null;
    }

    static String specText(JSONObject g, JSONObject sku) {
        StringBuilder sb = new StringBuilder();
        JSONArray specs = specs(g);
        JSONObject attrs = sku.getJSONObject("attrs");
        for (int i = 0; i < specs.size() && attrs != null; i++) {
            String v = attrs.getString(specs.getJSONObject(i).getString("name"));
            if (!empty(v)) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(v);
            }
        }
        return sb.toString();
    }

    /**
     * Start and end (seconds) of the goods' activity: its own act_start/act_end, else those of
     * its activity type (act_types, mall's); null for a goods in no activity.
     */
    static long[] actTimes(Db db, JSONObject g) {
        if (empty(g.getString("act_type"))) {
            return null;
        }
        String start = g.getString("act_start");
        String end = g.getString("act_end");
        if (empty(start)) {
            JSONObject type = db.find("act_types", g.getString("act_type"));
            if (type == null) {
                return null;
            }
            start = type.getString("start_time");
            end = type.getString("end_time");
        }
        return new long[]{seconds(start), seconds(end)};
    }

    static boolean activityRunning(Db db, JSONObject g) {
        long[] act = actTimes(db, g);
        long now = Db.time();
        return act != null && now >= act[0] && now < act[1];
    }

    // ---------------------------------------------------------------- cart

    static Reply addCar(Db db, Req r) {
        JSONObject user = r.needUser();
        String skuId = r.get("sid");
        int num = r.getInt("pNum", 1);
        synchronized (db) {
            JSONObject g = goodsOfSku(db, skuId);
            if (g == null) {
                throw new Reply.Fail(1001, "商品不存在");
            }
            if (g.getIntValue("publish_status") != 1) {
                throw new Reply.Fail(1002, "商品已下架");
            }
            if (activityRunning(db, g)) {
                throw new Reply.Fail(1003, "活动商品，不能加入购物车");
            }
            if (num < 1) {
                throw new Reply.Fail(1004, "请选择购买数量");
            }
            JSONObject sku = sku(g, skuId);
            JSONObject row = null;
            for (JSONObject c : db.where("cart", "uid", user.getString("id"))) {
                if (skuId.equals(c.getString("sku_id"))) {
                    row = c;
                }
            }
            int total = num + (row == null ? 0 : row.getIntValue("num"));
            if (total > sku.getIntValue("stock")) {
                throw new Reply.Fail(1005, "库存不足");
            }
            if (row == null) {
                row = new JSONObject(true);
                row.put("uid", user.getString("id"));
                row.put("goods_id", g.getString("id"));
                row.put("sku_id", skuId);
                row.put("num", total);
                db.insert("cart", row);
            } else {
                row.put("num", total);
            }
        }
        return Reply.ok("加入购物车成功", new JSONArray());
    }

    // ---------------------------------------------------------------- live room goods sheet

    static Reply liveGoods(Db db, Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : db.where("goods", "shop_id", r.get("roomId"))) {
            if (!ShopApi.onSale(g)) {
                continue;
            }
            JSONObject b = new JSONObject(true);
            b.put("product_id", g.getString("id"));
            b.put("img", r.host(g.getString("thumb")));
            b.put("product_name", g.getString("name"));
            b.put("price", money(g.getDoubleValue("price")));
            b.put("market_selling", money(g.getDoubleValue("market_price")));
            b.put("current_cnt", String.valueOf(g.getIntValue("stock")));
            b.put("sales_volume", String.valueOf(g.getIntValue("sales")));
            b.put("is_recommend", g.getIntValue("recommend"));
            rows.add(b);
        }
        return Reply.page(rows, r.getInt("p", 1), 20);
    }

    // ---------------------------------------------------------------- order confirmation and placing

    /** The checked parts of a buy: goods, sku, count, the group joined. */
    static class Buy {
        JSONObject goods;
        JSONObject sku;
        int num;
        JSONObject group;
    }

    static Buy buy(Db db, Req r, JSONObject user, boolean asGroup) {
        Buy b = new Buy();
        b.goods = goodsOfSku(db, r.get("productId"));
        if (b.goods == null) {
            throw new Reply.Fail(1001, "商品不存在");
        }
        b.sku = sku(b.goods, r.get("productId"));
        if (b.goods.getIntValue("publish_status") != 1) {
            throw new Reply.Fail(1002, "商品已下架");
        }
        try {
            b.num = Integer.parseInt(r.get("productNum", "1").trim());
        } catch (NumberFormatException e) {
            b.num = 0;
        }
        if (b.num < 1) {
            throw new Reply.Fail(1003, "请选择购买数量");
        }
        if (b.num > b.sku.getIntValue("stock")) {
            throw new Reply.Fail(1004, "库存不足");
        }
        int limit = b.goods.getIntValue("limit");
        if (limit > 0 && b.num > limit) {
            throw new Reply.Fail(1005, "该商品限购" + limit + "件");
        }
        if (b.goods.getIntValue("red_packet") * b.num > user.getDoubleValue("red_packet")) {
            throw new Reply.Fail(1006, "红包不足");
        }
        String groupId = r.get("grabbingId");
        if (!empty(groupId)) {
            b.group = db.find("groups", groupId);
            checkJoin(b.group, b.goods, user);
        } else if (asGroup && b.goods.getIntValue("is_group") != 1) {
            throw new Reply.Fail(1007, "该商品不是拼团商品");
        }
        return b;
    }

    static void checkJoin(JSONObject group, JSONObject goods, JSONObject user) {
        if (group == null || !group.getString("goods_id").equals(goods.getString("id"))) {
            throw new Reply.Fail(1008, "该团不存在");
        }
        JSONArray members = ShopApi.members(group);
        if (members.contains(user.getString("id"))) {
            throw new Reply.Fail(1009, "您已在该团中");
        }
        if (members.size() >= group.getIntValue("seats")) {
            throw new Reply.Fail(1010, "该团已满员");
        }
        if (group.getLongValue("end_time") <= Db.time()) {
            throw new Reply.Fail(1011, "该团已结束");
        }
    }

    static Reply payInfo(Db db, Req r) {
        JSONObject user = r.needUser();
        Buy b = buy(db, r, user, false);
        double price = b.sku.getDoubleValue("price");
        double freight = b.goods.getDoubleValue("freight");
        int redPacket = b.goods.getIntValue("red_packet") * b.num;
        JSONObject o = new JSONObject(true);
        o.put("total_amount", money(price * b.num + freight));
        o.put("freight_monye", money(freight));
        o.put("is_integral", redPacket > 0 ? 1 : 0);
        o.put("users_integral", user.getDoubleValue("red_packet"));
        o.put("integral", redPacket);
        o.put("is_group", b.goods.getIntValue("is_group"));
        JSONObject address = defaultAddress(db, user.getString("id"));
        if (address != null) {
            JSONObject a = new JSONObject(true);
            a.put("address_id", address.getString("id"));
            a.put("consignee", address.getString("name"));
            a.put("mobile", address.getString("phone"));
            a.put("proince_name", address.getString("province"));
            a.put("city_name", address.getString("city"));
            a.put("district_name", address.getString("area"));
            a.put("address", address.getString("address"));
            o.put("adress", a);
        }
        JSONArray goods = new JSONArray();
        JSONObject line = new JSONObject(true);
        line.put("product_code", b.sku.getString("id"));
        line.put("product_name", b.goods.getString("name"));
        line.put("norms_name", specText(b.goods, b.sku));
        line.put("price", money(price));
        line.put("img", r.host(empty(b.sku.getString("image")) ? b.goods.getString("thumb") : b.sku.getString("image")));
        line.put("product_cnt", String.valueOf(b.num));
        line.put("integral", b.goods.getIntValue("red_packet"));
        goods.add(line);
        o.put("goods", goods);
        return Reply.ok(o);
    }

    static JSONObject defaultAddress(Db db, String uid) {
        List<JSONObject> list = db.where("addresses", "uid", uid);
        for (JSONObject a : list) {
            if (a.getIntValue("is_default") == 1) {
                return a;
            }
        }
        return list.isEmpty() ? null : list.get(0);
    }

    static Reply addOrder(Db db, Req r) {
        JSONObject user = r.needUser();
        boolean asGroup = r.getInt("group", 0) == 1 || !empty(r.get("grabbingId"));
        JSONObject order = new JSONObject(true);
        synchronized (db) {
            Buy b = buy(db, r, user, asGroup);
            String addressId = r.get("addressId", "");
            if (!empty(addressId)) {
                JSONObject a = db.find("addresses", addressId);
                if (a == null || !user.getString("id").equals(a.getString("uid"))) {
                    throw new Reply.Fail(1012, "收货地址不存在");
                }
            }
            double price = b.sku.getDoubleValue("price");
            double goodsMoney = price * b.num;
            double freight = b.goods.getDoubleValue("freight");
            JSONObject item = new JSONObject(true);
            item.put("goods_id", b.goods.getString("id"));
            item.put("sku_id", b.sku.getString("id"));
            item.put("name", b.goods.getString("name"));
            item.put("thumb", empty(b.sku.getString("image")) ? b.goods.getString("thumb") : b.sku.getString("image"));
            item.put("spec", specText(b.goods, b.sku));
            item.put("price", round(price));
            item.put("num", b.num);
            JSONArray items = new JSONArray();
            items.add(item);
            order.put("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + RANDOM.nextInt(9000)));
            order.put("uid", user.getString("id"));
            order.put("shop_id", b.goods.getString("shop_id"));
            order.put("items", items);
            order.put("goods_money", round(goodsMoney));
            order.put("freight", round(freight));
            order.put("total", round(goodsMoney + freight));
            order.put("red_packet", b.goods.getIntValue("red_packet") * b.num);
            order.put("status", "pending");
            order.put("address_id", addressId);
            order.put("group_id", b.group == null ? "" : b.group.getString("id"));
            order.put("is_group", asGroup ? 1 : 0);
            order.put("live_id", r.get("liveId", ""));
            order.put("act_id", r.get("actId", ""));
            order.put("add_time", Db.now());
            order.put("pay_time", "");
            order.put("ship_time", "");
            order.put("receive_time", "");
            order.put("delay", 0);
            db.insert("orders", order);
        }
        JSONObject o = new JSONObject(true);
        o.put("order", order.getString("order_no"));
        o.put("price", money(order.getDoubleValue("total")));
        o.put("body", order.getJSONArray("items").getJSONObject(0).getString("name"));
        o.put("account_money", money(user.getDoubleValue("balance")));
        return Reply.ok("下单成功", o);
    }

    // ---------------------------------------------------------------- paying

    static JSONObject myOrder(Db db, JSONObject user, String orderNo) {
        if (!empty(orderNo)) {
            for (JSONObject o : db.where("orders", "order_no", orderNo)) {
                if (user.getString("id").equals(o.getString("uid"))) {
                    return o;
                }
            }
        }
        throw new Reply.Fail(1001, "订单不存在");
    }

    static void checkPending(JSONObject order) {
        String status = order.getString("status");
        if ("cancelled".equals(status)) {
            throw new Reply.Fail(1002, "订单已取消");
        }
        if (!"pending".equals(status)) {
            throw new Reply.Fail(1022, "订单已支付");
        }
    }

    static Reply orderInfo(Db db, Req r) {
        JSONObject user = r.needUser();
        JSONObject order = myOrder(db, user, r.get("order"));
        checkPending(order);
        JSONArray items = order.getJSONArray("items");
        JSONObject first = items.getJSONObject(0);
        JSONObject g = db.find("goods", first.getString("goods_id"));
        JSONObject o = new JSONObject(true);
        o.put("order", order.getString("order_no"));
        o.put("price", money(order.getDoubleValue("total")));
        o.put("account_money", money(user.getDoubleValue("balance")));
        o.put("body", first.getString("name") + (items.size() > 1 ? "等" + items.size() + "件商品" : ""));
        o.put("is_turntable", g == null ? 0 : g.getIntValue("turntable"));
        return Reply.ok(o);
    }

    static Reply confirmOrder(Db db, Req r) {
        JSONObject user = r.needUser();
        int payType = r.getInt("payType", 0);
        synchronized (db) {
            JSONObject order = myOrder(db, user, r.get("order"));
            checkPending(order);
            double total = order.getDoubleValue("total");
            if (payType == 2) {
                JSONObject o = new JSONObject(true);
                o.put("wxchat", wxPrepay(order.getString("order_no"), total));
                return Reply.ok(o);
            }
            if (payType != 4) {
                throw new Reply.Fail(1003, "请选择支付方式");
            }
            JSONObject group = null;
            JSONObject goods = db.find("goods", order.getJSONArray("items").getJSONObject(0).getString("goods_id"));
            if (order.getIntValue("is_group") == 1 && !empty(order.getString("group_id"))) {
                group = db.find("groups", order.getString("group_id"));
                checkJoin(group, goods, user);
            }
            int redPacket = order.getIntValue("red_packet");
            if (redPacket > user.getDoubleValue("red_packet")) {
                throw new Reply.Fail(1006, "红包不足");
            }
            walletPay(db, user, r.get("pwd"), total, "购买商品 " + order.getString("order_no"));
            if (redPacket > 0) {
                user.put("red_packet", round(user.getDoubleValue("red_packet") - redPacket));
                WalletApi.log(db, user.getString("id"), "red_packet", BigDecimal.valueOf(-redPacket), "购买商品 " + order.getString("order_no"), 1);
            }
            // stock and sales
            JSONArray items = order.getJSONArray("items");
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i);
                JSONObject g = db.find("goods", it.getString("goods_id"));
                if (g != null) {
                    int n = it.getIntValue("num");
                    JSONObject sku = sku(g, it.getString("sku_id"));
                    if (sku != null) {
                        sku.put("stock", Math.max(0, sku.getIntValue("stock") - n));
                    }
                    g.put("stock", Math.max(0, g.getIntValue("stock") - n));
                    g.put("sales", g.getIntValue("sales") + n);
                }
            }
            order.put("status", "paid");
            order.put("pay_time", Db.now());
            if (order.getIntValue("is_group") == 1 && goods != null) {
                if (group == null) {
                    group = new JSONObject(true);
                    group.put("goods_id", goods.getString("id"));
                    group.put("uid", user.getString("id"));
                    group.put("members", new JSONArray());
                    group.put("seats", goods.getIntValue("group_num"));
                    group.put("end_time", Db.time() + 24 * 3600);
                    group.put("order_ids", new JSONArray());
                    group.put("add_time", Db.now());
                    group.put("settled", 0);
                    db.insert("groups", group);
                    order.put("group_id", group.getString("id"));
                }
                group.getJSONArray("members").add(user.getString("id"));
                group.getJSONArray("order_ids").add(order.getString("id"));
            }
        }
        return Reply.ok("支付成功", new JSONObject());
    }

    /** Checks the pay password and the balance, lowers the balance and logs it. */
    static void walletPay(Db db, JSONObject user, String pwd, double amount, String title) {
        if (empty(pwd) || !pwd.equals(user.getString("pay_pwd"))) {
            throw new Reply.Fail(1020, "支付密码错误");
        }
        if (user.getDoubleValue("balance") < amount) {
            throw new Reply.Fail(1021, "余额不足");
        }
        user.put("balance", round(user.getDoubleValue("balance") - amount));
        WalletApi.log(db, user.getString("id"), "wallet", BigDecimal.valueOf(-round(amount)), title, 1);
    }

    /** Group-buy qualification: buyNum times at the price of the goods buyId. */
    static Reply buyGroup(Db db, Req r) {
        JSONObject user = r.needUser();
        int num = r.getInt("buyNum", 0);
        if (num < 1) {
            throw new Reply.Fail(1001, "请选择购买次数");
        }
        JSONObject g = mustGoods(db, r.get("buyId"));
        double amount = round(g.getDoubleValue("price") * num);
        int payType = r.getInt("payType", 0);
        String no = "G" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (1000 + RANDOM.nextInt(9000));
        JSONObject o = new JSONObject(true);
        if (payType == 2) {
            o.put("wxchat", wxPrepay(no, amount));
        } else if (payType == 4) {
            synchronized (db) {
                walletPay(db, user, r.get("pwd"), amount, "购买拼团资格" + num + "次");
                user.put("group_chances", user.getIntValue("group_chances") + num);
            }
            o.put("money", money(amount));
            o.put("num", num);
        } else {
            throw new Reply.Fail(1003, "请选择支付方式");
        }
        JSONArray info = new JSONArray();
        info.add(o);
        return Reply.ok(info);
    }

    /** The data a WeChat app would take to pay; signed with the (placeholder) key. */
    static JSONObject wxPrepay(String orderNo, double amount) {
        JSONObject w = new JSONObject(true);
        w.put("appid", WX_APP_ID);
        w.put("partnerid", WX_MCH_ID);
        // WeChat Pay issues the prepay id from its unified order call; here it is made up from the
        // current time and the order number, so it names no payment that WeChat knows of.
        w.put("prepayid", "wx" + Db.time() + orderNo);
        w.put("noncestr", Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE));
        w.put("timestamp", String.valueOf(Db.time()));
        w.put("package", "Sign=WXPay");
        String text = "appid=" + w.getString("appid") + "&noncestr=" + w.getString("noncestr")
                + "&package=" + w.getString("package") + "&partnerid=" + w.getString("partnerid")
                + "&prepayid=" + w.getString("prepayid") + "&timestamp=" + w.getString("timestamp")
                + "&key=" + WX_PAY_KEY;
        w.put("sign", md5(text).toUpperCase());
        w.put("total_fee", Math.round(amount * 100));
        return w;
    }

    // ---------------------------------------------------------------- addresses

    static JSONObject addressBean(JSONObject a) {
        JSONObject b = new JSONObject(true);
        b.put("address_id", a.getString("id"));
        b.put("province", a.getString("province"));
        b.put("city", a.getString("city"));
        b.put("district", a.getString("area"));
        b.put("province_name", a.getString("province"));
        b.put("city_name", a.getString("city"));
        b.put("district_name", a.getString("area"));
        b.put("address", a.getString("address"));
        b.put("name", a.getString("name"));
        b.put("mobile", a.getString("phone"));
        b.put("is_default", a.getIntValue("is_default"));
        return b;
    }

    static Reply addressList(Db db, Req r) {
        JSONObject user = r.needUser();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : db.where("addresses", "uid", user.getString("id"))) {
            if (a.getIntValue("is_default") == 1) {
                rows.add(0, addressBean(a));
            } else {
                rows.add(addressBean(a));
            }
        }
        return Reply.page(rows, r.getInt("p", 1), 20);
    }

    static Reply setOrderAddress(Db db, Req r) {
        JSONObject user = r.needUser();
        synchronized (db) {
            JSONObject order = OrderApi.buyerOrder(db, user, r.get("orderId"));
            JSONObject a = db.find("addresses", r.get("addressId"));
            if (a == null || !user.getString("id").equals(a.getString("uid"))) {
                throw new Reply.Fail(1002, "收货地址不存在");
            }
            String status = order.getString("status");
            if (!"pending".equals(status) && !"paid".equals(status)) {
                throw new Reply.Fail(1003, "订单已发货，不能修改地址");
            }
            order.put("address_id", a.getString("id"));
        }
        return Reply.ok("修改成功", new JSONArray());
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject mustGoods(Db db, String id) {
        JSONObject g = db.find("goods", id);
        if (g == null) {
            throw new Reply.Fail(1001, "商品不存在");
        }
        return g;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime() / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
