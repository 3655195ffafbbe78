/*
 * Points the app's static HOST at two bad endpoints in turn and opens the goods detail screen each
 * time. The first is a port with nothing listening on it, and the second is a server that answers
 * every path with HTML. Both times the screen must show the network-failure toast and close. HOST
 * is then set back to the usual server, and the same screen must stay open.
 */
package com.pelbelia.common;

import android.content.Intent;

import com.pelbelia.AppTestCase;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The HTTP client's error path: a screen whose server is down, or answers nonsense, takes its onError branch. */
public class ServerDownTest extends AppTestCase {

    /**
     * Opens the detail of product 1, whose load goes to whatever HOST is at that moment.
     */
    private GoodsInfoActivity openGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsInfoActivity.class);
        intent.putExtra("productId", "1");
        return start(GoodsInfoActivity.class, intent);
    }

    private void assertErrorPath(GoodsInfoActivity a) {
        // The error branch closes the screen, so closing is what the test waits for before reading
        // the toast.
        waitFor(a::isFinishing);
        assertEquals("网络链接失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsScreenShowsNetworkErrorWhenServerIsDownOrAnswersNonsense() throws Exception {
        // Binds a free port and releases it at once, so the address has no listener and the
        // connection is refused.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        CommonAppConfig.HOST = "http://127.0.0.1:" + port;
        assertErrorPath(openGoods());

        // Port 0 gets any free port. The handler replies 200 with an HTML body, so the transport
        // succeeds but the reply cannot be read as the expected data.
        HttpServer nonsense = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        nonsense.createContext("/", ex -> {
            byte[] body = "<html>维护中</html>".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        nonsense.start();
        try {
            CommonAppConfig.HOST = "http://127.0.0.1:" + nonsense.getAddress().getPort();
            // Clears the first run's toast, so only a new toast can pass the check.
            ShadowToast.reset();
            assertErrorPath(openGoods());
        } finally {
            // Stopped in finally, so a failed assertion does not leave the server bound.
            nonsense.stop(0);
        }

        // the same screen with the server up: no error path
        CommonAppConfig.HOST = server.url();
        ShadowToast.reset();
        // HOST is static, so it is restored here before the last check, which must now take the
        // success path.
        GoodsInfoActivity a = openGoods();
        idle();
        assertTrue(!a.isFinishing());
    }
}
