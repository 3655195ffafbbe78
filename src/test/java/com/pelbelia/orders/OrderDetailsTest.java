/*
 * Checks the order details screen: what it renders for a buyer's order, which orders a user may
 * open as seller or as buyer, and that the details bean survives a Parcel round trip. The first
 * two tests load through the server after a login, and the third needs no screen.
 */
package com.pelbelia.orders;

import android.os.Parcel;

import com.google.gson.Gson;
import com.pelbelia.main.goods.OrderDetailsActivity;
import com.pelbelia.main.goods.bean.OrderDetailsBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderDetailsTest extends OrdersTestCase {

    @Test
    public void showsStatusLinesAddressAmountsNumberAndTimes() {
        login("1");
        OrderDetailsActivity a = start(OrderDetailsActivity.class, intent(OrderDetailsActivity.class)
                .putExtra("orderId", "3").putExtra("userType", 2).putExtra("orderStatus", 4).putExtra("is_hair", 1));
        // Waiting on the order number line means the server reply has been bound, so the other
        // lines are read from one snapshot of the screen.
        waitForText(a, "订单编号：2026121220100003");
        String t = texts(a);
        assertTrue(t, t.contains("待收货") && t.contains("丝绒哑光口红") && t.contains("补水保湿面膜") && t.contains("x2"));
        assertTrue(t, t.contains("张三  13800000001") && t.contains("广东省深圳市南山区科技园南区8栋1201"));
        assertTrue(t, t.contains("¥327.00") && t.contains("小王优品生活馆"));
        assertTrue(t, t.contains("下单时间：2026-12-12 20:10:00") && t.contains("发货时间：2026-12-13 11:00:00")
                && t.contains("物流单号：SF1020100003"));
    }

    @Test
    public void sellerMaySeeHisShopsOrderButNobodyElsesOrder() {
        login("1");
        // User 1 opens order 7 with userType 1 and sees it as an order of its own shop.
        OrderDetailsActivity seller = start(OrderDetailsActivity.class, intent(OrderDetailsActivity.class)
                .putExtra("orderId", "7").putExtra("userType", 1));
        waitForText(seller, "快充移动电源10000mAh");
        assertTrue(texts(seller).contains("待发货"));

        login("3");
        // User 3 opens order 3 as a buyer and gets the not-found toast, with nothing of that order
        // drawn.
        OrderDetailsActivity other = start(OrderDetailsActivity.class, intent(OrderDetailsActivity.class)
                .putExtra("orderId", "3").putExtra("userType", 2));
        waitForToast("订单不存在");
        assertFalse(texts(other).contains("丝绒哑光口红"));
    }

    @Test
    public void aTreasureOrderKeepsItsMarkThroughAParcel() {
        OrderDetailsBean bean = new Gson().fromJson("{\"is_treasure\":1,\"order_sn\":\"2026121220100003\"}", OrderDetailsBean.class);
        Parcel p = Parcel.obtain();
        bean.writeToParcel(p, 0);
        // Rewinds so that CREATOR reads the fields from the start, in the order writeToParcel
        // wrote them; without it the read would begin past the written data.
        p.setDataPosition(0);
        OrderDetailsBean back = OrderDetailsBean.CREATOR.createFromParcel(p);
        assertEquals(1, back.is_treasure);
        assertEquals("2026121220100003", back.order_sn);
    }
}
