/*
 * Edits the user's nickname. The field is prefilled from the locally held user, and a non-empty
 * trimmed value is sent to the server. On code 0 the base user info is fetched again and the
 * screen closes.
 */
package com.pelbelia.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.bean.UserBean;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 编辑资料：修改昵称
 */
public class EditProfileActivity extends AbsActivity implements View.OnClickListener {

    private EditText et_nickname;
    private TextView tv_save;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void main() {
        et_nickname = findViewById(R.id.et_nickname);
        tv_save = findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        UserBean u = CommonAppConfig.getInstance().getUserBean();
        // The prefill is skipped when no user is held or the nickname is null. When it runs, the
        // cursor is placed at the end of the text.
        if (u != null && u.getUserNiceName() != null) {
            et_nickname.setText(u.getUserNiceName());
            et_nickname.setSelection(et_nickname.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v != tv_save || !canClick()) {
            return;
        }
        String nickname = et_nickname.getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            et_nickname.setError("请输入昵称");
            return;
        }
        MainHttpUtil.updateUserInfo(nickname, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown on success and failure alike.
                ToastUtil.show(msg);
                if (code == 0) {
                    // 更新本地保存的用户信息
                    MainHttpUtil.getBaseInfo(null);
                    // getBaseInfo is called with a null callback, so the screen finishes without
                    // waiting for it.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("updateUserInfo");
        super.onDestroy();
    }
}
