/*
 * Builds a category page inside the plain test screen and checks its sub-category grid and goods
 * list. It also checks where taps on a sub-category and on a goods lead, and the toast for an
 * unknown category id. page() follows a fixed order: set the type id, attach to the container,
 * follow the host's lifecycle, then load.
 */
package com.pelbelia.mall;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.TestActivity;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.views.ShopTypeViewHolder;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShopTypeTest extends MallTestCase {

    /** The category page, created the way MainIndexViewHolder creates it for a category tab. */
    private ShopTypeViewHolder page(TestActivity host, int typeId) {
        // A fresh container is added to the activity's content view, so the page has a parent to
        // attach to.
        FrameLayout container = new FrameLayout(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(container);
        ShopTypeViewHolder vh = new ShopTypeViewHolder(host, container);
        // The type id is set before loadData, so the load is for this category.
        vh.setTypeId(typeId);
        vh.addToParent();
        vh.subscribeActivityLifeCycle();
        vh.loadData();
        return vh;
    }

    @Test
    public void categoryPageShowsItsSubCategoriesAndGoods() {
        TestActivity a = start(TestActivity.class, intent(TestActivity.class));
        page(a, 2);
        waitForText(a, "智能运动手环");
        String t = texts(a);
        assertTrue(t, t.contains("手机配件 | 智能穿戴 | 影音娱乐"));
        // the goods of 数码 and of its sub-categories, and no other
        RecyclerView rv = a.findViewById(R.id.refresh_recycler);
        // One header row plus five goods from category 2 and its sub-categories.
        assertEquals(1 + 5, rv.getAdapter().getItemCount());
        assertTrue(t, t.contains("无线蓝牙耳机") && t.contains("¥259"));
        assertFalse(t, t.contains("补水保湿面膜"));

        tapCell(root(a), "智能穿戴");
        String url = started(a, WebViewActivity.class).getStringExtra("url");
        // A sub-category cell opens the web search with its own id and grade 2.
        assertTrue(url, url.endsWith("a=search&id=202&grade=2"));
        tap(root(a), "无线蓝牙耳机");
        // A goods tap needs login first; after login the same tap opens product 5.
        started(a, LoginActivity.class);
        login("1");
        tap(root(a), "无线蓝牙耳机");
        assertEquals("5", started(a, GoodsInfoActivity.class).getStringExtra("productId"));
    }

    @Test
    public void anUnknownCategoryIsToldAndLoadsNoGoods() {
        TestActivity a = start(TestActivity.class, intent(TestActivity.class));
        page(a, 99);
        waitForToast("分类不存在");
        // Idling lets any pending work finish, so a late goods list would show up before the price
        // check.
        idle();
        // No price sign on screen means no goods were shown.
        assertFalse(texts(a), texts(a).contains("¥"));
    }
}
