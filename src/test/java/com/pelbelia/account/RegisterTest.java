/*
 * Drives the registration screen, both from the login screen's register link and when opened
 * directly with a "reg" type. Codes come from the server's SMS log through requestCode. The tests
 * check the client-side phone check and the resend window, then the server's refusals, which leave
 * no user row and no login. The last test runs the invite-code scan through CaptureActivity2 and
 * feeds its result back. Because the resend window is a static field, it is reset before each
 * test.
 */
package com.pelbelia.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.CaptureActivity2;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.activity.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import android.view.View;
import android.view.ViewGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AccountTestCase {

    @Before
    public void freshCodeWindow() {
        // the 60 s resend window is a static of the screen; each test starts outside it
        ReflectionHelpers.setStaticField(RegisterActivity.class, "mGetVerifyCodeTime", 0L);
    }

    /**
     * Types the phone, taps the code button, waits for the sent toast and returns the last code
     * the server texted to that number.
     */
    private String requestCode(Activity a, String phone) {
        type(a, R.id.et_phone, phone);
        click(a, R.id.tv_code);
        waitForToast("验证码已发送");
        return server.sms.last(phone);
    }

    @Test
    public void registerFromLoginWithInviteCode() {
        LoginActivity login = start(LoginActivity.class, null);
        click(login, R.id.tv_register);
        Intent intent = started(login, RegisterActivity.class);
        RegisterActivity a = start(RegisterActivity.class, intent);
        assertTrue(texts(a).contains("会员注册"));

        type(a, R.id.et_code, requestCode(a, "13900000001"));
        // The server links invite code 100002 to user 2, as the invite_id check below shows.
        type(a, R.id.et_recommend, "100002");
        click(a, R.id.tv_submit);
        // A successful registration closes both the register screen and the login screen that
        // opened it.
        waitFor(() -> a.isFinishing() && login.isFinishing());

        List<JSONObject> rows = server.db.where("users", "phone", "13900000001");
        assertEquals(1, rows.size());
        assertEquals("2", rows.get(0).getString("invite_id"));
        // The new user's row id becomes the app's logged-in uid.
        assertEquals(rows.get(0).getString("id"), CommonAppConfig.getInstance().getUid());
    }

    @Test
    public void codeAndRegistrationRules() {
        RegisterActivity a = start(RegisterActivity.class, new Intent().putExtra("Type", "reg"));
        // This number fails the screen's own check, so the error appears on the field.
        type(a, R.id.et_phone, "12345678901");
        click(a, R.id.tv_code);
        assertEquals("请输入正确的手机号", String.valueOf(((EditText) a.findViewById(R.id.et_phone)).getError()));

        type(a, R.id.et_phone, "13800000001");
        click(a, R.id.tv_code);
        waitForToast("该手机号已注册");
        // The already-registered number gets no SMS at all.
        assertNull(server.sms.last("13800000001"));

        String code = requestCode(a, "13900000002");
        // The countdown has to tick once, within 300 ms of main-looper time, before its label
        // changes to the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        TextView countdown = a.findViewById(R.id.tv_code);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("重新获取"));
        click(a, R.id.tv_code);
        waitForToast("短时间内不可重复发送，请稍后再试");
        // The refused second tap sends nothing, so the last code stays the first one.
        assertEquals(code, server.sms.last("13900000002"));

        // Picks whichever of two fixed codes differs from the real one. For example, a real code
        // of 000000 makes the test type 111111.
        type(a, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.tv_submit);
        waitForToast("验证码错误");
        type(a, R.id.et_code, code);
        // The code is now right, so only the unknown invite code 999999 can be refused.
        type(a, R.id.et_recommend, "999999");
        click(a, R.id.tv_submit);
        waitForToast("邀请码不存在");
        // Neither refusal creates the user, logs in or closes the screen.
        assertTrue(server.db.where("users", "phone", "13900000002").isEmpty());
        assertFalse(CommonAppConfig.getInstance().isLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void scanFillsInviteCode() {
        // The permissions are granted before the tap, because the test expects the tap to start
        // the capture screen for a result straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RegisterActivity a = start(RegisterActivity.class, new Intent().putExtra("Type", "reg"));
        click(a, R.id.imgv_scan);
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CaptureActivity2.class.getName(), scan.intent.getComponent().getClassName());

        CaptureActivity2 capture = start(CaptureActivity2.class, scan.intent);
        // The first child of the content frame is the capture layout.
        ViewGroup root = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        // Each EditText gets a registration link carrying tuijiancode=100003, and each Button is
        // clicked. This relies on the EditText coming before the Button among the children, so the
        // text is set before the click.
        for (int i = 0; i < root.getChildCount(); i++) {
            View v = root.getChildAt(i);
            if (v instanceof EditText) {
                ((EditText) v).setText("http://127.0.0.1/reg?tuijiancode=100003");
            } else if (v instanceof Button) {
                v.performClick();
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // Hands the capture result back to the register screen, which takes the tuijiancode value
        // into the invite field.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        assertEquals("100003", ((EditText) a.findViewById(R.id.et_recommend)).getText().toString());

        // A result whose codedContent holds plain text, with no invite link, gets the toast asking
        // for an invite code instead.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", "hello"));
        waitForToast("请扫描那么牛邀请码");
    }
}
