/*
 * Drives the spec picker on the goods screen of product 21 with user 1 logged in. A sold-out
 * option is disabled, and confirming with nothing picked is refused by a toast. Picking 3L updates
 * the price, the stock and the goods screen's spec line. The count stops at the purchase limit of
 * 2, and confirming passes the chosen SKU, the count and the user on to the payment screen.
 */
package com.pelbelia.goods;

import android.content.Intent;
import android.widget.TextView;

import com.pelbelia.common.sku.ProductSkuDialog;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.goods.GoodsPayInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SpecDialogTest extends GoodsTestCase {

    @Test
    public void pickerMatchesTheSkuKeepsTheCountWithinLimitAndBuys() {
        login("1");
        GoodsInfoActivity a = start(GoodsInfoActivity.class, intent(GoodsInfoActivity.class, "productId", "21"));
        waitForText(a, "智能电饭煲 限时购");
        tap(root(a), "立即购买");
        ProductSkuDialog dialog = skuDialog();
        // 4L is sold out: it can't be chosen
        assertFalse(find(root(dialog), "4L").isEnabled());
        // Confirming before any spec is chosen is refused with a toast that names the missing
        // attribute, and the dialog stays open.
        tap(root(dialog), "确定");
        assertEquals("请选择 容量", ShadowToast.getTextOfLatestToast());

        tap(root(dialog), "3L");
        String t = texts(root(dialog));
        assertTrue(t, t.contains("¥199.00") && t.contains("库存20件") && t.contains("已选：3L"));
        // The choice is written back to the goods screen's spec line as well as the dialog's own
        // summary.
        assertEquals("3L", ((TextView) a.findViewById(R.id.tv_spec)).getText().toString());
        tap(root(dialog), "＋");
        tap(root(dialog), "＋");
        assertEquals("该商品限购2件", ShadowToast.getTextOfLatestToast());
        // From the starting count of 1, the first plus reaches the limit of 2 and the second is
        // refused with the limit toast, so the count stays at 2.
        assertEquals("2", find(root(dialog), "2").getText().toString());

        tap(root(dialog), "确定");
        Intent pay = started(a, GoodsPayInfoActivity.class);
        // The pay screen gets the SKU id 21_1, built on product 21, while ID carries the bare
        // product id.
        assertEquals("21_1", pay.getStringExtra("productId"));
        assertEquals("21", pay.getStringExtra("ID"));
        assertEquals("2", pay.getStringExtra("productNum"));
        // RoomId equals the id passed to login in this run.
        assertEquals("1", pay.getStringExtra("RoomId"));
    }
}
