/*
 * Collects a real name and an 18-character ID number, checks them locally and sends them to the
 * server. The screen closes only when the server answers with code 0. The pending request is
 * cancelled when the screen is destroyed.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 实名认证：真实姓名和身份证号
 */
public class AuthRealActivity extends AbsActivity implements View.OnClickListener {

    private EditText et_name, et_id_card;
    private TextView tv_submit;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, AuthRealActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_real;
    }

    @Override
    protected void main() {
        et_name = findViewById(R.id.et_name);
        et_id_card = findViewById(R.id.et_id_card);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only taps on submit are handled, and only when canClick() allows it.
        if (v != tv_submit || !canClick()) {
            return;
        }
        String name = et_name.getText().toString().trim();
        String idCard = et_id_card.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            et_name.setError("请输入真实姓名");
            return;
        }
        // Only the length is checked, after trimming; what the 18 characters contain is left to
        // the server.
        if (idCard.length() != 18) {
            et_id_card.setError("请输入18位身份证号");
            return;
        }
        MainHttpUtil.authReal(name, idCard, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown whether or not the request succeeded.
                ToastUtil.show(msg);
                if (code == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending request tagged "authReal" before the activity is torn down.
        MainHttpUtil.cancel("authReal");
        super.onDestroy();
    }
}
