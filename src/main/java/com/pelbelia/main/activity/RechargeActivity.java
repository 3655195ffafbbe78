/*
 * Recharge screen: the user types an amount, and a TextWatcher keeps it in plain decimal form with
 * at most two decimal places. Submitting sends the amount and payType to
 * MainHttpUtil.rechargeMoney. On code 0, getPayData passes the fields of the response's "wxchat"
 * object to PayUtil.payWechat. Results return through the PayCallBack methods registered in main:
 * success shows a dialog that closes the screen, and waiting or failure shows a toast. payType is
 * fixed at 2, the only value with a payment branch.
 */
package com.pelbelia.main.activity;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.pay.wx.WxApiWrapper;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.FocusedUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.PayUtil;

public class RechargeActivity extends AbsActivity implements View.OnClickListener, PayUtil.PayCallBack {
    private TextView tv_submit;
    private EditText et_money;
    private ProgressDiglogUtils progressDiglogUtils;
    private PayUtil payUtil;
    /**
     * 2 selects the WeChat branch in getPayData and preselects img_wx in main.
     */
    private int payType = 2;//默认微信支付
    private ImageView img_wx;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        payUtil = new PayUtil(this);
        // Registers this activity so PayUtil can report results to paySucceed, payWaiting and
        // payFailture.
        PayUtil.addCallBack(this);
        tv_submit = findViewById(R.id.tv_submit);
        ViewUtil.setDrawable(tv_submit, DpUtil.dp2px(5), ViewUtil.getColor(mContext, R.color.color_d1));
        FocusedUtil.buttonFill(tv_submit);

        et_money = findViewById(R.id.et_money);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Changing the Editable here calls afterTextChanged again, so each pass makes one
                // fix and returns. For example, ".5" becomes "0.5", "05" becomes "5", "00.5"
                // becomes "0.5", and "1.234" becomes "1.23".
                String temp = editable.toString();
                int posDot = temp.indexOf(".");
                if (temp.startsWith(".") && posDot == 0) {
                    editable.insert(0, "0");
                    return;
                }
                // A leading zero is kept only when the dot follows it directly, as in "0.5".
                if (temp.startsWith("0") && temp.length() > 1) {
                    if (posDot == -1 || posDot > 1) {
                        editable.delete(0, 1);
                        return;
                    }
                }
                if (posDot < 0) {
                    return;
                }
                // For "1.234", posDot is 1 and 5 - 1 - 1 = 3 decimals, so the character at index 4
                // is removed.
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                }
            }
        });
        img_wx = findViewById(R.id.img_wx);
        if (payType == 2) {
            img_wx.setSelected(true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_submit) {
            getPayData();
        } else if (id == R.id.img_back) {
            onBackPressed();
        }
    }

    private void getPayData() {
        // Rejects empty input and amounts that parse to zero; for example "0." parses to 0.0 and
        // is rejected.
        if (et_money.getText().toString().length() >= 1 && Double.parseDouble(et_money.getText().toString()) != 0) {

        } else {
            et_money.setError("请输入充值金额");
            return;
        }
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.rechargeMoney(et_money.getText().toString(), payType, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    JSONObject object = JSON.parseObject(data);

                    if (payType == 2) {
                        // The app id sent by the server is set on WxApiWrapper before payWechat
                        // uses it.
                        JSONObject wxPay = object.getJSONObject("wxchat");
                        WxApiWrapper.getInstance().setAppID(wxPay.getString("appid"));
                        payUtil.payWechat(wxPay.getString("appid"), wxPay.getString("partnerid"), wxPay.getString("prepayid"),
                                wxPay.getString("noncestr"), wxPay.getString("timestamp"),
                                wxPay.getString("package"), wxPay.getString("sign"));
                    }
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
    public void paySucceed(int typeId) {
        // typeId is not used; confirming the dialog closes the recharge screen.
        DialogUitl.showSimpleDialog(mContext, "充值成功！", null, "知道了", true, true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String s) {
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void payWaiting() {
        ToastUtil.show("支付结果待确认");
    }

    @Override
    public void payFailture(String msg) {
        ToastUtil.show(msg);
    }
}
