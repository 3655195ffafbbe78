/*
 * Opens the main screen's "me" tab. With a valid login, the header fills from the server and three
 * entries start their screens: settings, the referral list and an upgrade web page signed with the
 * uid. With an expired token, the app logs out, the header stays unfilled and the referral entry
 * sends the user to the login screen.
 */
package com.pelbelia.account;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AboutUsActivity;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.activity.MyRecommendActivity;

import org.junit.Test;

import android.content.Intent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserCenterTest extends AccountTestCase {

    /**
     * Starts MainActivity and switches to the btn_me tab that holds the user center.
     */
    private MainActivity openUserCenter() {
        MainActivity a = start(MainActivity.class, null);
        click(a, R.id.btn_me);
        return a;
    }

    @Test
    public void headerFromServerAndEntriesOpenTheirScreens() {
        login("1");
        MainActivity a = openUserCenter();
        // The invite-code line is the sign that the server's user info has been shown.
        waitForText(a, "邀请码：100001");
        String t = texts(a);
        // The three amounts are user 1's seeded balances.
        assertTrue(t, t.contains("那么牛店长") && t.contains("ID：1") && t.contains("1000.00")
                && t.contains("200.00") && t.contains("50.00"));

        click(a, R.id.img_setting);
        started(a, AboutUsActivity.class);
        // Waits between entry clicks so the next one is not dropped as a quick repeat.
        pauseBetweenClicks();
        click(a, R.id.rl_hy);
        started(a, MyRecommendActivity.class);
        pauseBetweenClicks();
        click(a, R.id.tv_up);
        Intent web = started(a, WebViewActivity.class);
        // All extra values are joined, so the check does not depend on which key holds the URL.
        StringBuilder extras = new StringBuilder();
        for (String key : web.getExtras().keySet()) {
            extras.append(web.getExtras().get(key)).append(' ');
        }
        // The upgrade URL is the configured base plus the uid and a sign.
        assertTrue(extras.toString(), extras.toString().contains(HtmlConfig.MERCHANT_UP_ENTERPRISE + "&uid=1&sign="));
    }

    @Test
    public void expiredLoginLogsOutAndEntriesAskForLogin() {
        // A login saved with a token the server does not accept.
        CommonAppConfig.getInstance().setLoginInfo("1", "expired", true);
        MainActivity a = openUserCenter();
        // The rejected token makes the app log itself out.
        waitFor(() -> !CommonAppConfig.getInstance().isLogin());
        click(a, R.id.rl_hy);
        started(a, LoginActivity.class);
        // With no login, the header never gets the invite code.
        assertFalse(texts(a).contains("邀请码："));
    }
}
