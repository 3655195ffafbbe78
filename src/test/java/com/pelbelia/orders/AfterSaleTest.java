/*
 * Logs in user 1 and opens the after-sale list. It checks that each refund request shows the
 * buyer, the goods, the kind and the reason, and that a request already handled offers no handle
 * button. The contact button must dial the buyer, and the handle button must open the order.
 */
package com.pelbelia.orders;

import android.content.Intent;

import com.pelbelia.main.aftersale.After_sale_Activity;
import com.pelbelia.main.goods.OrderDetailsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AfterSaleTest extends OrdersTestCase {

    @Test
    public void merchantsRefundRequestsDialTheBuyerAndOpenTheOrder() {
        login("1");
        After_sale_Activity a = start(After_sale_Activity.class, intent(After_sale_Activity.class));
        waitForText(a, "拍错了，不想要了");
        String t = texts(a);
        assertTrue(t, t.contains("小王") && t.contains("快充移动电源10000mAh") && t.contains("退货退款") && t.contains("尺码不合适，申请退货"));
        // a handled request can't be handled again
        assertNull(find(row(a, "包装破损"), "立即处理"));

        // row() scopes the tap to one request, since every row carries the same buttons.
        tap(row(a, "拍错了，不想要了"), "联系买家");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: uri opens the dialer with the number and does not place the
        // call.
        assertEquals("tel:13800000002", dial.getDataString());

        tap(row(a, "尺码不合适，申请退货"), "立即处理");
        Intent details = started(a, OrderDetailsActivity.class);
        assertEquals("8", details.getStringExtra("orderId"));
        // The default of 0 makes a missing extra fail.
        assertEquals(1, details.getIntExtra("userType", 0));
    }
}
