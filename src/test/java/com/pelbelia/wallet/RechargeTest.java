/*
 * Tests the recharge screen: the amount watcher's formatting, the empty-amount error, and a WeChat
 * payment that cannot start. WeChat is preselected; the server still records an unpaid recharge,
 * and user 1's balance stays at 1000.00.
 */
package com.pelbelia.wallet;

import android.widget.EditText;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.RechargeActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RechargeTest extends WalletTestCase {

    @Test
    public void rechargeAsksWechatWhichIsAbsent() {
        login("1");
        RechargeActivity a = start(RechargeActivity.class, intent(RechargeActivity.class));
        EditText money = a.findViewById(R.id.et_money);
        assertTrue(a.findViewById(R.id.img_wx).isSelected());

        // the watcher's amount rules
        money.setText(".5");
        // A leading dot gains a zero, a leading zero is dropped, and more than two decimals are
        // cut to two, as 12.505 becomes 12.50.
        assertEquals("0.5", money.getText().toString());
        money.setText("012");
        assertEquals("12", money.getText().toString());
        money.setText("12.505");
        assertEquals("12.50", money.getText().toString());

        money.setText("");
        click(a, R.id.tv_submit);
        // An empty amount is refused on the field, and no recharge record is made.
        assertEquals("请输入充值金额", String.valueOf(money.getError()));
        assertTrue(server.db.all("recharges").isEmpty());

        money.setText("12.5");
        click(a, R.id.tv_submit);
        // the server made a WeChat prepay order; WeChat is absent, so the payment fails and nothing is paid
        waitForToast("未安装微信，支付失败");
        assertEquals(1, server.db.all("recharges").size());
        assertEquals("unpaid", server.db.all("recharges").get(0).getString("status"));
        assertEquals("1000.00", money("1", "balance").toPlainString());
        assertTrue(!a.isFinishing());
    }
}
