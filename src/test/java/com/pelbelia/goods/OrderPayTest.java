/*
 * Drives OrderPayActivity for user 1's pending 59.00 order and for orders built through the
 * server's services. WeChat, the default method, fails on this device, so the tests switch to the
 * wallet and pay by typing the password into the latest dialog. The checks read back order status,
 * balances, the wallet log and the new group. Other cases cover an order paid elsewhere in the
 * meantime, a wallet too small to choose, a cancelled order, a game payment that preselects the
 * wallet, and a failed balance load.
 */
package com.pelbelia.goods;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.discount.GrabbingListInfoActivity;
import com.pelbelia.main.goods.OrderPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderPayTest extends GoodsTestCase {

    static final String ORDER = "2026121510000001";// user 1's pending order of 59.00

    /**
     * No confirm button is pressed: setting the text in the dialog's password field is expected to
     * send the payment by itself.
     */
    private void typePassword(String pwd) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.passwordInputView)).setText(pwd);
    }

    private void chooseWallet(OrderPayActivity a) {
        // Waits out the double-tap guard first, because the wallet row is clicked by id rather
        // than through tap.
        sleep(550);
        a.findViewById(R.id.rl_wallet).performClick();
    }

    @Test
    public void walletPaysWithThePasswordWhileWeChatAnswersUnpaid() {
        login("1");
        OrderPayActivity a = start(OrderPayActivity.class, intent(OrderPayActivity.class, "order", ORDER));
        // The balance line shows that the wallet amount has loaded.
        waitForText(a, "（余额1000.00元）");
        assertTrue(texts(a), texts(a).contains("¥59.00") && texts(a).contains("订单编号：" + ORDER));

        // WeChat, the default: a billing service these machines lack, so the order stays unpaid
        tap(root(a), "确认支付");
        waitForToast("未安装微信，支付失败");
        // The failed WeChat attempt leaves the order pending.
        assertEquals("pending", order(ORDER).getString("status"));

        chooseWallet(a);
        tap(root(a), "忘记密码");
        // Forgot-password opens the password-update page, signed for uid 1.
        assertTrue(started(a, WebViewActivity.class).getStringExtra("url").contains("a=updatePwd&uid=1&sign="));
        tap(root(a), "确认支付");
        typePassword("000000");
        waitForToast("支付密码错误");
        // A wrong password leaves the order pending.
        assertEquals("pending", order(ORDER).getString("status"));

        tap(root(a), "确认支付");
        typePassword("123456");
        waitForToast("支付成功");
        Intent next = started(a, MyOrderActivity.class);
        // After payment the screen moves to the order list with userType 2 and closes.
        assertEquals(2, next.getIntExtra("userType", 0));
        assertTrue(a.isFinishing());
        assertEquals("paid", order(ORDER).getString("status"));
        // 1000.00 − 59.00 = 941.00.
        assertEquals(941.0, server.db.find("users", "1").getDoubleValue("balance"), 0.001);
        List<JSONObject> logs = server.db.where("wallet_logs", "uid", "1");
        // The newest wallet log is the 59.00 charge.
        assertEquals(-59.0, logs.get(logs.size() - 1).getDoubleValue("amount"), 0.001);
    }

    @Test
    public void groupOrdersAndGroupQualificationsPayFromTheWallet() {
        login("1");
        // The group order is placed through the service directly, and its info is handed over
        // whole as OrderJson.
        JSONObject o = (JSONObject) call("1", "Main.addGoodsOrder", "productId", "24_1", "productNum", "1", "group", "1");
        OrderPayActivity a = start(OrderPayActivity.class, intent(OrderPayActivity.class, "OrderJson", o.toJSONString()));
        // With OrderJson the amounts show at once, so there is no wait for a load.
        assertTrue(texts(a), texts(a).contains("¥39.90") && texts(a).contains("（余额1000.00元）"));
        chooseWallet(a);
        tap(root(a), "确认支付");
        typePassword("123456");
        waitFor(a::isFinishing);
        // A paid group order leads to the group detail screen.
        started(a, GrabbingListInfoActivity.class);
        JSONObject order = order(o.getString("order"));
        assertEquals("paid", order.getString("status"));
        JSONObject group = server.db.find("groups", order.getString("group_id"));
        assertEquals("24", group.getString("goods_id"));
        // Paying created a group for goods 24 with user 1 as its only member and 2 seats.
        assertEquals("[\"1\"]", group.getJSONArray("members").toJSONString());
        assertEquals(2, group.getIntValue("seats"));

        // PayName 1, from the web tab: 2 group-buy chances at 89.00, paid from the wallet
        Intent buy = intent(OrderPayActivity.class, "AccountMoney", "0", "PayMoney", "178.00", "BuyNum", "2", "BuyId", "29");
        buy.putExtra("PayName", 1);
        buy.putExtra("IsGame", true);
        OrderPayActivity b = start(OrderPayActivity.class, buy);
        // The PayName 1 screen describes the purchase as two group-buy chances.
        assertTrue(texts(b), texts(b).contains("购买拼团资格2次"));
        tap(root(b), "确认支付");
        typePassword("123456");
        waitFor(b::isFinishing);
        // This is the second payment in the test: 1000 − 39.90 − 178.00 = 782.10.
        assertEquals(1000 - 39.9 - 178, server.db.find("users", "1").getDoubleValue("balance"), 0.001);
    }

    @Test
    public void anOrderPaidMeanwhileOpensTheOrdersAndAShortWalletIsRefused() {
        login("1");
        OrderPayActivity a = start(OrderPayActivity.class, intent(OrderPayActivity.class, "order", ORDER));
        waitForText(a, "（余额1000.00元）");
        // The order is paid through the service behind the screen's back.
        call("1", "Main.confirmOrder", "order", ORDER, "payType", "4", "pwd", "123456");
        chooseWallet(a);
        tap(root(a), "确认支付");
        typePassword("123456");
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        started(a, MyOrderActivity.class);
        // The wallet was charged once, so the balance is 1000 − 59 = 941.
        assertEquals(941.0, server.db.find("users", "1").getDoubleValue("balance"), 0.001);

        // user 3 holds 50.00: the wallet can't be chosen for a 59.00 order
        JSONObject o = (JSONObject) call("3", "Main.addGoodsOrder", "productId", "1_1", "productNum", "1");
        // The order was placed with user 3's token before the app switches to user 3.
        login("3");
        OrderPayActivity b = start(OrderPayActivity.class, intent(OrderPayActivity.class, "order", o.getString("order")));
        waitForText(b, "（余额50.00元）");
        chooseWallet(b);
        // The wallet click is ignored because 50.00 is below 59.00, and WeChat stays chosen.
        assertFalse(b.findViewById(R.id.img_wallet).isSelected());
        assertTrue(b.findViewById(R.id.img_wx).isSelected());

        // user 3's cancelled order can't be paid
        OrderPayActivity c = start(OrderPayActivity.class, intent(OrderPayActivity.class, "order", "2026120811000014"));
        waitFor(c::isFinishing);
        // A cancelled order closes the screen with a toast.
        waitForToast("订单已取消");
    }

    @Test
    public void aGamePaymentKeepsTheWalletAndAFailedLoadLeavesItUnchosen() {
        login("1");
        OrderPayActivity a = start(OrderPayActivity.class, intent(OrderPayActivity.class, "order", ORDER).putExtra("IsGame", true));
        waitForText(a, "（余额1000.00元）");
        // With IsGame the wallet is chosen from the start.
        assertTrue(a.findViewById(R.id.img_wallet).isSelected());
        tap(root(a), "确认支付");
        typePassword("123456");
        waitForToast("支付成功");

        // With the server stopped, the balance cannot load.
        server.stop();
        OrderPayActivity b = start(OrderPayActivity.class, intent(OrderPayActivity.class, "order", ORDER));
        waitForToast("网络链接失败！，请稍后再试");
        chooseWallet(b);
        // Without a loaded balance, the wallet cannot be chosen.
        assertFalse(b.findViewById(R.id.img_wallet).isSelected());
    }
}
