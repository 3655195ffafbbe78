package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders of the stand-in server: my orders by user type and status, cancel,
 * confirm receipt, extend receipt, the order details, the review of an order and a goods' review
 * list, and the merchant's after-sale (refund) requests.
 *
 * Order status (collection "orders", field status) and the code the app reads (LiveOrderBean.type,
 * OrderDetailsBean.order_status): pending 1 待付款, paid 11 待发货, shipped 4 待收货,
 * received 5 已完成, reviewed 9 已评价, cancelled 10 已取消.
 * userType 2 is the buyer (my purchases), 1 the seller (the orders of the shops I own).
 */
public class OrderApi {

    static final int PAGE = 10;

    static void register(StubServer s) {
        Db db = s.db;
        s.on("Main.myLiveOrder", r -> myOrders(db, r));
        s.on("Main.userCancelOrder", r -> cancel(db, r));
        s.on("Main.userConfirmReceipt", r -> confirmReceipt(db, r));
        s.on("Main.delayedReceipt", r -> delayReceipt(db, r));
        s.on("Main.getOrderDetails", r -> details(db, r));
        s.on("Main.setEvaluate", r -> evaluate(db, r));
        s.on("Main.getGoodsEvaluateList", r -> reviews(db, r));
        s.on("Main.getAfterSaleList", r -> afterSale(db, r));
    }

    static int statusCode(String status) {
        if ("pending".equals(status)) {
            return 1;
        }
        if ("paid".equals(status)) {
            return 11;
        }
        if ("shipped".equals(status)) {
            return 4;
        }
        if ("received".equals(status)) {
            return 5;
        }
        if ("reviewed".equals(status)) {
            return 9;
        }
        return 10;
    }

    /** orderType: -1 all, 0 to pay, 1 to ship, 2 to receive, 3 done. */
    static boolean inTab(String status, int orderType) {
        switch (orderType) {
            case 0:
                return "pending".equals(status);
            case 1:
                return "paid".equals(status);
            case 2:
                return "shipped".equals(status);
            case 3:
                return "received".equals(status) || "reviewed".equals(status);
            default:
                return true;
        }
    }

