package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** News tab: the carousel, the lists by type (13-16; 15 holds the notices) and the article. */
public class NewsApi {
    static final int PAGE_SIZE = 10;

    static void register(StubServer s) {
        s.on("Main.getNewsBanner", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject b : s.db.where("news_banners", "place", r.get("type", "13"))) {
                JSONObject o = new JSONObject(true);
                o.put("banner_url", host(r, b.getString("image")));
                String goodsId = b.getString("goods_id");
                o.put("jump_url", goodsId == null || goodsId.isEmpty() ? host(r, b.getString("url"))
                        : r.base + "/index.php?g=Appapi&m=PreferredShop&a=detail&productId=" + goodsId);
                out.add(o);
            }
            return Reply.ok(out);
        });
        s.on("Main.getNewsList", r -> {
            List<JSONObject> rows = s.db.where("news", "type", r.get("type"));
            rows.sort((a, b) -> {
                int c = b.getString("add_time").compareTo(a.getString("add_time"));
                return c != 0 ? c : Long.compare(Long.parseLong(b.getString("id")), Long.parseLong(a.getString("id")));
            });
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject row : rows) {
                out.add(bean(r, row));
            }
            return Reply.page(out, r.getInt("p", 1), PAGE_SIZE);
        });
        s.on("Main.getNewsInfo", r -> {
            JSONObject row = s.db.find("news", r.get("id"));
            if (row == null) {
                return Reply.fail(1001, "资讯不存在或已删除");
            }
            return Reply.ok(bean(r, row));
        });
    }

    private static JSONObject bean(Req r, JSONObject row) {
        JSONObject o = new JSONObject(true);
        o.put("id", row.getString("id"));
        o.put("post_title", row.getString("post_title"));
        o.put("post_excerpt", row.getString("post_excerpt"));
        o.put("post_content", host(r, row.getString("post_content")));
        o.put("url_img", host(r, row.getString("url_img")));
        return o;
    }

    /** The seed writes {HOST} for this server's own address. */
    private static String host(Req r, String s) {
        return s == null ? "" : s.replace("{HOST}", r.base);
    }
}
