/*
 * Tests password recovery. Forgot-password on the login screen opens the register screen in a mode
 * other than reg, and the stub server's SMS code lets a new password be set. Afterwards the old
 * password is refused and the new one logs in.
 */
package com.pelbelia.account;

import android.content.Intent;

import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.RegisterActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class FindPwdTest extends AccountTestCase {

    @Test
    public void newPasswordReplacesTheOld() {
        // Zeroes RegisterActivity's static code-request time before the screen opens, since static
        // state outlives a single activity.
        ReflectionHelpers.setStaticField(RegisterActivity.class, "mGetVerifyCodeTime", 0L);
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_forget);
        Intent intent = started(login, RegisterActivity.class);
        assertNotEquals("reg", intent.getStringExtra("Type"));
        RegisterActivity a = start(RegisterActivity.class, intent);
        assertTrue(texts(a).contains("找回密码"));

        type(a, R.id.et_phone, "13800000002");
        click(a, R.id.tv_code);
        waitForToast("验证码已发送");
        // Reads the last code the stub server sent to this phone number.
        type(a, R.id.et_code, server.sms.last("13800000002"));
        type(a, R.id.et_pwd, "abc123");
        click(a, R.id.tv_submit);
        waitForToast("密码修改成功");
        assertTrue(a.isFinishing());
        assertEquals("abc123", server.db.find("users", "2").getString("pwd"));

        // The login screen opened first is still alive and is reused for both attempts.
        type(login, R.id.et_phone, "13800000002");
        type(login, R.id.et_pwd, "123456");
        click(login, R.id.tv_login);
        waitForToast("账号或密码错误");
        type(login, R.id.et_pwd, "abc123");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
    }
}
