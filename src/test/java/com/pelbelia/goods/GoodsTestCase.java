package com.pelbelia.goods;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppTestCase;
import com.pelbelia.common.sku.ProductSkuDialog;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Helpers of the goods tests; a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "w400dp-h4000dp")
abstract class GoodsTestCase extends AppTestCase {

    static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** Clicks the view showing text, after the double-tap guard's interval. */
    static void tap(View root, String text) {
        TextView t = find(root, text);
        assertNotNull("\"" + text + "\" is not shown in: " + texts(root), t);
        sleep(550);
        t.performClick();
    }

    /** Clicks the list row that shows text. */
    static void tapRow(View root, String text) {
        View v = find(root, text);
        assertNotNull("no row shows " + text + " in: " + texts(root), v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        sleep(550);
        v.performClick();
    }

    /** The spec picker on screen. */
    static ProductSkuDialog skuDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("the spec picker is not open", d instanceof ProductSkuDialog && d.isShowing());
        return (ProductSkuDialog) d;
    }

    /** Calls a service of the stand-in server as user uid; returns its info. */
    Object call(String uid, String service, String... params) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("uid", uid);
        m.put("token", server.db.find("users", uid).getString("token"));
        for (int i = 0; i < params.length; i += 2) {
            m.put(params[i], params[i + 1]);
        }
        JSONObject reply = server.call(service, m).toJson();
        assertEquals(reply.toJSONString(), 0, reply.getIntValue("code"));
        return reply.get("info");
    }

    JSONObject order(String orderNo) {
        return server.db.where("orders", "order_no", orderNo).get(0);
    }
}
