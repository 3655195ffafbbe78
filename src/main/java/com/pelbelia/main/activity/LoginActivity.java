/*
 * Logs in with a phone number and password, and opens RegisterActivity with "Type" set to "reg" or
 * "find" for signing up or recovering a password. A successful login stores the uid and token in
 * the app config, saves the login name and votes in preferences, posts LoginSuccessEvent,
 * refreshes the base user info and closes the screen. The activity also listens on EventBus for
 * RegisterSuccessEvent and closes when it arrives. Registration in main() is paired with
 * unregistration in onDestroy().
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.event.LoginSuccessEvent;
import com.pelbelia.common.event.RegisterSuccessEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.WordUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号密码登录，注册和找回密码进入 RegisterActivity
 */
public class LoginActivity extends AbsActivity implements View.OnClickListener {

    private EditText et_phone, et_pwd;
    private TextView tv_login, tv_register, tv_forget;
    private ProgressDiglogUtils progressDialog;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void main() {
        // Registering here lets onRegisterSuccessEvent close this screen once registration
        // finishes; onDestroy() must unregister it.
        EventBus.getDefault().register(this);
        progressDialog = new ProgressDiglogUtils(this);
        et_phone = findViewById(R.id.et_phone);
        et_pwd = findViewById(R.id.et_pwd);
        tv_login = findViewById(R.id.tv_login);
        tv_register = findViewById(R.id.tv_register);
        tv_forget = findViewById(R.id.tv_forget);
        tv_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_login) {
            login();
        } else if (v == tv_register) {
            // Sign-up and password recovery share RegisterActivity; the "Type" extra picks the
            // mode.
            startActivity(new Intent(mContext, RegisterActivity.class).putExtra("Type", "reg"));
        } else if (v == tv_forget) {
            startActivity(new Intent(mContext, RegisterActivity.class).putExtra("Type", "find"));
        }
    }

    private void login() {
        String phone = et_phone.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        // The phone is checked before the password, so only the first empty field gets the error
        // and focus.
        if (TextUtils.isEmpty(phone)) {
            et_phone.setError(WordUtil.getString(R.string.login_input_phone));
            et_phone.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            et_pwd.setError(WordUtil.getString(R.string.login_input_pwd));
            et_pwd.requestFocus();
            return;
        }
        hideKeyBoard();
        progressDialog.showLoadDialog("请稍后...", false);
        MainHttpUtil.login(phone, pwd, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The dialog is dismissed in both callbacks, with isShowing() checked first.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A code of 0 with an empty info array is treated as a failure and shows msg.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    String uid = obj.getString("id");
                    // The uid and token are stored before LoginSuccessEvent is posted, so the
                    // config already holds them when the event goes out.
                    CommonAppConfig.getInstance().setLoginInfo(uid, obj.getString("token"), true);
                    SpUtil.getInstance().setStringValue("login_user", obj.getString("user_login"));
                    SpUtil.getInstance().setStringValue("votes", obj.getString("votes"));
                    EventBus.getDefault().post(new LoginSuccessEvent(uid));
                    // Base info is requested with no callback, and the screen closes right away
                    // without waiting for it.
                    MainHttpUtil.getBaseInfo(null);
                    finish();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 注册成功即已登录，登录页随之关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterSuccessEvent(RegisterSuccessEvent e) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels any pending request tagged "login".
        MainHttpUtil.cancel("login");
        super.onDestroy();
    }
}
