/*
 * Tests the about screen. The update row compares the app version with the server's apk_ver and
 * shows a toast when they are equal or a dialog naming the newer version otherwise. The cache row
 * ends with a toast, and logout clears the login and finishes the screen.
 */
package com.pelbelia.account;

import android.app.AlertDialog;
import android.os.Looper;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.AboutUsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsTest extends AccountTestCase {

    @Test
    public void updateCheckComparesVersionsAndCacheClears() {
        login("1");
        String version = CommonAppConfig.getInstance().getVersion();
        // Setting the server version equal to the app's own makes the first check find no update.
        server.db.find("app_config", "1").put("apk_ver", version);
        AboutUsActivity a = start(AboutUsActivity.class, null);
        assertTrue(texts(a).contains("V " + version));

        click(a, R.id.rl_1);
        waitForToast("已是最新版本");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);

        server.db.find("app_config", "1").put("apk_ver", "99.0.0");
        // Waits past the click throttle so the second tap on the same row is not dropped.
        pauseBetweenClicks();
        click(a, R.id.rl_1);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(offer).getTitle()).contains("99.0.0"));

        pauseBetweenClicks();
        click(a, R.id.rl_2);
        // Moves the main looper's clock forward 2.1 s so posts delayed by up to that long run
        // before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        waitForToast("缓存已清除");
    }

    @Test
    public void logoutClearsTheLogin() {
        login("1");
        AboutUsActivity a = start(AboutUsActivity.class, null);
        click(a, R.id.tv_loginOut);
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertTrue(a.isFinishing());
    }
}
