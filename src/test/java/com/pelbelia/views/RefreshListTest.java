package com.pelbelia.views;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.AppTestCase;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.Reply;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** CommonRefreshView's paging, through the news tab (its list pages 10 news a page; type 13 holds 12). */
public class RefreshListTest extends AppTestCase {

    private MainActivity activity;
    private RecyclerView list;

    private void openNews() {
        activity = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        activity.findViewById(R.id.btn_news).performClick();
        CommonRefreshView refresh = activity.findViewById(R.id.fl_news).findViewById(R.id.refreshView);
        list = refresh.getRecyclerView();
        waitFor(() -> count() == 10);
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    /** Lays the screen out (as a frame would), then scrolls the list up a little and down to its end. */
    private void scrollToEnd() {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        list.scrollBy(0, -50);
        list.scrollBy(0, 100000);
        idle();
    }

    @Test
    public void endOfListLoadsNextPageAFailedPageIsAskedAgainAndAShortPageEndsTheList() {
        // the list's requests (type 13) are logged by page; the first ask for page 2 fails
        List<String> requests = new ArrayList<>();
        StubServer plain = new StubServer();
        server.on("Main.getNewsList", r -> {
            if ("13".equals(r.get("type"))) {
                synchronized (requests) {
                    requests.add(r.get("p"));
                    if (r.get("p").equals("2") && Collections.frequency(requests, "2") == 1) {
                        return Reply.fail(1, "服务器繁忙");
                    }
                }
            }
            return plain.call("Main.getNewsList", r.params());
        });
        openNews();
        synchronized (requests) {
            assertEquals(Arrays.asList("1"), requests);
        }

        scrollToEnd();
        waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(10, count());

        scrollToEnd();
        waitFor(() -> count() == 12);

        // page 2 held 2 where page 1 held 10: the list has ended, its end asks for nothing more
        scrollToEnd();
        assertEquals(12, count());
        synchronized (requests) {
            assertEquals(Arrays.asList("1", "2", "2"), requests);
        }
    }

    @Test
    public void refreshReplacesTheListAndAnEmptyAnswerShowsTheEmptyLayout() {
        openNews();
        // page 1 of type 14 (4 news) replaces the 10 rows instead of adding to them
        activity.findViewById(R.id.ll_2).performClick();
        waitFor(() -> count() == 4);
        assertFalse(texts(activity).contains("暂无数据"));

        // type 16 emptied on the server: the list empties and the empty layout shows
        for (JSONObject n : server.db.where("news", "type", 16)) {
            server.db.remove("news", n.getString("id"));
        }
        activity.findViewById(R.id.ll_4).performClick();
        waitFor(() -> count() == 0);
        waitForText(activity, "暂无数据");
    }
}
