/*
 * Checks the home screen's web tab and the plain web page screen. With user 1 logged in, the tab
 * loads the group shop page signed for that user. A turntable purchase link is caught by the tab's
 * WebViewClient and turned into a payment screen, and a login event reloads the page for the new
 * user. request() builds a main-frame GET with a user gesture for any url, so
 * shouldOverrideUrlLoading can be called directly.
 */
package com.pelbelia.mall;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MainActivity;
import com.pelbelia.main.goods.OrderPayActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebTabTest extends MallTestCase {

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void webTabLoadsTheGroupPageAndOpensPaymentForATurntableLink() {
        login("1");
        MainActivity a = start(MainActivity.class, intent(MainActivity.class));
        click(a.findViewById(R.id.btn_web));
        idle();
        FrameLayout tab = a.findViewById(R.id.fl_web);
        // first() skips hidden views, so the WebView is found only once the tab is shown.
        WebView web = first(tab.findViewById(R.id.ll_web), WebView.class);
        assertNotNull("no web view in ll_web", web);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/index.php?g=Appapi&m=PreferredShop&a=index&uid=1&sign="
                + HomeTest.md5("1YOUR_SIGN_SALT")));

        String link = server.url() + "/index.php?g=Appapi&m=PreferredShop&a=turntableBuy&id=12&num=3&price=2.5";
        // Returning true means the app handles the link and the page does not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(link)));
        Intent pay = started(a, OrderPayActivity.class);
        assertEquals(1, pay.getIntExtra("PayName", 0));
        // PayMoney is num times price with two decimals: 3 × 2.5 gives 7.50.
        assertEquals("7.50", pay.getStringExtra("PayMoney"));
        assertEquals("3", pay.getStringExtra("BuyNum"));
        // BuyNum and BuyId are the link's num and id.
        assertEquals("12", pay.getStringExtra("BuyId"));
        assertEquals("0", pay.getStringExtra("AccountMoney"));
        // AccountMoney is 0, and IsGame is set for this kind of link.
        assertTrue(pay.getBooleanExtra("IsGame", false));

        // another user logs in: the page reloads with that user's sign
        login("2");
        // The event is posted by hand after switching the login, so the tab reacts as it would to
        // a real login.
        EventBus.getDefault().post(new LoginSuccessEvent("2"));
        idle();
        url = shadowOf(web).getLastLoadedUrl();
        // Only the uid and the sign change, so contains is enough here.
        assertTrue(url, url.contains("&uid=2&sign=" + HomeTest.md5("2YOUR_SIGN_SALT")));
    }

    @Test
    public void webPageScreenLoadsTheUrlItIsGiven() {
        MainActivity a = start(MainActivity.class, intent(MainActivity.class));
        String url = server.url() + "/index.php?g=Appapi&m=Shop&a=search&keywords=茶";
        // forward2 starts the screen with the url extra; the page is then started from that same
        // intent to see what it loads.
        WebViewActivity.forward2(a, url);
        Intent next = started(a, WebViewActivity.class);
        assertEquals(url, next.getStringExtra("url"));
        WebViewActivity page = start(WebViewActivity.class, next);
        WebView web = first(root(page), WebView.class);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // forward passes the same url extra.
        WebViewActivity.forward(a, url);
        assertEquals(url, started(a, WebViewActivity.class).getStringExtra("url"));
    }
}
