package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Mall home, category pages, hot search words, activity goods and the red-packet mall.
 * Categories, banners, activity types (act_types: id = goods.act_type, type = the app's section
 * 0 限时购 / 1 现金购) and hot words are seeded in stubs/seed/mall.json; goods come from the goods
 * collection (stubs/seed/goods.json).
 */
public class MallApi {
    static final int PAGE_SIZE = 10;
    /** Goods shown in each activity strip of the home top block. */
    static final int ACT_STRIP_SIZE = 8;

    static void register(StubServer s) {
        Db db = s.db;

        s.on("Main.getShoppingMallTop", r -> {
            JSONObject info = new JSONObject(true);
            info.put("bannser_list", banners(r, db, "mall", null));
            info.put("bannser_url", banners(r, db, "mall_act", null));
            List<JSONObject> cats = new ArrayList<>();
            for (JSONObject c : children(db, "0")) {
                cats.add(label(r, c));
            }
            info.put("product_category", cats);
            info.put("product_activity_deadline", actSection(r, db, 0));
            info.put("product_activity_list", actSection(r, db, 1));
            info.put("group_info", groupSection(r, db));
            return Reply.ok(info);
        });

        s.on("Main.getShoppingMallIndexGoods", r -> {
            String type = r.get("type", "0");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : onSale(db)) {
                if ("0".equals(type) || inCategory(db, g, type)) {
                    out.add(indexBean(r, db, g));
                }
            }
            return Reply.page(out, r.getInt("p", 1), PAGE_SIZE);
        });

        s.on("Main.getShopType", r -> {
            String typeId = r.get("typeId", "");
            JSONObject cat = db.find("categories", typeId);
            if (cat == null) {
                return Reply.fail(1001, "分类不存在");
            }
            JSONObject info = new JSONObject(true);
            List<JSONObject> b = banners(r, db, "category", typeId);
            info.put("banner", b.isEmpty() ? null : b.get(0));
            List<JSONObject> subs = new ArrayList<>();
            for (JSONObject c : children(db, typeId)) {
                subs.add(label(r, c));
            }
            info.put("category", subs);
            return Reply.ok(info);
        });

