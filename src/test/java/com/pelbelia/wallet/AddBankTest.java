/*
 * Walks through adding a bank card from the withdrawal screen. The card row starts AddBankActivity
 * for a result with the user's name, the bank comes from a picker dialog, and a valid card number
 * saves a card on the server. Handing RESULT_OK back to the withdrawal screen makes it show the
 * new card with its last four digits.
 */
package com.pelbelia.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.AddBankActivity;
import com.pelbelia.main.activity.CashWithdrawalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddBankTest extends WalletTestCase {

    @Test
    public void addCardFromTheWithdrawalScreen() {
        login("1");
        CashWithdrawalActivity w = start(CashWithdrawalActivity.class,
                intent(CashWithdrawalActivity.class).putExtra("mode", 1));
        waitForText(w, "添加银行卡");
        click(w, R.id.rl_card);
        // The start for a result is not checked until it has happened, so the test waits for it
        // before reading the intent.
        waitFor(() -> shadowOf(w).peekNextStartedActivityForResult() != null);
        Intent add = shadowOf(w).getNextStartedActivityForResult().intent;
        assertEquals(AddBankActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("那么牛店长", add.getStringExtra("Name"));

        // Starts the add screen with the very intent the withdrawal screen sent.
        AddBankActivity a = start(AddBankActivity.class, add);
        assertTrue(texts(a).contains("那么牛店长"));
        click(a, R.id.rl_bankName);
        Dialog banks = ShadowDialog.getLatestDialog();
        find(banks.getWindow().getDecorView(), "中国银行").performClick();
        assertEquals("中国银行", text(a, R.id.tv_bankName));

        // ten digits are not enough: the tap sends nothing
        type(a, R.id.et_cardNum, "6222000011");
        click(a, R.id.tv_add);
        // idle drains the main looper, so a request, had one been sent, would already show on the
        // server.
        idle();
        assertTrue(server.db.where("cards", "uid", "1").isEmpty());

        type(a, R.id.et_cardNum, "6222000011112222");
        click(a, R.id.tv_add);
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("3", server.db.where("cards", "uid", "1").get(0).getString("type"));

        shadowOf(w).receiveResult(add, Activity.RESULT_OK, null);
        // The tail 2222 is the last four digits of the number typed above.
        waitForText(w, "中国银行（尾号2222）");
    }
}
