/*
 * Exercises the referral list screen for a logged-in user. The first level lists the user's
 * invitees, and tapping one starts the same activity again at level 2 for that invitee's invitees.
 * A row with nobody below it only raises a toast. The second test passes another user's id through
 * the intent extras and expects the screen to refuse.
 */
package com.pelbelia.account;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyRecommendActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MyRecommendTest extends AccountTestCase {

    /** Taps the row that shows the name. */
    private static void tapRow(MyRecommendActivity a, String name) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // Only the rows the RecyclerView has laid out are its children, so a name further down the
        // list is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (tv != null && name.equals(tv.getText().toString())) {
                // The click goes to the row's rl_item container, not to the name text.
                rv.getChildAt(i).findViewById(R.id.rl_item).performClick();
                return;
            }
        }
        // Failing here names the missing row, instead of the test timing out later.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void myInviteesThenTheirs() {
        login("1");
        MyRecommendActivity a = start(MyRecommendActivity.class, null);
        waitForText(a, "小王");
        String t = texts(a);
        // One pass over the joined screen text covers the second invitee, the share count, the
        // masked phone and the end-of-list footer.
        assertTrue(t, t.contains("小张") && t.contains("分享人数：1") && t.contains("138****0002") && t.contains("没有更多数据了"));

        tapRow(a, "小王");
        // The tap opens the same screen class again, and the test reads the level it was given.
        Intent level2 = started(a, MyRecommendActivity.class);
        assertEquals(2, level2.getIntExtra("level", 0));
        // User 3's phone is emptied before level 2 loads, so that row shows the no-contact label
        // checked below.
        server.db.find("users", "3").put("phone", "");
        MyRecommendActivity b = start(MyRecommendActivity.class, level2);
        waitForText(b, "小李");
        assertTrue(texts(b).contains("暂无联系方式"));
        assertTrue(texts(b).contains("小王的推荐"));
        tapRow(b, "小李");
        waitForToast("该用户暂无推荐");
    }

    @Test
    public void nobodySeesBeyondTheirDownline() {
        login("2");
        // User 2 asks for user 4's level-2 list, which is not in user 2's downline.
        Intent other = new Intent().putExtra("toUid", "4").putExtra("name", "小张").putExtra("level", 2);
        MyRecommendActivity a = start(MyRecommendActivity.class, other);
        waitForToast("无权查看该用户的推荐");
    }
}
