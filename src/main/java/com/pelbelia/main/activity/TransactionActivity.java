/*
 * Lets the user send money to another user by phone number. The amount field is cleaned up as the
 * user types. Tapping submit opens a payment-password dialog that shows the amount, and a complete
 * password runs validation and then the transfer request. initPwdDialog must run in main before
 * any submit tap, because it builds the mTextFull callback that showDialog hands to each new
 * dialog. The forgot-password link opens a web page carrying the user id and the signature from
 * getSign.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.InputPwdDialogView;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.FocusedUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ValidatePhoneUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;

/**
 * @Description: 转账
 */
public class TransactionActivity extends AbsActivity implements View.OnClickListener {


    private TextView tv_submit;
    private EditText et_money;
    private EditText et_phone;

    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Kept after showDialog so the dialog's password field can be focused right after it is shown.
     */
    private InputPwdDialogView.Builder builder;
    private InputPwdDialogView inputPwdDialogView;
    /**
     * Built once in initPwdDialog and passed to every dialog; it runs when the password field is
     * full.
     */
    private PayPwdEditText.OnTextFull mTextFull;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        tv_submit = findViewById(R.id.tv_submit);
        ViewUtil.setDrawable(tv_submit, DpUtil.dp2px(5), ViewUtil.getColor(mContext, R.color.color_d1));
        FocusedUtil.buttonFill(tv_submit);
        et_money = findViewById(R.id.et_money);
        et_phone = findViewById(R.id.et_phone);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The checks run in order and each early return ends this pass. Editing s fires
                // the watcher again, so each fix is re-checked against the new text.
                String temp = s.toString();
                int posDot = temp.indexOf(".");
                // A leading dot gets a zero in front: ".5" becomes "0.5".
                if (temp.startsWith(".") && posDot == 0) {
                    s.insert(0, "0");
                    return;
                }
                // Drops redundant leading zeros, one per pass: "05" becomes "5" and "00.5" becomes
                // "0.5". "0.5" is kept because its dot is at index 1.
                if (temp.startsWith("0") && temp.length() > 1 && (posDot == -1 || posDot > 1)) {
                    s.delete(0, 1);
                    return;
                }
                if (posDot < 0) {
                    return;
                }

                // 最多保留两位小数
                if (temp.length() - posDot - 1 > 2) {
                    s.delete(posDot + 3, posDot + 4);
                }
            }
        });
        initPwdDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            // The raw amount text goes to the dialog only for display; it is validated in submit,
            // after the password is entered.
            showDialog(et_money.getText().toString());
        } else if (id == R.id.img_back) {
            onBackPressed();
        } else if (id == R.id.tv_forget) {
            if (!canClick()) {
                return;
            }
            // The user id and the signature from getSign are appended as query parameters to the
            // password-update page URL.
            String url = HtmlConfig.UPDATE_PWD_URL + "&uid=" + CommonAppConfig.getInstance().getUid() + "&sign=" + getSign();
            WebViewActivity.forward2(mContext, url);
        }
    }

    /**
     * Checks the recipient phone and the amount before sending. On a bad value it shows the error
     * on that field and sends nothing, so the user can fix it and enter the password again.
     */
    private void submit(String pwd) {
        if (!ValidatePhoneUtil.validateMobileNumber(et_phone.getText().toString())) {
            et_phone.setError("请输入正确的收款人手机号");
            return;
        }

        // Empty text is checked first so parseDouble never sees "". Values such as "0." or "0.00"
        // parse to 0 and are rejected.
        if (et_money.getText().toString().length() < 1 || Double.parseDouble(et_money.getText().toString()) == 0) {
            et_money.setError("请输入转账金额");
            return;
        }

        // Opens the loading dialog that both callbacks close before showing a result.
        progressDiglogUtils.showLoadDialog("转账中...", false);

        MainHttpUtil.transactionMoney(et_phone.getText().toString(), et_money.getText().toString(), pwd, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                // A code of 0 means the transfer succeeded; any other code shows the server's msg
                // in a one-button dialog.
                if (code == 0) {
                    DialogUitl.showSimpleDialog(mContext, "转账成功！", "继续转账", "返回", false, true, new DialogUitl.SimpleCallback2() {
                        @Override
                        public void onCancelClick() {
                            // Clears both fields so another transfer can start on this screen.
                            et_phone.setText("");
                            et_money.setText("");
                        }

                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                            // Closes the result dialog and then leaves the screen.
                            finish();
                        }
                    });

                } else {
                    DialogUitl.showSimpleDialog(mContext, msg, null, "知道了", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show(R.string.load_failure);
            }
        });
    }

    private void showDialog(String number) {
        // A new builder is made on each tap so the dialog shows the current amount text.
        builder = new InputPwdDialogView.Builder(this, mTextFull, number, 3);
        inputPwdDialogView = builder.create();
        inputPwdDialogView.show();
        builder.editText.requestFocus();
    }

    private void initPwdDialog() {
        inputPwdDialogView = new InputPwdDialogView(this);
        mTextFull = pass -> {
            // Reads the field when the password is complete, so it dismisses the dialog that
            // showDialog last stored, not the one created just above.
            inputPwdDialogView.dismiss();
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard that the password field opened before the transfer starts.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

            submit(pass);
        };
    }

    private String getSign() {
        // MD5 of the uid stored in SpUtil with a fixed suffix appended.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }
}
