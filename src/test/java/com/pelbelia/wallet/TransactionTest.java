/*
 * Drives TransactionActivity against the test server's seeded users. One test makes a transfer of
 * 10.5 from user 1 to phone 13800000002 through the pay-password dialog, then checks the stored
 * balances and wallet logs. The other runs refused transfers that must leave both balances as
 * seeded. Each step is read from ShadowDialog's latest dialog, since the password prompt and every
 * result message appear as dialogs.
 */
package com.pelbelia.wallet;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.TransactionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TransactionTest extends WalletTestCase {

    /**
     * Reads every text in the dialog's window through its decor view, so checks cover the whole
     * dialog.
     */
    private static String dialogText(Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    @Test
    public void transferMovesTheMoney() {
        login("1");
        TransactionActivity a = start(TransactionActivity.class, intent(TransactionActivity.class));
        type(a, R.id.et_phone, "13800000002");
        type(a, R.id.et_money, "10.5");
        click(a, R.id.tv_submit);
        // Captured right after submit, this is the pay-password dialog; the wait below needs it to
        // tell the result dialog apart.
        Dialog pwd = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(pwd).contains("转账金额"));
        assertTrue(dialogText(pwd).contains("¥10.5"));
        typePayPwd("123456");
        // The identity check keeps the wait from ending on the password dialog; only a newer
        // dialog showing the success text ends it.
        waitFor(() -> ShadowDialog.getLatestDialog() != pwd && dialogText(ShadowDialog.getLatestDialog()).contains("转账成功！"));

        // money rounds to two places: the seeded 1000.00 less 10.50 gives 989.50, and the payee's
        // 100.00 plus 10.50 gives 110.50.
        assertEquals("989.50", money("1", "balance").toPlainString());
        assertEquals("110.50", money("2", "balance").toPlainString());
        // User 1's 25 seeded wallet-kind logs, the rows WalletDetailsTest pages through, gain this
        // transfer's one.
        assertEquals(26, logs("1", "wallet"));
        assertEquals(2, logs("2", "wallet"));

        // "继续转账" clears both fields
        ShadowDialog.getLatestDialog().findViewById(com.pelbelia.common.R.id.btn_cancel).performClick();
        assertEquals("", text(a, R.id.et_phone));
        assertEquals("", text(a, R.id.et_money));
    }

    /**
     * Every refusal must leave both seeded balances, and the open screen, as they were.
     */
    @Test
    public void transferRefusals() {
        login("1");
        TransactionActivity a = start(TransactionActivity.class, intent(TransactionActivity.class));

        // a wrong phone stops before the server
        type(a, R.id.et_phone, "12345");
        type(a, R.id.et_money, "10");
        click(a, R.id.tv_submit);
        typePayPwd("123456");
        // getError gives a CharSequence; String.valueOf turns it into text, or "null" when no
        // error was set, so a miss fails plainly.
        assertEquals("请输入正确的收款人手机号", String.valueOf(((EditText) a.findViewById(R.id.et_phone)).getError()));

        // Columns are payee phone, amount, pay password and expected refusal; each row breaks one
        // thing, the last asking 5000 against a 1000.00 balance.
        String[][] cases = {
                {"13800000002", "10", "654321", "支付密码错误"},
                {"13800000009", "10", "123456", "收款人不存在"},
                {"13800000002", "5000", "123456", "余额不足"},
        };
        for (String[] c : cases) {
            type(a, R.id.et_phone, c[0]);
            type(a, R.id.et_money, c[1]);
            click(a, R.id.tv_submit);
            // Taken before the password is typed, so the wait needs a newer dialog carrying the
            // refusal text.
            Dialog pwd = ShadowDialog.getLatestDialog();
            typePayPwd(c[2]);
            waitFor(() -> ShadowDialog.getLatestDialog() != pwd && dialogText(ShadowDialog.getLatestDialog()).contains(c[3]));
            View ok = ShadowDialog.getLatestDialog().findViewById(com.pelbelia.common.R.id.btn_confirm);
            ok.performClick();
        }
        assertEquals("1000.00", money("1", "balance").toPlainString());
        assertEquals("100.00", money("2", "balance").toPlainString());
        assertTrue(!a.isFinishing());
    }
}
