/*
 * Tests real-name verification opened from the me tab. A 17-character ID gets an error on the
 * field. An 18-character ID with X before its last digit gets an error toast and nothing is
 * stored. A valid ID is saved by the server, shows a success toast and closes the screen.
 */
package com.pelbelia.account;

import android.widget.EditText;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.AuthRealActivity;
import com.pelbelia.main.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AuthRealTest extends AccountTestCase {

    @Test
    public void realNameAndIdNumberAreKeptByTheServer() {
        login("1");
        MainActivity m = start(MainActivity.class, null);
        click(m, R.id.btn_me);
        click(m, R.id.rl_rz);
        // The screen is built from the intent that the me tab's row actually launched.
        AuthRealActivity a = start(AuthRealActivity.class, started(m, AuthRealActivity.class));

        type(a, R.id.et_name, "张三");
        type(a, R.id.et_id_card, "11010519491231002");
        click(a, R.id.tv_submit);
        assertEquals("请输入18位身份证号", String.valueOf(((EditText) a.findViewById(R.id.et_id_card)).getError()));
        pauseBetweenClicks();
        type(a, R.id.et_id_card, "1101051949123100X2");
        click(a, R.id.tv_submit);
        waitForToast("请输入正确的身份证号");
        // The server's real_name is still empty after the rejected number.
        assertEquals("", server.db.find("users", "1").getString("real_name"));

        pauseBetweenClicks();
        type(a, R.id.et_id_card, "11010519491231002X");
        click(a, R.id.tv_submit);
        waitForToast("认证成功");
        assertEquals("张三", server.db.find("users", "1").getString("real_name"));
        assertEquals("11010519491231002X", server.db.find("users", "1").getString("id_card"));
        assertTrue(a.isFinishing());
    }
}
