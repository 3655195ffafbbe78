/*
 * Checks the goods detail screen against seeded goods. It covers prices, sales and reviews, and
 * adding a chosen spec and quantity to the cart through ProductSkuDialog. It then covers the
 * labels of off-shelf and running-activity goods, which open no spec picker. The last two tests
 * cover the group-goods recommendations, either after reloading the same activity through
 * onNewIntent or when the server reply has no group list.
 */
package com.pelbelia.goods;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.sku.ProductSkuDialog;
import com.pelbelia.main.goods.GoodsInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Reply;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GoodsInfoTest extends GoodsTestCase {

    @Test
    public void detailShowsTheGoodsAndAddsTheChosenSpecToTheCart() {
        login("1");
        GoodsInfoActivity a = start(GoodsInfoActivity.class, intent(GoodsInfoActivity.class, "productId", "11"));
        // The goods name is the sign that the detail has loaded.
        waitForText(a, "不锈钢保温杯");
        String t = texts(a);
        assertTrue(t, t.contains("¥79.00") && t.contains("市场价 ¥129.0") && t.contains("销量 190")
                && t.contains("那么牛旗舰店") && t.contains("颜色") && t.contains("快递包邮，48小时内发货"));
        // the seeded reviews of goods 11: the newest one shows, the chips count them
        assertTrue(t, t.contains("评价(3)") && t.contains("好评(2)") && t.contains("差评(1)") && t.contains("保温效果很好，颜色也好看"));

        // On normal goods, the add-to-cart button opens the spec picker instead of adding
        // anything.
        tap(root(a), "加入购物车");
        ProductSkuDialog dialog = skuDialog();
        tap(root(dialog), "粉色");
        // Picking a spec in the dialog also updates the spec line on the screen behind it.
        assertEquals("粉色", ((android.widget.TextView) a.findViewById(com.pelbelia.main.R.id.tv_spec)).getText().toString());
        // One tap of plus raises the quantity from 1 to 2.
        tap(root(dialog), "＋");
        tap(root(dialog), "加入购物车");
        waitForToast("加入购物车成功");
        assertFalse(dialog.isShowing());
        List<JSONObject> cart = server.db.where("cart", "sku_id", "11_2");
        // The quantity of 3 checked next comes from the seeded 1 plus the 2 just added, on the
        // same row.
        assertEquals(1, cart.size());
        // the seed already held one of this spec
        assertEquals(3, cart.get(0).getIntValue("num"));
    }

    @Test
    public void offShelfGoodsKeepsItsLabelAndRunningActivityGoodsStayOutOfTheCart() {
        login("1");
        // Goods 27 is seeded as off-shelf.
        GoodsInfoActivity off = start(GoodsInfoActivity.class, intent(GoodsInfoActivity.class, "productId", "27"));
        waitForText(off, "棉麻拖鞋 旧款");
        assertTrue(texts(off), texts(off).contains("已下架") && !texts(off).contains("立即购买"));
        tap(root(off), "已下架");
        // The off-shelf label opens no picker.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProductSkuDialog);

        // The cart size is taken before the tap, to prove that the activity goods add no row.
        int cart = server.db.all("cart").size();
        GoodsInfoActivity act = start(GoodsInfoActivity.class, intent(GoodsInfoActivity.class, "productId", "21"));
        waitForText(act, "智能电饭煲 限时购");
        // The countdown text marks a running time-limited activity.
        assertTrue(texts(act), texts(act).contains("距结束还剩"));
        tap(root(act), "加入购物车");
        waitForToast("活动商品，不能加入购物车");
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProductSkuDialog);
        assertEquals(cart, server.db.all("cart").size());
    }

    @Test
    public void offShelfGroupGoodsShowsItsLabel() {
        // Goods 23 is taken off-shelf in the database before the screen loads it.
        server.db.find("goods", "23").put("publish_status", 0);
        GoodsInfoActivity a = start(GoodsInfoActivity.class, intent(GoodsInfoActivity.class, "productId", "23"));
        waitForText(a, "零食大礼包 3人团");
        assertTrue(texts(a), texts(a).contains("已下架") && !texts(a).contains("发起抢单"));
    }

    @Test
    public void aRecommendedGroupGoodsReloadsTheScreenThroughOnNewIntent() {
        // goods 24 has no open group, so other group goods are recommended
        ActivityController<GoodsInfoActivity> c = Robolectric.buildActivity(GoodsInfoActivity.class,
                intent(GoodsInfoActivity.class, "productId", "24")).setup();
        // The controller keeps this activity instance, so the next intent can go to it instead of
        // to a new one.
        GoodsInfoActivity a = c.get();
        waitForText(a, "为您推荐更多的抢单活动");
        tapRow(root(a), "零食大礼包 3人团");
        // The intent the tap started is delivered to the same activity, which must reload for
        // goods 23.
        c.newIntent(started(a, GoodsInfoActivity.class));
        waitForText(a, "以下用户正在抢单");
        // Goods 24's name must be gone after the reload.
        assertTrue(texts(a), texts(a).contains("零食大礼包 3人团") && texts(a).contains("还差1人成团")
                && !texts(a).contains("薰衣草洗衣液"));
    }

    @Test
    public void groupGoodsWithoutAGroupListRecommendsOthers() {
        // A separate StubServer builds the normal reply, and new_group_list is stripped from it,
        // so the screen sees group goods with no group list.
        StubServer plain = new StubServer();
        server.on("Main.goodsInfo", r -> {
            Reply reply = plain.call("Main.goodsInfo", r.params());
            ((JSONObject) reply.info).remove("new_group_list");
            return reply;
        });
        GoodsInfoActivity a = start(GoodsInfoActivity.class, intent(GoodsInfoActivity.class, "productId", "24"));
        waitForText(a, "为您推荐更多的抢单活动");
        // The recommendations still appear without that list.
        assertTrue(texts(a), texts(a).contains("零食大礼包 3人团"));
    }
}
