/*
 * Opens ShareMenu over the login screen and checks the WeChat, Moments and cancel entries. The
 * WeChat row is rewired to call the menu's shareUtil directly. The share ends in the toast asking
 * to install WeChat, and hiding the menu clears ifShow once the looper has run.
 */
package com.pelbelia.account;

import android.os.Looper;

import com.pelbelia.common.dialog.ShareMenu;
import com.pelbelia.common.utils.ArrayMap;
import com.pelbelia.main.activity.LoginActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShareMenuTest extends AccountTestCase {

    @Test
    public void panelShowsSharesWhenWiredAndHides() {
        LoginActivity a = start(LoginActivity.class, null);
        ShareMenu menu = new ShareMenu(a, new int[]{1, 1});
        menu.show();
        // show only completes after the main looper runs.
        idle();
        assertTrue(menu.ifShow());
        String t = texts(a);
        assertTrue(t, t.contains("微信") && t.contains("朋友圈") && t.contains("取消"));

        ArrayMap<String, String> page = new ArrayMap<>();
        page.put("url", "http://127.0.0.1/share");
        page.put("title", "那么牛");
        // The share gets the page map with url and title and no other payload.
        menu.ll_wechat.setOnClickListener(v -> menu.shareUtil.share("YOUR_WX_APP_ID", null, 1, page, null));
        menu.ll_wechat.performClick();
        waitForToast("请先安装微信应用");

        menu.hide();
        // Hiding only takes effect once the main looper runs, so 400 ms of looper time passes
        // before ifShow is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(menu.ifShow());
    }
}
