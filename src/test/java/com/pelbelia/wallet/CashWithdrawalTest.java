/*
 * Tests withdrawal as user 2 from the wallet balance in mode 1 and from the red packet balance in
 * mode 0, whose seeds hold 100.00 and 20.00. A submit opens an amount dialog and then a pay
 * password entry, and the server deducts and logs only after the right password.
 */
package com.pelbelia.wallet;

import android.app.Activity;
import android.widget.EditText;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.CashWithdrawalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CashWithdrawalTest extends WalletTestCase {

    @Test
    public void withdrawWalletToTheCard() {
        login("2");
        CashWithdrawalActivity a = start(CashWithdrawalActivity.class,
                intent(CashWithdrawalActivity.class).putExtra("mode", 1));
        waitForText(a, "可提现金额：¥100.00");
        waitForText(a, "中国工商银行（尾号5678）");

        type(a, R.id.et_money, "30");
        click(a, R.id.tv_submit);
        assertEquals("提现金额", ((android.widget.TextView) ShadowDialog.getLatestDialog()
                .findViewById(com.pelbelia.common.R.id.textv)).getText().toString());
        typePayPwd("123456");
        waitForToast("提现申请已提交");
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Withdrawing 30 from 100.00 leaves 70.00, with one withdrawal record and a wallet log
        // count of 2 for user 2.
        assertEquals("70.00", money("2", "balance").toPlainString());
        assertEquals(1, server.db.all("withdrawals").size());
        assertEquals(2, logs("2", "wallet"));
    }

    @Test
    public void withdrawalRefusals() {
        login("2");
        CashWithdrawalActivity a = start(CashWithdrawalActivity.class,
                intent(CashWithdrawalActivity.class).putExtra("mode", 0));
        waitForText(a, "可提现金额：¥20.00");
        waitForText(a, "红包提现");

        // 20.01 is one cent over the 20.00 available, so the field shows an error.
        type(a, R.id.et_money, "20.01");
        click(a, R.id.tv_submit);
        assertEquals("超出可提现金额", String.valueOf(((EditText) a.findViewById(R.id.et_money)).getError()));

        type(a, R.id.et_money, "20");
        click(a, R.id.tv_submit);
        // A wrong password leaves red_packet at 20.00 and keeps the screen open for another try.
        typePayPwd("000000");
        waitForToast("支付密码错误");
        assertEquals("20.00", money("2", "red_packet").toPlainString());
        assertTrue(!a.isFinishing());

        // a user without a card is told to add one first
        login("1");
        CashWithdrawalActivity none = start(CashWithdrawalActivity.class,
                intent(CashWithdrawalActivity.class).putExtra("mode", 1));
        waitForText(none, "添加银行卡");
        type(none, R.id.et_money, "10");
        click(none, R.id.tv_submit);
        // With no card, the submit ends in a toast and no withdrawal record is made.
        waitForToast("请先添加银行卡");
        assertTrue(server.db.all("withdrawals").isEmpty());
    }
}
