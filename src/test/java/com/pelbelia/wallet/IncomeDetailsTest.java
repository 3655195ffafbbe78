/*
 * Tests the income details screen, which shows a header with balances and two tabs of log rows,
 * red packet and commission. The withdraw button starts CashWithdrawalActivity for a result in
 * mode 0, and a RESULT_OK reply reloads the header and the red packet tab. The second test delays
 * the first red packet page to check that early taps act on the right state and that the late page
 * does not replace the commission rows.
 */
package com.pelbelia.wallet;

import android.app.Activity;
import android.content.Intent;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.CashWithdrawalActivity;
import com.pelbelia.main.activity.IncomeDetailsActivity;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IncomeDetailsTest extends WalletTestCase {

    @Test
    public void headerTabsAndWithdrawalReload() {
        login("1");
        IncomeDetailsActivity a = start(IncomeDetailsActivity.class, intent(IncomeDetailsActivity.class));
        // The red packet tab is selected first, with 7 seeded rows.
        waitForRows(a, 7);
        assertTrue(texts(a).contains("那么牛店长"));
        assertTrue(texts(a).contains("会员编号：100001"));
        // tv_hb shows the red packet balance and tv_fz the commission, both with two decimals.
        assertEquals("200.00", text(a, R.id.tv_hb));
        assertEquals("50.00", text(a, R.id.tv_fz));
        assertTrue(texts(a).contains("签到红包"));

        click(a, R.id.tv_fz_details);
        waitForRows(a, 6);
        assertTrue(texts(a).contains("推广活动返佣"));
        assertTrue(a.findViewById(R.id.tv_fz_details).isSelected());

        click(a, R.id.tv_withdrawal);
        Intent withdraw = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CashWithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        // Mode 0 is the red packet withdrawal.
        assertEquals(0, withdraw.getIntExtra("mode", -1));

        // a withdrawal happened meanwhile: RESULT_OK reloads the red-packet tab and the header
        server.db.find("users", "1").put("red_packet", 80);
        shadowOf(a).receiveResult(withdraw, Activity.RESULT_OK, null);
        waitFor(() -> "80.00".equals(text(a, R.id.tv_hb)));
        assertTrue(a.findViewById(R.id.tv_hb_details).isSelected());
        waitForRows(a, 7);
        assertTrue(texts(a).contains("签到红包"));

        // under 100 the withdrawal is refused
        click(a, R.id.tv_withdrawal);
        waitForToast("红包满100元即可提现！");
        // With 80, under 100, no activity is started.
        assertEquals(null, shadowOf(a).getNextStartedActivityForResult());
    }

    @Test
    public void tapsBeforeTheFirstPageArrives() {
        // the first red-packet page is slow: the withdrawal and the other tab are tapped before it arrives
        AtomicBoolean slow = new AtomicBoolean(true);
        StubServer plain = new StubServer();
        server.on("Main.incomeDetails", r -> {
            // getAndSet delays only the first red packet request; later ones pass straight
            // through.
            if ("1".equals(r.get("type")) && slow.getAndSet(false)) {
                Thread.sleep(1500);
            }
            return plain.call("Main.incomeDetails", r.params());
        });
        login("1");
        IncomeDetailsActivity a = start(IncomeDetailsActivity.class, intent(IncomeDetailsActivity.class));
        click(a, R.id.tv_withdrawal);
        // Before the header has loaded, the withdraw tap is refused with the same under-100 toast.
        waitForToast("红包满100元即可提现！");
        click(a, R.id.tv_fz_details);
        waitForRows(a, 6);
        // Gives a late red packet reply time to land, then checks the commission tab still holds
        // its 6 rows and no red packet row.
        sleep(300);
        idle();
        assertEquals(6, rows(a));
        assertTrue(texts(a).contains("推广活动返佣") && !texts(a).contains("签到红包"));
    }
}
