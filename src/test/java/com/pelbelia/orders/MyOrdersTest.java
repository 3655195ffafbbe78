/*
 * Drives the buyer's order list against the server's seeded orders. Each test logs in, opens the
 * list, switches status tabs and taps row buttons, then checks either the intent the screen
 * started or the record the server now holds. All steps share one activity, so pause() keeps each
 * click past the 500 ms double-click guard. A tab only counts as shown once its expected product
 * has appeared and another product has gone.
 */
package com.pelbelia.orders;

import android.content.Intent;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.evaluate.EvaluateActivity;
import com.pelbelia.main.goods.AddressListActivity;
import com.pelbelia.main.goods.OrderDetailsActivity;
import com.pelbelia.main.goods.OrderPayActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MyOrdersTest extends OrdersTestCase {

    /**
     * Logs in as user 1 and opens the list with userType 2, the buyer view. It returns only once a
     * seeded row's product is on screen, so callers may look rows up at once.
     */
    private MyOrderActivity open() {
        login("1");
        MyOrderActivity a = start(MyOrderActivity.class, intent(MyOrderActivity.class).putExtra("userType", 2));
        waitForText(a, "纯棉圆领短袖T恤");
        return a;
    }

    /**
     * Waits on both conditions because the old tab's rows can stay on screen until the new page is
     * bound, and a check on shown alone could pass on those stale rows.
     */
    private void tab(MyOrderActivity a, int id, String shown, String hidden) {
        pause();
        a.findViewById(id).performClick();
        waitFor(() -> texts(a).contains(shown) && !texts(a).contains(hidden));
    }

    @Test
    public void toPayTabPaysOrCancelsAndToShipFillsAddress() {
        MyOrderActivity a = open();
        assertTrue(texts(a).contains("丝绒哑光口红"));
        tab(a, R.id.tv_pay, "纯棉圆领短袖T恤", "丝绒哑光口红");

        pause();
        tap(row(a, "纯棉圆领短袖T恤"), "去支付");
        // The pay button passes the order number, while the server record checked below is found
        // by id 1.
        assertEquals("2026121510000001", started(a, OrderPayActivity.class).getStringExtra("order"));
        pause();
        tap(row(a, "纯棉圆领短袖T恤"), "取消订单");
        confirmDialog();
        waitForToast("订单已取消");
        // Cancelling goes through the confirm dialog, and the server record must turn cancelled,
        // not only show the toast; the row then leaves the to-pay tab.
        assertEquals("cancelled", status("orders", "1", "status"));
        waitFor(() -> !texts(a).contains("纯棉圆领短袖T恤"));

        tab(a, R.id.tv_send, "无线蓝牙耳机", "丝绒哑光口红");
        pause();
        tap(row(a, "无线蓝牙耳机"), "填写地址");
        assertEquals("2", started(a, AddressListActivity.class).getStringExtra("updateAddressId"));
        pause();
        row(a, "无线蓝牙耳机").performClick();
        // A tap on the row itself, not on a button, opens the details screen, passing the order
        // id, the user type and the order's status code.
        Intent details = started(a, OrderDetailsActivity.class);
        assertEquals("2", details.getStringExtra("orderId"));
        assertEquals(2, details.getIntExtra("userType", 0));
        assertEquals(11, details.getIntExtra("orderStatus", 0));
    }

    @Test
    public void toReceiveTabExtendsThenConfirmsAndDoneTabReviews() {
        MyOrderActivity a = open();
        tab(a, R.id.tv_receiving, "丝绒哑光口红", "纯棉圆领短袖T恤");
        assertTrue(texts(a).contains("补水保湿面膜"));

        pause();
        tap(row(a, "丝绒哑光口红"), "延长收货");
        confirmDialog();
        waitForToast("延长收货时间成功");
        assertEquals("1", status("orders", "3", "delay"));

        pause();
        tap(row(a, "丝绒哑光口红"), "确定收货");
        confirmDialog();
        waitFor(() -> !texts(a).contains("丝绒哑光口红"));
        assertEquals("received", status("orders", "3", "status"));

        tab(a, R.id.tv_complete, "丝绒哑光口红", "无线蓝牙耳机");
        // the reviewed order offers no second review
        assertFalse(texts(row(a, "不锈钢保温杯")).contains("去评价"));
        pause();
        tap(row(a, "丝绒哑光口红"), "去评价");
        assertEquals("3", started(a, EvaluateActivity.class).getStringExtra("order_id"));
    }

    @Test
    public void sellerSeesTheOrdersOfHisShopWithoutBuyerButtons() {
        login("1");
        // Without a userType extra the screen shows the seller view: only orders of user 1's shop,
        // and no pay button.
        MyOrderActivity a = start(MyOrderActivity.class, intent(MyOrderActivity.class));
        waitForText(a, "快充移动电源10000mAh");
        String t = texts(a);
        assertTrue(t, t.contains("无线蓝牙耳机") && !t.contains("丝绒哑光口红") && !t.contains("去支付"));
    }
}
