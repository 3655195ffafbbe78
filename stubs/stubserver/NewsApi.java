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
                out.add(MallApi.bannerBean(r, b));
            }
            return Reply.ok(out);
        });
        s.on("Main.getNewsList", r -> {
            List<JSONObject> rows = s.db.where("news", "type", r.get("type"));
            OrderApi.newestFirst(rows);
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
        o.put("post_content", r.host(row.getString("post_content")));
        o.put("url_img", r.host(row.getString("url_img")));
        return o;
    }
}
