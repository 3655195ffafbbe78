/*
 * Opens WalletDetailsActivity as different users and list kinds and checks paging, titles, the
 * withdrawal button and the empty state. Row counts are adapter items read through rows, and each
 * wait polls until the expected count or text appears. A page holds 20 rows, which the tall test
 * screen still overflows, so a further page loads only after a scroll to the footer.
 */
package com.pelbelia.wallet;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.CashWithdrawalActivity;
import com.pelbelia.main.activity.WalletDetailsActivity;
import com.pelbelia.main.shop.PointsMallActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WalletDetailsTest extends WalletTestCase {

    @Test
    public void walletDetailsPageAtTheEndAndWithdraw() {
        login("1");
        WalletDetailsActivity a = start(WalletDetailsActivity.class, intent(WalletDetailsActivity.class));
        // 21 items are the first page's 20 rows plus the footer.
        waitForRows(a, 21);
        assertTrue(texts(a).contains("推广奖励"));

        // scrolling to the footer loads page 2 (the seed's 25 rows of the wallet kind), and then the empty page 3
        scrollToEnd(a);
        // User 1's 25 wallet-kind rows plus the footer make 26, so page 2 brought 5.
        waitForRows(a, 26);
        scrollToEnd(a);
        waitFor(() -> texts(a).contains("没有更多了"));
        // The empty page 3 adds nothing; only the footer's text changes.
        assertEquals(26, rows(a));

        a.findViewById(R.id.tv_withdrawal).performClick();
        // A default of -1 makes a missing extra fail the compare; the all-kinds list opens
        // withdrawal in mode 1.
        assertEquals(1, started(a, CashWithdrawalActivity.class).getIntExtra("mode", -1));
    }

    @Test
    public void redPacketsCommissionAndEmpty() {
        login("1");
        // The Points extra picks the list: 1 for red packets, 2 for commission, each recognised by
        // its title text.
        WalletDetailsActivity red = start(WalletDetailsActivity.class,
                intent(WalletDetailsActivity.class).putExtra("Points", 1));
        waitForRows(red, 7);
        assertTrue(texts(red).contains("红包明细"));
        scrollToEnd(red);
        // No waitFor here: the 3 s of looper time inside scrollToEnd must already bring the end
        // text.
        assertTrue(texts(red).contains("没有更多了"));
        red.findViewById(R.id.tv_withdrawal).performClick();
        // In the red-packet list the same button opens PointsMallActivity instead of withdrawal.
        started(red, PointsMallActivity.class);

        WalletDetailsActivity profit = start(WalletDetailsActivity.class,
                intent(WalletDetailsActivity.class).putExtra("Points", 2));
        waitForRows(profit, 6);
        assertTrue(texts(profit).contains("佣金明细"));
        assertEquals(View.GONE, profit.findViewById(R.id.tv_withdrawal).getVisibility());

        // User 4's list is expected empty: the page must show fl_root and hide the RecyclerView.
        login("4");
        WalletDetailsActivity empty = start(WalletDetailsActivity.class, intent(WalletDetailsActivity.class));
        waitFor(() -> empty.findViewById(R.id.fl_root).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rv).getVisibility());
    }

    @Test
    public void aCategoryShowsOnlyItsOwnRowsAndItsOwnEnd() {
        login("1");
        WalletDetailsActivity a = start(WalletDetailsActivity.class, intent(WalletDetailsActivity.class));
        waitForRows(a, 21);
        // tv_1's category is shorter than a page, so the end text shows and fewer than 21 items
        // remain.
        click(a, R.id.tv_1);
        waitFor(() -> texts(a).contains("没有更多了") && rows(a) < 21);
        // 社群 is still on its way when all categories are chosen again
        click(a, R.id.tv_2);
        click(a, R.id.tv_0);
        waitForRows(a, 21);
        // Lets a late reply for tv_2 land; the count must still be 21, so that reply must neither
        // replace nor extend the all-kinds list.
        idle();
        assertEquals(21, rows(a));
        RecyclerView rv = a.findViewById(R.id.rv);
        // Position 20 is the footer; it must read load-more, not the end text left by tv_1's list,
        // and texts(a) is printed if it does not.
        rv.scrollToPosition(20);
        idle();
        assertTrue(texts(a), texts(a).contains("上拉加载更多"));
    }
}