    static Reply myOrders(Db db, Req r) {
        JSONObject user = r.needUser();
        String uid = user.getString("id");
        int orderType = r.getInt("orderType", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : db.all("orders")) {
            if (mine(db, r, uid, o) && inTab(o.getString("status"), orderType)) {
                rows.add(o);
            }
        }
        newestFirst(rows);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows) {
            out.add(listBean(db, r, o));
        }
        return Reply.page(out, r.getInt("p", 1), PAGE);
    }

    /** userType 1: an order of my shops; 2: my own order. */
    static boolean mine(Db db, Req r, String uid, JSONObject o) {
        return r.getInt("userType", 2) == 1 ? shopIds(db, uid).contains(o.getString("shop_id")) : uid.equals(o.getString("uid"));
    }

    static JSONObject listBean(Db db, Req r, JSONObject o) {
        JSONArray items = items(o);
        JSONObject shop = db.find("shops", o.getString("shop_id"));
        JSONObject b = new JSONObject(true);
        b.put("order_id", o.getString("id"));
        b.put("type", statusCode(o.getString("status")));
        b.put("order_sn", o.getString("order_no"));
        b.put("product_cnt", String.valueOf(count(items)));
        b.put("room_autograph", shop == null ? "" : shop.getString("name"));
        b.put("is_hair", shipped(o) ? 1 : 0);
        b.put("is_extend_receipt", o.getIntValue("delay"));
        b.put("freight_monye", GoodsApi.money(o.getDoubleValue("freight")));
        b.put("order_money_sum", GoodsApi.money(o.getDoubleValue("total")));
        b.put("is_discuss", "reviewed".equals(o.getString("status")) ? 2 : 1);
        b.put("product_list", goodsLines(r, items));
        return b;
    }

    static JSONArray goodsLines(Req r, JSONArray items) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject it = items.getJSONObject(i);
            JSONObject g = new JSONObject(true);
            g.put("product_name", it.getString("name"));
            g.put("product", it.getString("spec"));
            g.put("pic_url", r.host(it.getString("thumb")));
            g.put("product_cnt", String.valueOf(it.getIntValue("num")));
            g.put("product_price", GoodsApi.money(it.getDoubleValue("price")));
            list.add(g);
        }
        return list;
    }

    /** The order of the logged-in buyer, or fail. */
    static JSONObject buyerOrder(Db db, JSONObject user, String orderId) {
        JSONObject o = db.find("orders", orderId);
        if (o == null || !user.getString("id").equals(o.getString("uid"))) {
            throw new Reply.Fail(1001, "订单不存在");
        }
        return o;
    }

    static Reply cancel(Db db, Req r) {
        JSONObject user = r.needUser();
        synchronized (db) {
            JSONObject o = buyerOrder(db, user, r.get("orderId"));
            String status = o.getString("status");
            if ("cancelled".equals(status)) {
                throw new Reply.Fail(1002, "订单已取消");
            }
            if (!"pending".equals(status)) {
                throw new Reply.Fail(1003, "订单已支付，不能取消");
            }
            o.put("status", "cancelled");
            o.put("cancel_time", Db.now());
        }
        return Reply.ok("订单已取消", new JSONArray());
    }

    static Reply confirmReceipt(Db db, Req r) {
        JSONObject user = r.needUser();
        synchronized (db) {
            JSONObject o = buyerOrder(db, user, r.get("orderId"));
            if (!"shipped".equals(o.getString("status"))) {
                throw new Reply.Fail(1004, "订单不是待收货状态");
            }
            o.put("status", "received");
            o.put("receive_time", Db.now());
        }
        return Reply.ok("收货成功", new JSONArray());
    }

    static Reply delayReceipt(Db db, Req r) {
        JSONObject user = r.needUser();
        synchronized (db) {
            JSONObject o = buyerOrder(db, user, r.get("orderId"));
            if (!"shipped".equals(o.getString("status"))) {
                throw new Reply.Fail(1004, "订单不是待收货状态");
            }
            if (o.getIntValue("delay") == 1) {
                throw new Reply.Fail(1005, "已延长过收货时间");
            }
            o.put("delay", 1);
        }
        return Reply.ok("延长收货时间成功", new JSONArray());
    }

    static Reply details(Db db, Req r) {
        JSONObject user = r.needUser();
        String uid = user.getString("id");
        JSONObject o = db.find("orders", r.get("orderId"));
        if (o == null || !mine(db, r, uid, o)) {
            throw new Reply.Fail(1001, "订单不存在");
        }
        JSONArray items = items(o);
        JSONObject shop = db.find("shops", o.getString("shop_id"));
        JSONObject a = db.find("addresses", o.getString("address_id"));
        JSONObject b = new JSONObject(true);
        b.put("order_status", statusCode(o.getString("status")));
        b.put("order_sn", o.getString("order_no"));
        b.put("room_autograph", shop == null ? "" : shop.getString("name"));
        b.put("mobile", a == null ? "" : a.getString("name") + "  " + a.getString("phone"));
        b.put("province", a == null ? "" : a.getString("province"));
        b.put("city", a == null ? "" : a.getString("city"));
        b.put("district", a == null ? "" : a.getString("area"));
        b.put("adress", a == null ? "未填写收货地址" : a.getString("address"));
        b.put("order_money", GoodsApi.money(o.getDoubleValue("goods_money")));
        b.put("freight_monye", GoodsApi.money(o.getDoubleValue("freight")));
        b.put("price", GoodsApi.money(o.getDoubleValue("total")));
        b.put("create_time", o.getString("add_time"));
        b.put("pay_time", o.getString("pay_time"));
        b.put("shipping_time", o.getString("ship_time"));
        b.put("shipping_user", shipped(o) ? o.getString("express_no") : "");
        int red = o.getIntValue("red_packet");
        b.put("is_integral", red > 0 ? 2 : 1);
        b.put("integral", red);
        b.put("payment_data_one", paid(o) ? "实付：¥" + GoodsApi.money(o.getDoubleValue("total")) : "应付：¥" + GoodsApi.money(o.getDoubleValue("total")));
        b.put("payment_data_tow", paid(o) ? "钱包支付" : "");
        b.put("product_list", goodsLines(r, items));
        return Reply.ok(b);
    }

    /** One review a goods line of a received order; the order becomes reviewed. */
    static Reply evaluate(Db db, Req r) {
        JSONObject user = r.needUser();
        String content = r.get("content", "").trim();
        int star = r.getInt("star", 0);
        if (content.isEmpty()) {
            throw new Reply.Fail(1008, "请输入评价内容");
        }
        if (star < 1 || star > 5) {
            throw new Reply.Fail(1009, "请选择评分");
        }
        synchronized (db) {
            JSONObject o = buyerOrder(db, user, r.get("orderId"));
            String status = o.getString("status");
            if ("reviewed".equals(status)) {
                throw new Reply.Fail(1006, "订单已评价");
            }
            if (!"received".equals(status)) {
                throw new Reply.Fail(1007, "确认收货后才能评价");
            }
            JSONArray items = items(o);
            for (int i = 0; i < items.size(); i++) {
                JSONObject rv = new JSONObject(true);
                rv.put("goods_id", items.getJSONObject(i).getString("goods_id"));
                rv.put("order_id", o.getString("id"));
                rv.put("uid", user.getString("id"));
                rv.put("star", star);
                rv.put("content", content);
                rv.put("add_time", Db.now());
                db.insert("reviews", rv);
            }
            o.put("status", "reviewed");
        }
        return Reply.ok("评价成功", new JSONArray());
    }

    static Reply reviews(Db db, Req r) {
        List<JSONObject> rows = db.where("reviews", "goods_id", r.get("productId"));
        newestFirst(rows);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rv : rows) {
            JSONObject u = db.find("users", rv.getString("uid"));
            JSONObject b = new JSONObject(true);
            b.put("avatar", u == null ? "" : r.host(u.getString("avatar")));
            b.put("user_nicename", u == null ? "" : u.getString("nickname"));
            b.put("star", rv.getIntValue("star"));
            b.put("content", rv.getString("content"));
            b.put("add_time", rv.getString("add_time"));
            out.add(b);
        }
        return Reply.page(out, r.getInt("p", 1), PAGE);
    }

    /** The refund requests on the orders of the shops of the logged-in user. */
    static Reply afterSale(Db db, Req r) {
        JSONObject user = r.needUser();
        List<String> shops = shopIds(db, user.getString("id"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject rf : db.all("refunds")) {
            if (shops.contains(rf.getString("shop_id"))) {
                rows.add(rf);
            }
        }
        newestFirst(rows);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rf : rows) {
            JSONObject buyer = db.find("users", rf.getString("uid"));
            JSONObject o = db.find("orders", rf.getString("order_id"));
            JSONObject b = new JSONObject(true);
            b.put("order_id", rf.getString("order_id"));
            b.put("user_nicename", buyer == null ? "" : buyer.getString("nickname"));
            b.put("mobile", buyer == null ? "" : buyer.getString("phone"));
            b.put("state", rf.getIntValue("state"));
            b.put("refund_reason", rf.getString("refund_reason"));
            b.put("is_examine", rf.getIntValue("is_examine"));
            JSONArray data = new JSONArray();
            JSONArray items = o == null ? new JSONArray() : items(o);
            for (int i = 0; i < items.size(); i++) {
                JSONObject it = items.getJSONObject(i);
                JSONObject d = new JSONObject(true);
                d.put("pic_url", r.host(it.getString("thumb")));
                d.put("product_name", it.getString("name"));
                d.put("product", it.getString("spec"));
                data.add(d);
            }
            b.put("data", data);
            out.add(b);
        }
        return Reply.page(out, r.getInt("p", 1), PAGE);
    }

    // ---------------------------------------------------------------- helpers

    static List<String> shopIds(Db db, String uid) {
        List<String> ids = new ArrayList<>();
        for (JSONObject s : db.where("shops", "uid", uid)) {
            ids.add(s.getString("id"));
        }
        return ids;
    }

    static JSONArray items(JSONObject o) {
        JSONArray items = o.getJSONArray("items");
        return items == null ? new JSONArray() : items;
    }

    static int count(JSONArray items) {
        int n = 0;
        for (int i = 0; i < items.size(); i++) {
            n += items.getJSONObject(i).getIntValue("num");
        }
        return n;
    }

    static boolean paid(JSONObject o) {
        String s = o.getString("status");
        return "paid".equals(s) || shipped(o);
    }

    static boolean shipped(JSONObject o) {
        String s = o.getString("status");
        return "shipped".equals(s) || "received".equals(s) || "reviewed".equals(s);
    }

    /** By add_time, then by numeric id, newest first. */
    static void newestFirst(List<JSONObject> rows) {
        rows.sort((a, b) -> {
            int c = String.valueOf(b.getString("add_time")).compareTo(String.valueOf(a.getString("add_time")));
            return c != 0 ? c : Long.compare(num(b.getString("id")), num(a.getString("id")));
        });
    }

    static long num(String id) {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0;
        }
    }
}
