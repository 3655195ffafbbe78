/*
 * Lets user 1 pick a new delivery address for pending order 1. The list shows user 1's addresses,
 * with the default marked. Tapping a row makes the server update the order, after which the screen
 * shows a toast and closes.
 */
package com.pelbelia.goods;

import com.pelbelia.main.goods.AddressListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressListTest extends GoodsTestCase {

    @Test
    public void aTapSetsTheOrdersAddressAndCloses() {
        login("1");
        // user 1's pending order "1", sent to address 1
        AddressListActivity a = start(AddressListActivity.class, intent(AddressListActivity.class, "updateAddressId", "1"));
        // The Beijing address is the seeded address 2.
        waitForText(a, "北京市北京市朝阳区建国路88号SOHO现代城2号楼");
        String t = texts(a);
        // No Shanghai address appears in user 1's list.
        assertTrue(t, t.contains("选择收货地址") && t.contains("广东省深圳市南山区科技园南区8栋1201") && t.contains("默认")
                && !t.contains("上海市"));

        tapRow(root(a), "北京市北京市朝阳区建国路88号SOHO现代城2号楼");
        waitFor(a::isFinishing);
        waitForToast("修改成功");
        // Address 2 replaced address 1 on the order.
        assertEquals("2", server.db.find("orders", "1").getString("address_id"));
    }
}
