/*
 * Exercises the mall home screen against the test server: what the top block and the goods grid
 * show, and where each tap leads before and after login. It also covers paging and pull-to-refresh
 * of the goods list, and drag versus tap on an activity strip. Private helpers find the home list,
 * pick a goods card below the two header rows, build single-pointer touch events, and compute the
 * lowercase hex MD5 that web links carry as their sign. WebTabTest reuses that MD5 helper.
 */
package com.pelbelia.mall;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.discount.OrderGrabbingActivity;
import com.pelbelia.main.goods.AddressListActivity;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.goods.SearchInfoActivity;
import com.pelbelia.main.shop.PointsMallActivity;
import com.pelbelia.main.shop.ShopActActivity;
import com.to.aboomy.banner.Banner;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends MallTestCase {

    /**
     * The home screen's refreshable list, whose adapter puts two header rows before the goods.
     */
    private RecyclerView list(MainActivity a) {
        return a.findViewById(R.id.refresh_recycler);
    }

    @Test
    public void homeShowsTheServersTopBlockAndGoodsGrid() {
        MainActivity a = start(MainActivity.class, intent(MainActivity.class));
        waitForText(a, "补水保湿面膜");
        String t = texts(a);
        // the category grid, then the three activity sections in their order, with their goods
        assertTrue(t, t.contains("抢单 | 数码 | 食品 | 家居 | 美妆 | 服饰 | 红包专区 | 母婴 | 运动 | 百货"));
        assertTrue(t, t.indexOf("限时购 | 正在抢购中") < t.indexOf("现金购 | 查看更多")
                && t.indexOf("现金购 | 查看更多") < t.indexOf("拼团购 | 火速开团"));
        assertTrue(t, t.contains("零食大礼包 3人团") && t.contains("¥49.90"));
        // the carousel pages the server's three home banners
        Banner banner = a.findViewById(R.id.mall_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Pages are counted against the server's own mall banners, so the check follows whatever
        // the seed data holds.
        assertEquals(server.db.where("banners", "place", "mall").size(),
                first(banner, ViewPager.class).getAdapter().getCount());
        // first page: the ten best sellers on sale, after the two header rows
        assertEquals(12, list(a).getAdapter().getItemCount());
        assertFalse(t, t.contains("棉麻拖鞋 旧款"));
    }

    @Test
    public void tapsAskForLoginThenOpenTheirScreens() {
        MainActivity a = start(MainActivity.class, intent(MainActivity.class));
        waitForText(a, "补水保湿面膜");
        View root = root(a);
        // Before login, each of these three taps leads to the login screen instead of its target.
        tap(root, "补水保湿面膜");
        started(a, LoginActivity.class);
        tap(root, "购物车");
        started(a, LoginActivity.class);
        tap(root, "地址");
        started(a, LoginActivity.class);

        login("1");
        tap(root, "补水保湿面膜");
        Intent goods = started(a, GoodsInfoActivity.class);
        assertEquals("15", goods.getStringExtra("productId"));
        // A plain goods card carries no activity extras, unlike the activity card below.
        assertFalse(goods.hasExtra("ActId"));
        // card() only matches rows from adapter position 2 on, so the same title shown in the top
        // block's sections is not picked.
        click(card(list(a), "智能电饭煲 限时购"));
        goods = started(a, GoodsInfoActivity.class);
        assertEquals("21", goods.getStringExtra("productId"));
        assertEquals("1", goods.getStringExtra("ActId"));
        assertEquals("限时购", goods.getStringExtra("ActName"));

        tap(root, "购物车");
        String url = started(a, WebViewActivity.class).getStringExtra("url");
        // The cart link is signed with the MD5 of the user id followed by the salt text.
        assertTrue(url, url.contains("a=shoppingCar&uid=1&sign=" + md5("1YOUR_SIGN_SALT")));
        tap(root, "地址");
        started(a, AddressListActivity.class);
        tap(root, "搜索您喜欢的商品");
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(0, started(a, SearchInfoActivity.class).getIntExtra("SearchType", -1));

        // Grid cells go through tapCell, which fires the GridView's item click rather than a view
        // click.
        tapCell(root, "抢单");
        started(a, OrderGrabbingActivity.class);
        tapCell(root, "红包专区");
        started(a, PointsMallActivity.class);
        tapCell(root, "数码");
        url = started(a, WebViewActivity.class).getStringExtra("url");
        // The category with id 2 opens the web search by category id.
        assertTrue(url, url.endsWith("a=search&id=2"));

        tap(root, "现金购");
        // The cash-purchase section opens the activity list with type 1, while the group section
        // goes to the grab list.
        assertEquals(1, started(a, ShopActActivity.class).getIntExtra("ActType", -1));
        tap(root, "拼团购");
        started(a, OrderGrabbingActivity.class);

        // carousel pages: a goods banner opens the goods screen, a page banner the web page
        Banner banner = a.findViewById(R.id.mall_banner);
        ViewPager pager = first(banner, ViewPager.class);
        click(pager.getChildAt(0));
        // The banner's start is read straight from the shadow, because it is checked by its action
        // rather than by a target class.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals("com.nameniu.sogreat.live.goods.details", page.getAction());
        assertEquals("21", page.getStringExtra("productId"));
    }

    @Config(qualifiers = "w400dp-h700dp")
    @Test
    public void scrollingLoadsTheNextPageAndAPullReloadsBothParts() throws Exception {
        MainActivity a = start(MainActivity.class, intent(MainActivity.class));
        // Each scroll to the bottom asks for the next page: 12 rows is the first page, 22 adds ten
        // goods and 29 adds the last seven.
        waitFor(() -> list(a).getAdapter().getItemCount() == 12);
        RecyclerView rv = list(a);
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 22);
        rv.scrollBy(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 29);

        // the server changes: a goods goes off the shelf, a category is renamed
        server.db.find("goods", "15").put("publish_status", 0);
        server.db.find("categories", "2").put("name", "数码电器");
        SwipeRefreshLayout swipe = first(root(a), SwipeRefreshLayout.class);
        // The refresh listener is taken by reflection from SwipeRefreshLayout's private mListener
        // field, so the reload runs without simulating a pull gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        // The reload starts over at a single page of 2 headers and 10 goods.
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        idle();
        // the top block is bound anew when it comes back into view
        rv.scrollBy(0, 100000);
        idle();
        rv.scrollToPosition(0);
        waitForText(a, "数码电器");
        // The goods taken off the shelf no longer shows after the reload.
        assertFalse(texts(a).contains("补水保湿面膜"));
    }

    @Test
    public void anActivityStripScrollsByDragAndOpensItsActivityByTap() {
        for (int i = 0; i < 6; i++) {// enough 现金购 goods to overflow the strip
            // Six copies of goods 8, each stripped of its id, are inserted as extra goods.
            JSONObject g = (JSONObject) server.db.find("goods", "8").clone();
            g.remove("id");
            server.db.insert("goods", g);
        }
        MainActivity a = start(MainActivity.class, intent(MainActivity.class));
        waitForText(a, "现金购");
        View section = find(root(a), "现金购");
        // Walks up from the section title to its first clickable ancestor, the section itself, and
        // then takes the strip inside it.
        while (!section.hasOnClickListeners()) {
            section = (View) section.getParent();
        }
        RecyclerView strip = first(section, RecyclerView.class);
        // The finger goes down at x 300, moves left to x 40 in steps of 20 and lifts, which
        // scrolls the strip forward.
        touch(strip, MotionEvent.ACTION_DOWN, 300);
        for (int x = 280; x >= 40; x -= 20) {
            touch(strip, MotionEvent.ACTION_MOVE, x);
        }
        touch(strip, MotionEvent.ACTION_UP, 40);
        idle();
        assertTrue(strip.computeHorizontalScrollOffset() > 0);
        // A drag must not count as a tap, so no screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());

        // The wait clears the click guard's interval; then a still down and up at x 100 counts as
        // a tap and opens the activity list with type 1.
        sleep(550);
        touch(strip, MotionEvent.ACTION_DOWN, 100);
        touch(strip, MotionEvent.ACTION_UP, 100);
        idle();
        assertEquals(1, started(a, ShopActActivity.class).getIntExtra("ActType", -1));
    }

    /**
     * Builds a single-pointer event at (x, 10) with the current uptime and recycles it after
     * dispatch; every event shares a down time of 0.
     */
    private static void touch(View v, int action, float x) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** The goods card (below the two header rows) that shows the text. */
    private static View card(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            // Positions 0 and 1 are the header rows, so a title also shown there is skipped; only
            // laid-out children are searched.
            if (rv.getChildAdapterPosition(child) >= 2 && find(child, text) != null) {
                return child;
            }
        }
        throw new AssertionError("no goods card shows " + text);
    }

    static String md5(String s) throws RuntimeException {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            // Signum 1 keeps the digest non-negative, and %032x pads leading zeros, giving a
            // 32-character lowercase hex string.
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            // Checked algorithm and encoding exceptions are rethrown unchecked, so callers need no
            // throws clause.
            throw new RuntimeException(e);
        }
    }
}
