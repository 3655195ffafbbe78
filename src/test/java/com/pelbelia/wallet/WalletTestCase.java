package com.pelbelia.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pelbelia.AppTestCase;

import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the wallet tests; a screen of 1000dp, which a page of 20 rows overflows. */
@org.robolectric.annotation.Config(qualifiers = "w360dp-h1000dp")
abstract class WalletTestCase extends AppTestCase {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks after the double-tap guard's interval (AbsActivity.canClick drops clicks within 500 ms). */
    static void click(Activity a, int id) {
        sleep(550);
        a.findViewById(id).performClick();
    }

    /** Types the pay password into the shown InputPwdDialogView. */
    void typePayPwd(String pwd) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(com.pelbelia.common.R.id.passwordInputView)).setText(pwd);
    }

    /** Waits for n adapter rows, then lets a frame run so the RecyclerView lays them out. */
    void waitForRows(Activity a, int n) {
        waitFor(() -> rows(a) == n);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Scrolls the list to its end (the footer) as a fling would, until the scroll settles. */
    static void scrollToEnd(Activity a) {
        RecyclerView rv = a.findViewById(com.pelbelia.main.R.id.rv);
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    static int rows(Activity a) {
        RecyclerView rv = a.findViewById(com.pelbelia.main.R.id.rv);
        return rv.getAdapter().getItemCount();
    }

    BigDecimal money(String uid, String key) {
        return server.db.find("users", uid).getBigDecimal(key).setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    long logs(String uid, String kind) {
        return server.db.where("wallet_logs", "uid", uid).stream().filter(l -> kind.equals(l.getString("kind"))).count();
    }
}
