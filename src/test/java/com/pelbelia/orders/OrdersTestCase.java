package com.pelbelia.orders;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelbelia.AppTestCase;
import com.pelbelia.main.R;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;

/** Helpers of the orders tests; a tall screen, so that every row of a list is laid out. */
@Config(qualifiers = "w400dp-h4000dp")
abstract class OrdersTestCase extends AppTestCase {

    /** The list row (a RecyclerView's child) that shows text. */
    static View row(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no row shows " + text, v);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the visible text (a button) inside root. */
    static void tap(View root, String text) {
        TextView t = find(root, text);
        assertNotNull("nothing shows " + text, t);
        t.performClick();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    /** Confirms the latest DialogUitl dialog. */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
    }

    /** canClick() drops a second click within 500 ms. */
    static void pause() {
        sleep(550);
    }

    String status(String coll, String id, String key) {
        return server.db.find(coll, id).getString(key);
    }
}
