package com.pelbelia.goods;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.main.goods.AddressListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AddressListTest extends GoodsTestCase {

    @Test
    public void aTapSetsTheOrdersAddressAndCloses() {
        login("1");
        JSONObject o = (JSONObject) call("1", "Main.addGoodsOrder", "productId", "1_1", "productNum", "1");
        AddressListActivity a = start(AddressListActivity.class,
                intent(AddressListActivity.class, "updateAddressId", o.getString("order_id")));
        waitForText(a, "北京市北京市朝阳区建国路88号SOHO现代城2号楼");
        String t = texts(a);
        assertTrue(t, t.contains("选择收货地址") && t.contains("广东省深圳市南山区科技园南区8栋1201") && t.contains("默认")
                && !t.contains("上海市"));

        tapRow(root(a), "北京市北京市朝阳区建国路88号SOHO现代城2号楼");
        waitFor(a::isFinishing);
        waitForToast("修改成功");
        assertEquals("2", server.db.find("orders", o.getString("order_id")).getString("address_id"));
    }
}
