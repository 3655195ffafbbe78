/*
 * Opens the main screen against the stub server and checks that home shows the published in-shop
 * item with the most sales. It then checks that the news, web and me tabs each fill their
 * containers and hide the page shown before.
 */
package com.pelbelia;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A tall screen, so that the home grid's rows are laid out. */
@Config(qualifiers = "w400dp-h4000dp")
public class MainActivityTest extends AppTestCase {

    @Test
    public void homeShowsTheServersGoodsThenEachTabShows() {
        MainActivity a = start(MainActivity.class, intent(MainActivity.class));
        // Picks the published in-shop item with the most sales from the server's seeded goods;
        // get() fails the test if no item qualifies.
        JSONObject best = server.db.all("goods").stream()
                .filter(g -> g.getIntValue("publish_status") == 1 && g.getIntValue("in_shop") == 1)
                .max(Comparator.comparingInt(g -> g.getIntValue("sales"))).get();
        waitForText(a, best.getString("name"));

        a.findViewById(R.id.btn_news).performClick();
        // Passes as soon as the title of any type-13 news row appears on screen.
        waitFor(() -> server.db.where("news", "type", 13).stream()
                .anyMatch(n -> texts(a).contains(n.getString("post_title"))));
        assertEquals(View.GONE, a.findViewById(R.id.fl_home).getVisibility());

        a.findViewById(R.id.btn_web).performClick();
        idle();
        assertTrue(((ViewGroup) a.findViewById(R.id.ll_web)).getChildCount() > 0);

        a.findViewById(R.id.btn_me).performClick();
        idle();
        // The me tab must both show its container and put a page into it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_me).getVisibility());
        assertTrue(((ViewGroup) a.findViewById(R.id.fl_me)).getChildCount() > 0);
        assertEquals(View.GONE, a.findViewById(R.id.fl_web).getVisibility());
    }
}
