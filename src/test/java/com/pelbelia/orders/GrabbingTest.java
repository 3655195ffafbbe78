/*
 * Covers group buying (grabs): the open grab list and its login gate, and a user's grabs in their
 * four states with each button's target. It also covers a group's detail page and how a group is
 * settled when it runs out of time or fills up. The tests trigger settlement by loading the list
 * or detail screens. They then read the outcome from the server's database: order statuses,
 * balances and wallet logs.
 */
package com.pelbelia.orders;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.discount.GrabbingListInfoActivity;
import com.pelbelia.main.discount.OrderGrabbingActivity;
import com.pelbelia.main.discount.OrderGrabbingDetailsActivity;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.goods.OrderDetailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class GrabbingTest extends OrdersTestCase {

    @Test
    public void grabGoodsAskForLoginThenOpenTheGoods() {
        OrderGrabbingActivity a = start(OrderGrabbingActivity.class, intent(OrderGrabbingActivity.class));
        waitForText(a, "零食大礼包 3人团");
        String t = texts(row(a, "零食大礼包 3人团"));
        // All four figures are checked within the same row, so they belong to that goods.
        assertTrue(t, t.contains("3人抢") && t.contains("4.99元") && t.contains("¥89") && t.contains("抢单价 ¥49.90"));
        assertTrue(texts(a).contains("薰衣草洗衣液 2人团") && !texts(a).contains("纯棉圆领短袖T恤"));

        pause();
        row(a, "零食大礼包 3人团").performClick();
        started(a, LoginActivity.class);
        login("1");
        pause();
        row(a, "零食大礼包 3人团").performClick();
        // After login, the same row opens goods 23.
        assertEquals("23", started(a, GoodsInfoActivity.class).getStringExtra("productId"));
    }

    @Test
    public void myGrabsShowTheirFourStatesAndTheirButtons() {
        login("1");
        GrabbingListInfoActivity a = start(GrabbingListInfoActivity.class, intent(GrabbingListInfoActivity.class));
        waitForText(a, "抢单中，还差1人");
        String t = texts(a);
        assertTrue(t, t.contains("抢单失败[超时]") && t.contains("抢单完成") && t.contains("抢单结果：恭喜您获得本产品")
                && t.contains("抢单结果：您获得奖金3.99元，支付金额原路退回；奖金已入账到钱包账户"));

        tap(a, "查看订单");
        Intent order = started(a, OrderDetailsActivity.class);
        assertEquals("13", order.getStringExtra("orderId"));
        // The order opens with userType 2 here, against 1 from the after-sale list.
        assertEquals(2, order.getIntExtra("userType", 0));
        tap(a, "发起抢单");
        assertEquals("24", started(a, GoodsInfoActivity.class).getStringExtra("productId"));
        tap(a, "继续抢单");
        started(a, OrderGrabbingActivity.class);
        tap(a, "去邀请");
        // Inviting needs the WeChat app; without it, only a toast is shown.
        waitForToast("请先安装微信应用");
        row(a, "抢单中，还差1人").performClick();
        assertEquals("1", started(a, OrderGrabbingDetailsActivity.class).getStringExtra("GrabbingId"));
    }

    @Test
    public void aGroupIsSettledOnceWhenFullOrOutOfTime() {
        JSONObject group = server.db.find("groups", "1");
        // An end_time of 1000 lies far in the past, so group 1 is out of time when the list loads.
        group.put("end_time", 1000);
        login("1");
        GrabbingListInfoActivity a = start(GrabbingListInfoActivity.class, intent(GrabbingListInfoActivity.class));
        // The open-group text disappearing is the sign that settlement has run.
        waitFor(() -> !texts(a).contains("抢单中，还差1人"));
        // out of time: both members get their payment back
        assertEquals("cancelled", status("orders", "11", "status"));
        assertEquals(1049.9, server.db.find("users", "1").getDoubleValue("balance"), 0.001);
        assertEquals(149.9, server.db.find("users", "2").getDoubleValue("balance"), 0.001);

        // a full group: one winner keeps the goods, the others get payment and bonus back, once
        JSONObject full = new JSONObject();
        full.put("goods_id", "24");
        full.put("uid", "1");
        full.put("members", JSONArray.parseArray("[\"1\",\"2\"]"));
        // Two seats and two members make the group full, and its end_time lies far ahead, so only
        // fullness settles it.
        full.put("seats", 2);
        full.put("end_time", 4102444800L);
        full.put("order_ids", JSONArray.parseArray("[\"13\",\"10\"]"));
        full.put("add_time", "2026-12-17 10:00:00");
        server.db.insert("groups", full);
        // Order 10 is set to paid, so both member orders are live before settling.
        server.db.find("orders", "10").put("status", "paid");
        // The detail screen is loaded twice, to check that a second load does not settle the group
        // again.
        for (int i = 0; i < 2; i++) {
            OrderGrabbingDetailsActivity d = start(OrderGrabbingDetailsActivity.class,
                    intent(OrderGrabbingDetailsActivity.class).putExtra("GrabbingId", full.getString("id")));
            waitForText(d, "已有2人参与，共需2人");
        }
        String winner = server.db.find("groups", full.getString("id")).getString("winner");
        // User 1's order is 13 and user 2's is 10, so the loser and the kept order are picked from
        // whichever member won.
        String loserOrder = "1".equals(winner) ? "10" : "13";
        String keptOrder = "1".equals(winner) ? "13" : "10";
        assertEquals("cancelled", status("orders", loserOrder, "status"));
        assertEquals("paid", status("orders", keptOrder, "status"));
        // Exactly one bonus log for the loser's order number shows the bonus was paid once,
        // despite two loads.
        assertEquals(1, server.db.where("wallet_logs", "title", "抢单奖金 " + status("orders", loserOrder, "order_no")).size());
    }

    @Test
    public void grabDetailsShowGoodsStateAndMembers() {
        login("1");
        OrderGrabbingDetailsActivity a = start(OrderGrabbingDetailsActivity.class,
                intent(OrderGrabbingDetailsActivity.class).putExtra("GrabbingId", "3"));
        waitForText(a, "抢单成功");
        String t = texts(a);
        // The member line lists the winner first with its mark, then the others.
        assertTrue(t, t.contains("零食大礼包 3人团") && t.contains("已有3人参与，共需3人")
                && t.contains("那么牛店长（抢中）、小李、小王"));
    }
}
