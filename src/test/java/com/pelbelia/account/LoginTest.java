/*
 * Tests phone login. A wrong password shows the server's message and leaves the user logged out on
 * the same screen. The right password closes the screen and stores the uid, the server's token and
 * 100001 under login_user.
 */
package com.pelbelia.account;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AccountTestCase {

    @Test
    public void wrongPasswordShowsServerMessageRightOneLogsIn() {
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_pwd, "654321");
        click(a, R.id.tv_login);
        waitForToast("账号或密码错误");
        // Checked right after the toast: the failed login stored nothing and kept the screen open.
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertFalse(a.isFinishing());

        type(a, R.id.et_pwd, "123456");
        click(a, R.id.tv_login);
        waitFor(a::isFinishing);
        assertTrue(CommonAppConfig.getInstance().isLogin());
        assertEquals("1", CommonAppConfig.getInstance().getUid());
        assertEquals(server.db.find("users", "1").getString("token"), CommonAppConfig.getInstance().getToken());
        assertEquals("100001", SpUtil.getInstance().getStringValue("login_user"));
    }
}
