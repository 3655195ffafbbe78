/*
 * Opens the order confirmation screen with product, quantity and address, submits it and follows
 * the order to OrderPayActivity. A plain order is passed as an order number, and a new group order
 * as OrderJson. Placing is refused for off-shelf goods and when the red-packet cost is more than
 * the user holds. A confirmation that is only viewed creates no order.
 */
package com.pelbelia.goods;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.main.goods.GoodsPayInfoActivity;
import com.pelbelia.main.goods.OrderPayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoodsPayInfoTest extends GoodsTestCase {

    @Test
    public void confirmShowsTheOrderAndPlacesItThenOpensThePayScreen() {
        login("1");
        // The optional extras are passed as null, which the screen has to accept.
        GoodsPayInfoActivity a = start(GoodsPayInfoActivity.class, intent(GoodsPayInfoActivity.class,
                "productId", "7_2", "ID", "7", "productNum", "2", "liveId", null, "RoomId", "1", "ActId", null));
        // 2 × 79.00 plus 8.00 shipping gives 166.00.
        waitForText(a, "合计：¥166.00");
        String t = texts(a);
        assertTrue(t, t.contains("张三") && t.contains("广东省深圳市南山区科技园南区8栋1201") && t.contains("东北有机大米")
                && t.contains("10kg") && t.contains("¥79.00") && t.contains("x2") && t.contains("¥8.00"));
        // Merely showing the confirmation has created no order yet.
        int before = server.db.all("orders").size();

        tap(root(a), "提交订单");
        waitFor(a::isFinishing);
        assertEquals(before + 1, server.db.all("orders").size());
        Intent pay = started(a, OrderPayActivity.class);
        // The pay screen gets the order number, which is looked up in the database.
        JSONObject order = order(pay.getStringExtra("order"));
        assertEquals("pending", order.getString("status"));
        assertEquals(166.0, order.getDoubleValue("total"), 0.001);
        assertEquals("1", order.getString("address_id"));
        assertEquals("7_2", order.getJSONArray("items").getJSONObject(0).getString("sku_id"));

        // starting a group (GrabbingId given, null): the pay screen gets the order as OrderJson
        GoodsPayInfoActivity g = start(GoodsPayInfoActivity.class, intent(GoodsPayInfoActivity.class,
                "productId", "23_1", "ID", "23", "productNum", "1", "GrabbingId", null));
        waitForText(g, "合计：¥49.90");
        tap(root(g), "提交订单");
        waitFor(g::isFinishing);
        Intent groupPay = started(g, OrderPayActivity.class);
        // Starting a new group is not joining one, so there is no JoinIn extra.
        assertFalse(groupPay.hasExtra("JoinIn"));
        JSONObject json = JSON.parseObject(groupPay.getStringExtra("OrderJson"));
        assertEquals("49.90", json.getString("price"));
        // account_money carries user 1's 1000.00 balance.
        assertEquals("1000.00", json.getString("account_money"));
        assertEquals("零食大礼包 3人团", json.getString("body"));
        assertEquals(1, order(json.getString("order")).getIntValue("is_group"));
    }

    @Test
    public void placingRefusesOffShelfGoodsAndMissingRedPackets() {
        login("1");
        GoodsPayInfoActivity off = start(GoodsPayInfoActivity.class, intent(GoodsPayInfoActivity.class,
                "productId", "27_1", "ID", "27", "productNum", "1"));
        // For off-shelf goods the screen closes with a toast instead of showing a total.
        waitFor(off::isFinishing);
        waitForToast("商品已下架");

        // 5 x 50 red packets, user 1 holds 200
        GoodsPayInfoActivity rp = start(GoodsPayInfoActivity.class, intent(GoodsPayInfoActivity.class,
                "productId", "25_1", "ID", "25", "productNum", "5"));
        // 5 × 50 = 250 is more than the 200 held, so the screen is refused.
        waitFor(rp::isFinishing);
        waitForToast("红包不足");
        int orders = server.db.all("orders").size();
        GoodsPayInfoActivity ok = start(GoodsPayInfoActivity.class, intent(GoodsPayInfoActivity.class,
                "productId", "25_1", "ID", "25", "productNum", "4"));
        // 4 × 50 = 200 uses exactly the 200 available.
        waitForText(ok, "-200红包（可用200）");
        // Opening the confirmation did not place an order.
        assertEquals(orders, server.db.all("orders").size());
    }
}
