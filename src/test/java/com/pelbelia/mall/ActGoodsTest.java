/*
 * Checks two goods lists fed by the test server's database. The activity list for ActType 0 shows
 * only that type's goods, and a tap opens the goods screen tagged with the activity's id and name.
 * The red-packet mall shows only red-packet goods that are still on the shelf, and a tap opens the
 * tapped goods.
 */
package com.pelbelia.mall;

import android.content.Intent;

import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.shop.PointsMallActivity;
import com.pelbelia.main.shop.ShopActActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ActGoodsTest extends MallTestCase {

    @Test
    public void activityGoodsOfTheTypeOpenWithTheirActivity() {
        ShopActActivity a = start(ShopActActivity.class, intent(ShopActActivity.class).putExtra("ActType", 0));
        waitForText(a, "智能电饭煲 限时购");
        String t = texts(a);
        assertTrue(t, t.contains("限时购") && t.contains("空气炸锅 限时购预告") && t.contains("¥199.00"));
        // A goods of a different activity type stays out of this list.
        assertFalse(t, t.contains("每日坚果礼盒 现金购"));
        tap(root(a), "空气炸锅 限时购预告");
        Intent goods = started(a, GoodsInfoActivity.class);
        assertEquals("22", goods.getStringExtra("productId"));
        assertEquals("1", goods.getStringExtra("ActId"));
        assertEquals("限时购", goods.getStringExtra("ActName"));
    }

    @Test
    public void redPacketMallListsTheGoodsBoughtWithRedPackets() {
        // a goods taken off the shelf leaves the red-packet mall
        server.db.find("goods", "26").put("publish_status", 0);
        // The shelf change is made before the screen starts, so the very first load already
        // reflects it.
        PointsMallActivity a = start(PointsMallActivity.class, intent(PointsMallActivity.class));
        waitForText(a, "抽纸 红包兑换");
        String t = texts(a);
        assertTrue(t, t.contains("红包专区") && t.contains("50红包"));
        assertFalse(t, t.contains("晴雨伞") || t.contains("补水保湿面膜"));
        tap(root(a), "抽纸 红包兑换");
        // Only the product id is passed; no activity extras are checked for this mall.
        assertEquals("25", started(a, GoodsInfoActivity.class).getStringExtra("productId"));
    }
}
