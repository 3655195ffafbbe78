package com.pelbelia.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppTestCase;
import com.pelbelia.common.sku.ProductSkuDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the goods tests; a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "w400dp-h4000dp")
abstract class GoodsTestCase extends AppTestCase {

    /** An intent with String extras given as key, value pairs (a null value is put too). */
    static Intent intent(Class<?> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The visible TextView showing exactly text, or null. */
    static TextView find(View v, String text) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static String texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return String.join(" | ", out);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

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

    static Intent started(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen was opened", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The spec picker on screen. */
    static ProductSkuDialog skuDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("the spec picker is not open", d instanceof ProductSkuDialog && d.isShowing());
        return (ProductSkuDialog) d;
    }

    void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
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
