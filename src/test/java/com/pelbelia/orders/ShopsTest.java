/*
 * Covers three shop screens: the shop page with its category chips and a reload on a new intent,
 * the shop detail of an owner, and the my-shop screen whose buttons change goods on the server.
 * Each server check runs after the toast, so it reads what the request stored.
 */
package com.pelbelia.orders;

import android.content.Intent;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.ShopDetailActivity;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.goods.ShopInfoActivity;
import com.pelbelia.main.shop.MyShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopsTest extends OrdersTestCase {

    @Test
    public void shopPageFiltersByChipOpensGoodsAndReloadsForANewRoom() {
        login("1");
        // Built through an ActivityController rather than start(), so the same activity can later
        // receive a new intent for room 2.
        ActivityController<ShopInfoActivity> c = Robolectric.buildActivity(ShopInfoActivity.class,
                intent(ShopInfoActivity.class).putExtra("roomId", "1")).setup();
        ShopInfoActivity a = c.get();
        waitForText(a, "店铺在售17件商品");
        waitForText(a, "纯棉圆领短袖T恤");
        assertTrue(texts(a).contains("那么牛旗舰店") && texts(a).contains("我的店铺"));

        // Waits for the chip's text so the tap lands on a loaded chip; the chip then narrows the
        // list to digital goods, dropping the clothing and cosmetics rows.
        waitForText(a, "数码");
        tap(a, "数码");
        waitFor(() -> texts(a).contains("智能运动手环") && !texts(a).contains("纯棉圆领短袖T恤"));
        assertFalse(texts(a).contains("丝绒哑光口红"));

        pause();
        row(a, "智能运动手环").performClick();
        Intent goods = started(a, GoodsInfoActivity.class);
        assertEquals("4", goods.getStringExtra("productId"));
        // A row tap passes the goods id and the shop's room id; further down, the buy button on
        // another row opens its goods too.
        assertEquals("1", goods.getStringExtra("RoomId"));
        tap(row(a, "无线蓝牙耳机"), "去购买");
        assertEquals("5", started(a, GoodsInfoActivity.class).getStringExtra("productId"));
        pause();
        a.findViewById(R.id.tv_myShop).performClick();
        started(a, MyShopActivity.class);

        // newIntent reuses the activity, which must reload for room 2; that shop gives user 1 no
        // my-shop entry.
        c.newIntent(intent(ShopInfoActivity.class).putExtra("roomId", "2"));
        waitForText(a, "小王优品生活馆");
        waitForText(a, "店铺在售10件商品");
        assertFalse(texts(a).contains("我的店铺"));
    }

    @Test
    public void shopDetailOfAnOwnerShowsHeaderAndGoods() {
        ShopDetailActivity a = start(ShopDetailActivity.class, intent(ShopDetailActivity.class).putExtra("toUid", "2"));
        waitForText(a, "丝绒哑光口红");
        String t = texts(a);
        assertTrue(t, t.contains("小王优品生活馆") && t.contains("美妆个护与家居好物") && t.contains("13800000002"));
        assertTrue(t, t.contains("丝绒哑光口红 | ¥129.00 | ¥189.00"));
        assertFalse(t, t.contains("纯棉圆领短袖T恤"));
    }

    @Test
    public void myShopTabsAndButtonsMoveGoodsOnTheServer() {
        login("1");
        // Goods 2 is unpublished before the screen opens, so its row is off sale yet still in the
        // shop.
        server.db.find("goods", "2").put("publish_status", 0);
        MyShopActivity a = start(MyShopActivity.class, intent(MyShopActivity.class));
        waitForText(a, "纯棉圆领短袖T恤");
        // off sale but still in the shop: it can only be removed
        tap(row(a, "男士休闲直筒牛仔裤"), "移除商品");
        waitForToast("移除成功");
        waitFor(() -> !texts(a).contains("男士休闲直筒牛仔裤"));
        assertEquals("0", status("goods", "2", "in_shop"));

        tap(row(a, "纯棉圆领短袖T恤"), "下架商品");
        waitForToast("下架成功");
        waitFor(() -> !texts(a).contains("纯棉圆领短袖T恤"));
        assertEquals("0", status("goods", "1", "in_shop"));
        // Taking goods off sale clears both in_shop and publish_status on the record.
        assertEquals("0", status("goods", "1", "publish_status"));

        pause();
        // Tab 0 lists the goods again, and putting it on sale there sets both flags back to 1.
        a.findViewById(R.id.tv_tab0).performClick();
        waitForText(a, "纯棉圆领短袖T恤");
        tap(row(a, "纯棉圆领短袖T恤"), "上架商品");
        waitForToast("上架成功");
        assertEquals("1", status("goods", "1", "in_shop"));
        assertEquals("1", status("goods", "1", "publish_status"));

        pause();
        a.findViewById(R.id.tv_tab2).performClick();
        waitForText(a, "护眼台灯");
        // Tab 2 lists goods under review and leaves out the goods just put on sale.
        assertTrue(texts(a).contains("审核中") && !texts(a).contains("纯棉圆领短袖T恤"));
    }
}
