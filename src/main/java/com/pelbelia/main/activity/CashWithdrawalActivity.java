/*
 * Withdraws money to the user's first bank card, from either the red-packet balance or the wallet
 * balance as chosen by the "mode" extra. On start it loads the withdrawable amount with the holder
 * name, and the card list, as two separate requests. With no card, tapping the card row fetches
 * the bank list and opens AddBankActivity; its OK result reloads the cards. Submitting checks the
 * amount against the loaded balance, asks for a payment password in a dialog, and sends the
 * withdrawal behind a progress dialog, returning RESULT_OK on success.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.custom.InputPwdDialogView;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 提现："mode" 0 红包，1 钱包余额。成功后 RESULT_OK
 */
public class CashWithdrawalActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Request code for AddBankActivity, matched in onActivityResult.
     */
    private static final int ADD_BANK = 10002;

    private ImageView img_back;
    private TextView tv_title;
    private RelativeLayout rl_card;
    private TextView tv_card;
    private TextView tv_balance;
    private EditText et_money;
    private TextView tv_submit;

    private ProgressDiglogUtils progressDiglogUtils;
    private InputPwdDialogView inputPwdDialogView;
    private int mode;//0红包 1钱包
    /**
     * Kept as the server's string and parsed only in submit(). It starts at "0", so any amount is
     * over the limit until the balance has loaded.
     */
    private String money = "0";//可提现金额
    private String userName;//持卡人姓名
    /**
     * Null means no card is bound; it gates both the add-card flow and submit().
     */
    private String cardId;//提现到的银行卡

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash_withdrawal;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        // A missing extra defaults to 1, the wallet balance.
        mode = getIntent().getIntExtra("mode", 1);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        img_back = findViewById(R.id.img_back);
        tv_title = findViewById(R.id.tv_title);
        rl_card = findViewById(R.id.rl_card);
        tv_card = findViewById(R.id.tv_card);
        tv_balance = findViewById(R.id.tv_balance);
        et_money = findViewById(R.id.et_money);
        tv_submit = findViewById(R.id.tv_submit);
        img_back.setOnClickListener(this);
        rl_card.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_title.setText(mode == 0 ? "红包提现" : "余额提现");
        getBalance();
        getBankCards();
    }

    private void getBalance() {
        MainHttpUtil.getBalance(mode, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On failure money keeps its earlier value, so the limit check in submit() still
                // uses it.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    money = obj.getString("money");
                    userName = obj.getString("name");
                    tv_balance.setText("可提现金额：¥" + money);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void getBankCards() {
        MainHttpUtil.getBankCards(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // Only the first card returned is used. An empty list clears cardId and turns the
                // row into an add-card prompt.
                if (info.length > 0) {
                    JSONObject card = JSON.parseObject(info[0]);
                    cardId = card.getString("id");
                    tv_card.setText(card.getString("bank_name") + "（尾号" + card.getString("tail") + "）");
                } else {
                    cardId = null;
                    tv_card.setText("添加银行卡");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == img_back) {
            onBackPressed();
        } else if (v == rl_card) {
            // The row only acts when no card is bound; with a card, tapping it does nothing.
            if (cardId == null && canClick()) {
                addBank();
            }
        } else if (v == tv_submit) {
            submit();
        }
    }

    /**
     * 没有银行卡时：取银行列表，打开添加银行卡
     */
    private void addBank() {
        MainHttpUtil.getBankList(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                if (code == 0) {
                    Intent intent = new Intent(mContext, AddBankActivity.class);
                    intent.putExtra("Name", userName);
                    // Passes the raw bank-list JSON, and the holder name loaded by getBalance(),
                    // to the add-card screen. userName is still null if the balance has not loaded
                    // yet.
                    intent.putExtra("BankJson", info);
                    startActivityForResult(intent, ADD_BANK);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void submit() {
        if (cardId == null) {
            ToastUtil.show("请先添加银行卡");
            return;
        }
        String text = et_money.getText().toString().trim();
        double amount;
        try {
            // Text that is not a number counts as 0 and so fails the next check, e.g. "abc" or an
            // empty field.
            amount = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            et_money.setError("请输入提现金额");
            return;
        }
        // Example: with money "100.50", 100.5 passes and 100.51 is rejected.
        if (amount > Double.parseDouble(money)) {
            et_money.setError("超出可提现金额");
            return;
        }
        // Runs once the password box is full. It closes the dialog, toggles the soft keyboard away
        // and sends the amount as the trimmed text typed, not as the parsed number.
        PayPwdEditText.OnTextFull textFull = pass -> {
            inputPwdDialogView.dismiss();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            withdraw(text, pass);
        };
        InputPwdDialogView.Builder builder = new InputPwdDialogView.Builder(this, textFull, text, 2);
        inputPwdDialogView = builder.create();
        inputPwdDialogView.show();
        // Focus goes to the password field after show() so typing can start at once.
        builder.editText.requestFocus();
    }

    private void withdraw(String amount, String pwd) {
        // Both onSuccess and onError dismiss this dialog.
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.cashWithdrawal(amount, cardId, mode, pwd, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    ToastUtil.show("提现申请已提交");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.show(msg);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_BANK && resultCode == RESULT_OK) {
            // A newly added card is picked up by reloading the card list.
            getBankCards();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the two loading requests started in main().
        MainHttpUtil.cancel("getBalance");
        MainHttpUtil.cancel("getBankCards");
        super.onDestroy();
    }
}