        s.on("Main.getLiveSearch", r -> {
            List<JSONObject> words = db.where("hot_words", "type", r.get("type", "1"));
            words.sort(Comparator.comparingInt(w -> w.getIntValue("sort")));
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject w : words) {
                JSONObject o = new JSONObject(true);
                o.put("keyword", w.getString("keyword"));
                out.add(o);
            }
            return Reply.ok(out);
        });

        s.on("Main.getShopActGoods", r -> {
            JSONObject act = actType(db, r.getInt("actType", 0));
            List<JSONObject> out = new ArrayList<>();
            if (act != null) {
                for (JSONObject g : onSale(db)) {
                    if (act.getString("id").equals(g.getString("act_type"))) {
                        out.add(indexBean(r, db, g));
                    }
                }
            }
            return Reply.page(out, r.getInt("p", 1), PAGE_SIZE);
        });

        s.on("Main.getPointsMallGoods", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject g : onSale(db)) {
                if (g.getDoubleValue("red_packet") > 0) {
                    out.add(indexBean(r, db, g));
                }
            }
            return Reply.page(out, r.getInt("p", 1), PAGE_SIZE);
        });
    }

    /** Goods on sale in a shop (publish_status 1, in_shop 1), best sellers first. */
    static List<JSONObject> onSale(Db db) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : db.all("goods")) {
            if (g.getIntValue("publish_status") == 1 && (!g.containsKey("in_shop") || g.getIntValue("in_shop") == 1)) {
                out.add(g);
            }
        }
        out.sort((a, b) -> {
            int c = Integer.compare(b.getIntValue("sales"), a.getIntValue("sales"));
            return c != 0 ? c : Long.compare(num(a.getString("id")), num(b.getString("id")));
        });
        return out;
    }

    /** The goods' category is the category itself or one of its sub-categories. */
    static boolean inCategory(Db db, JSONObject g, String catId) {
        String c = g.getString("category");
        if (catId.equals(c)) {
            return true;
        }
        JSONObject row = db.find("categories", c);
        return row != null && catId.equals(row.getString("parent"));
    }

    static List<JSONObject> children(Db db, String parent) {
        List<JSONObject> rows = db.where("categories", "parent", parent);
        rows.sort((a, b) -> {
            int c = Integer.compare(a.getIntValue("sort"), b.getIntValue("sort"));
            return c != 0 ? c : Long.compare(num(a.getString("id")), num(b.getString("id")));
        });
        return rows;
    }

    /** ShopIndexLabelBean */
    static JSONObject label(Req r, JSONObject c) {
        JSONObject o = new JSONObject(true);
        o.put("category_id", c.getString("id"));
        o.put("name", c.getString("name"));
        o.put("category_name", c.getString("name"));
        o.put("url_img", r.host(c.getString("icon")));
        return o;
    }

    /** ShopIndexBannerBean list of one place (and one category for place "category"). */
    static List<JSONObject> banners(Req r, Db db, String place, String categoryId) {
        List<JSONObject> rows = db.where("banners", "place", place);
        rows.sort(Comparator.comparingInt(b -> b.getIntValue("sort")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : rows) {
            if (categoryId != null && !categoryId.equals(b.getString("category_id"))) {
                continue;
            }
            String goodsId = b.getString("goods_id");
            if (goodsId != null && !goodsId.isEmpty()) {
                JSONObject g = db.find("goods", goodsId);
                if (g == null || g.getIntValue("publish_status") != 1) {
                    continue;//商品已下架
                }
            }
            out.add(bannerBean(r, b));
        }
        return out;
    }

    /** A banners row as ShopIndexBannerBean: its picture, and the goods page or its url to open. */
    static JSONObject bannerBean(Req r, JSONObject b) {
        String goodsId = b.getString("goods_id");
        JSONObject o = new JSONObject(true);
        o.put("banner_url", r.host(b.getString("image")));
        o.put("jump_url", goodsId == null || goodsId.isEmpty() ? r.host(b.getString("url"))
                : r.base + "/index.php?g=Appapi&m=PreferredShop&a=detail&productId=" + goodsId);
        return o;
    }

    static JSONObject actType(Db db, int sectionType) {
        for (JSONObject a : db.all("act_types")) {
            if (a.getIntValue("type") == sectionType) {
                return a;
            }
        }
        return null;
    }

    /** ShopTopActDataBean of an activity type; null when none of its goods is on sale. */
    static JSONObject actSection(Req r, Db db, int sectionType) {
        JSONObject act = actType(db, sectionType);
        if (act == null) {
            return null;
        }
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : onSale(db)) {
            if (act.getString("id").equals(g.getString("act_type"))) {
                goods.add(g);
            }
        }
        return section(r, act.getString("name"), sectionType, goods);
    }

    /** ShopTopActDataBean of the group goods (section type 2). */
    static JSONObject groupSection(Req r, Db db) {
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject g : onSale(db)) {
            if (g.getIntValue("is_group") == 1) {
                goods.add(g);
            }
        }
        return section(r, "拼团购", 2, goods);
    }

    static JSONObject section(Req r, String name, int type, List<JSONObject> goods) {
        if (goods.isEmpty()) {
            return null;
        }
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("type", type);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : goods) {
            if (list.size() >= ACT_STRIP_SIZE) {
                break;
            }
            JSONObject x = new JSONObject(true);
            x.put("product_name", g.getString("name"));
            x.put("price", money(g.getDoubleValue("price")));
            x.put("pic_url", r.host(g.getString("thumb")));
            list.add(x);
        }
        o.put("list", list);
        return o;
    }

    /** ShoppingMallIndexBean of a goods row (type 1 = goods). */
    static JSONObject indexBean(Req r, Db db, JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.put("type", 1);
        o.put("product_id", g.getString("id"));
        o.put("product_name", g.getString("name"));
        o.put("pic_url", r.host(g.getString("thumb")));
        o.put("price", money(g.getDoubleValue("price")));
        o.put("market_selling", money(g.getDoubleValue("market_price")));
        String actId = g.getString("act_type") == null || g.getString("act_type").isEmpty() ? "" : g.getString("act_id");
        o.put("activity_id", actId == null ? "" : actId);
        o.put("activity_name", actId == null || actId.isEmpty() ? "" : g.getString("act_name"));
        o.put("integral", plain(g.getDoubleValue("red_packet")));
        List<String> labels = new ArrayList<>();
        if (actId != null && !actId.isEmpty() && g.getString("act_name") != null && !g.getString("act_name").isEmpty()) {
            labels.add(g.getString("act_name"));
        }
        if (g.getIntValue("is_group") == 1) {
            labels.add(g.getIntValue("group_num") + "人团");
        }
        if (g.getDoubleValue("red_packet") > 0) {
            labels.add("红包兑换");
        }
        o.put("label", String.join(",", labels));
        return o;
    }

    static String money(double v) {
        return new BigDecimal(String.valueOf(v)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** 50.0 -> "50", 12.5 -> "12.5" */
    static String plain(double v) {
        BigDecimal d = new BigDecimal(String.valueOf(v)).stripTrailingZeros();
        return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
    }

    static long num(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }
}
