/*
 * Shows the live room's goods sheet on a bare activity host and checks one row's price, stock and
 * tag, and which goods are listed. Tapping a row closes the sheet and opens ProductSkuDialog.
 * Choosing a spec and confirming broadcasts a buy action that carries the product, quantity and
 * live id.
 */
package com.pelbelia.goods;

import android.app.Activity;
import android.content.Intent;

import com.pelbelia.common.dialog.LiveGoodsDialog;
import com.pelbelia.common.sku.ProductSkuDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveGoodsDialogTest extends GoodsTestCase {

    @Test
    public void aRowOpensTheSpecPickerAndAChoiceSendsTheBuyAction() {
        login("1");
        // A plain Activity is enough to host the sheet and to record the intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LiveGoodsDialog sheet = new LiveGoodsDialog.Builder(host, "9", "2").create();
        sheet.show();
        waitFor(() -> texts(root(sheet)).contains("丝绒哑光口红"));
        String t = texts(root(sheet));
        // The T-shirt is not among the goods listed for this sheet.
        assertTrue(t, t.contains("¥ 129.00") && t.contains("有货") && t.contains("推荐") && !t.contains("纯棉圆领短袖T恤"));

        tapRow(root(sheet), "丝绒哑光口红");
        assertFalse(sheet.isShowing());
        // the sheet's dismissal must not cancel the spec request that the tap has sent
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProductSkuDialog);
        ProductSkuDialog dialog = skuDialog();
        // The "02" spec yields product id 14_2 below.
        tap(root(dialog), "02");
        tap(root(dialog), "确定");
        // The confirm sends an action intent, not an explicit screen.
        Intent buy = shadowOf(host).getNextStartedActivity();
        assertEquals("com.nameniu.sogreat.live.goods.info", buy.getAction());
        assertEquals("14_2", buy.getStringExtra("productId"));
        assertEquals("1", buy.getStringExtra("productNum"));
        // The "9" passed to the builder comes back as the liveId.
        assertEquals("9", buy.getStringExtra("liveId"));
    }
}
