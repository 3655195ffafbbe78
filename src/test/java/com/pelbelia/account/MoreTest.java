/*
 * Tests the more screen: list rows and the header buttons each start their screen, and the logout
 * row clears the login and finishes the screen.
 */
package com.pelbelia.account;

import android.support.v7.widget.RecyclerView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AboutUsActivity;
import com.pelbelia.main.activity.AuthRealActivity;
import com.pelbelia.main.activity.CashWithdrawalActivity;
import com.pelbelia.main.activity.MoreActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoreTest extends AccountTestCase {

    @Test
    public void rowsAndButtonsOpenTheirScreensAndExitLogsOutWithMoreOpenedFirst() {
        login("1");
        MoreActivity a = start(MoreActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        assertTrue(texts(a).contains("实名认证"));

        // Position 2 in the list is the real-name row.
        rv.findViewHolderForAdapterPosition(2).itemView.performClick(); // 实名认证
        started(a, AuthRealActivity.class);
        a.findViewById(R.id.btn_setting).performClick();
        started(a, AboutUsActivity.class);
        a.findViewById(R.id.btn_invite).performClick();
        started(a, WebViewActivity.class);
        a.findViewById(R.id.btn_profit).performClick();
        // The profit button is checked through the application's started-activity queue instead of
        // the activity's, unlike the other buttons.
        Intent cash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CashWithdrawalActivity.class.getName(), cash.getComponent().getClassName());

        // The list is scrolled to position 10 and the looper idled before the row's texts and view
        // holder are read.
        rv.scrollToPosition(10);
        idle();
        String t = texts(a);
        // On failure the message is the screen's full text; the version row must show V followed
        // directly by the app version.
        assertTrue(t, t.contains("检查更新") && t.contains("V" + CommonAppConfig.getInstance().getVersion()));
        // Position 10 is the logout row, and the login is checked as cleared without any waiting.
        rv.findViewHolderForAdapterPosition(10).itemView.performClick(); // 退出登录
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertTrue(a.isFinishing());
    }
}
