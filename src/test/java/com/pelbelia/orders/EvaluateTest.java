/*
 * Covers reviewing an order and listing goods reviews. A four-star review of order 4 is stored,
 * marks the order reviewed, and shows in the goods info and the review list. A blank text, or an
 * order still only paid, is refused. A goods' review list is ordered newest first. open() logs in
 * user 1 before starting the review screen, and submit() enters the text and pauses before
 * pressing submit.
 */
package com.pelbelia.orders;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.main.R;
import com.pelbelia.main.evaluate.EvaluateActivity;
import com.pelbelia.main.shop.GoodsEvaluateListActivity;
import com.pelbelia.main.view.MyRatingBar;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EvaluateTest extends OrdersTestCase {

    private EvaluateActivity open(String orderId) {
        login("1");
        return start(EvaluateActivity.class, intent(EvaluateActivity.class).putExtra("order_id", orderId));
    }

    private void submit(EvaluateActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_content)).setText(text);
        pause();
        a.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void reviewMarksOrderReviewedAndShowsOnGoodsAndItsList() {
        EvaluateActivity a = open("4");
        // the 4th star
        ((MyRatingBar) a.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        submit(a, "红枣很甜，包装也好");
        waitForToast("评价成功");
        assertTrue(a.isFinishing());
        assertEquals("reviewed", status("orders", "4", "status"));
        List<JSONObject> reviews = server.db.where("reviews", "order_id", "4");
        assertEquals(1, reviews.size());
        // Order 4 holds goods 9, so the review is filed under it with the chosen star count.
        assertEquals("9", reviews.get(0).getString("goods_id"));
        assertEquals(4, reviews.get(0).getIntValue("star"));

        Map<String, String> p = new HashMap<>();
        p.put("productId", "9");
        // The goods info is read straight from the server call, to see the latest review under
        // discuss_arr.
        JSONObject info = (JSONObject) server.call("Main.goodsInfo", p).info;
        assertEquals("红枣很甜，包装也好", info.getJSONObject("discuss_arr").getJSONObject("product_discuss").getString("discuss_content"));

        GoodsEvaluateListActivity list = start(GoodsEvaluateListActivity.class,
                intent(GoodsEvaluateListActivity.class).putExtra("productId", "9"));
        waitForText(list, "红枣很甜，包装也好");
        assertTrue(texts(list).contains("那么牛店长"));
    }

    @Test
    public void emptyTextOrAnOrderNotReceivedIsRefused() {
        EvaluateActivity a = open("2");
        submit(a, "  ");
        // Whitespace-only text counts as empty.
        waitForToast("请输入评价内容");
        submit(a, "还没收到");
        waitForToast("确认收货后才能评价");
        // A refused review leaves the order's status and the reviews table untouched.
        assertEquals("paid", status("orders", "2", "status"));
        assertTrue(server.db.where("reviews", "order_id", "2").isEmpty());
    }

    @Test
    public void goodsReviewListShowsItsReviewsNewestFirst() {
        GoodsEvaluateListActivity a = start(GoodsEvaluateListActivity.class,
                intent(GoodsEvaluateListActivity.class).putExtra("productId", "11"));
        waitForText(a, "盖子有点漏水");
        String t = texts(a);
        // The indexOf order fixes newest first, and the last check keeps another goods' review
        // out.
        assertTrue(t, t.indexOf("保温效果很好") < t.indexOf("容量合适") && t.indexOf("容量合适") < t.indexOf("盖子有点漏水"));
        assertTrue(t, !t.contains("面料舒服"));
    }
}
