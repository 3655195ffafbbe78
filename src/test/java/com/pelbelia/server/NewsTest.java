/*
 * Tests the news tab of the main screen and the news article screen against the server's news
 * seed. openNews stores the main activity, the tab and its list in fields that later steps use, so
 * it must run first in any test that reads them. layout() runs a measure and layout pass before
 * children of the list or the banner are read. Expected titles and counts come from the server's
 * database rather than fixed strings.
 */
package com.pelbelia.server;

import android.content.Intent;
import android.graphics.drawable.LevelListDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppTestCase;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.NewsInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The news tab and the news article, against the stand-in server's news seed. */
public class NewsTest extends AppTestCase {

    /**
     * Set by openNews and shared by the helpers and checks below.
     */
    private MainActivity main;
    private View tab;
    private RecyclerView list;

    private void openNews() {
        main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.btn_news).performClick();
        tab = main.findViewById(R.id.fl_news);
        CommonRefreshView refresh = tab.findViewById(R.id.refreshView);
        list = refresh.getRecyclerView();
        // Ten rows is the first page of the default type, so the wait ends once page 1 is bound.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
    }

    /** Lays the screen out, as a frame would. */
    private void layout() {
        View root = main.getWindow().getDecorView();
        // EXACTLY with the decor view's current size re-lays the tree at that size, so the
        // RecyclerView and the ViewPager create their child views.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    private String title(String id) {
        return server.db.find("news", id).getString("post_title");
    }

    private String openedNewsId() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start
        // and the next tap is read by the next call.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("ID");
    }

    @Test
    public void newsTabListsEachTypeAndOpensArticles() {
        openNews();
        // newest first: 13 holds ids 1..12 (1 newest), the notices are type 15 (17 newest)
        waitForText(main, title("17"));
        assertTrue(texts(main).contains(title("1")));

        tab.findViewById(R.id.ll_2).performClick();
        // Tab 2 switches the list to type 14, and the expected count is taken from the server so
        // the wait follows the seed.
        waitFor(() -> list.getAdapter().getItemCount() == server.db.where("news", "type", 14).size());
        layout();
        // getChildAt(0) only exists after the layout pass; the newest type 14 news, id 13, must be
        // on top.
        TextView first = list.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals(title("13"), first.getText().toString());
        // The selected tab takes color_d1 and an unselected one color_99.
        assertEquals(main.getResources().getColor(R.color.color_d1), ((TextView) tab.findViewById(R.id.tv_2)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.color_99), ((TextView) tab.findViewById(R.id.tv_1)).getCurrentTextColor());

        list.getChildAt(1).performClick();
        assertEquals("14", openedNewsId());
        ((ViewGroup) tab.findViewById(R.id.up_view)).getChildAt(0).performClick();
        // The first child of the notice view opens the newest notice, 17.
        assertEquals("17", openedNewsId());
    }

    @Test
    public void bannerTapOpensGoodsOrWebPage() {
        openNews();
        layout();
        ViewPager pager = (ViewPager) ((ViewGroup) tab.findViewById(R.id.banner)).getChildAt(0);
        // The page count must match the banners placed at 13; layout runs again after the wait so
        // the pages are created.
        waitFor(() -> pager.getAdapter().getCount() == server.db.where("news_banners", "place", 13).size());
        layout();
        // pages 0 (goods 1) and 1 (web page) are made; a tap on each
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            opened.add(shadowOf(main).getNextStartedActivity());
        }
        boolean goods = false;
        boolean web = false;
        // The goods banner is an implicit intent found by its action, and the other goes
        // explicitly to WebViewActivity; matching each by kind keeps the check free of page order.
        for (Intent it : opened) {
            if ("com.nameniu.sogreat.live.goods.details".equals(it.getAction())) {
                goods = "1".equals(it.getStringExtra("productId"));
            } else {
                assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
                // The web banner's url is built on the server's base url.
                web = it.getStringExtra("url").equals(server.url() + "/index.php?g=portal&m=page&a=news&id=1");
            }
        }
        assertTrue(goods && web);
    }

    @Test
    public void articleShowsTitleAndHtmlWithItsImages() {
        JSONObject row = server.db.find("news", "5");
        NewsInfoActivity a = start(NewsInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class).putExtra("ID", "5"));
        waitForText(a, row.getString("post_title"));
        TextView content = a.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains(row.getString("post_excerpt")));
        // The HTML must be parsed, so no raw paragraph tag is left in the text.
        assertTrue(!content.getText().toString().contains("<p>"));
        ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
        assertEquals(1, images.length);
        assertEquals(server.url() + "/upload/news/5_1.jpg", images[0].getSource());
        // The single image span keeps the image's url on the server as its source and shows a
        // LevelListDrawable.
        assertTrue(images[0].getDrawable() instanceof LevelListDrawable);
    }

    @Test
    public void unknownArticleShowsServerMessageAndCloses() {
        NewsInfoActivity a = start(NewsInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class).putExtra("ID", "999"));
        // An unknown id shows the server's message as a toast and finishes the screen.
        waitFor(a::isFinishing);
        assertEquals("资讯不存在或已删除", ShadowToast.getTextOfLatestToast());
    }
}
