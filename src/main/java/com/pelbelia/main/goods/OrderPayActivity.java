/*
 * Shows a pending payment and pays it by WeChat, Alipay or wallet balance, either for a goods
 * order (payName 0) or for a group-buy qualification or price top-up (payName 1). main reads the
 * Intent extras and fills the views, then gets the amount from the server by order number, from an
 * OrderJson extra in the grabbing flow, or straight from the extras. Row taps go through
 * initPayType, which sets payType and the check marks. The pay button calls confirmPay or
 * buyGroup, through the password dialog when the wallet is chosen. Server replies start the SDKs
 * through PayUtil, whose results return to paySucceed, payWaiting and payFailture.
 */
package com.pelbelia.main.goods;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.InputPwdDialogView;
import com.pelbelia.common.custom.PayPwdEditText;
import com.pelbelia.common.event.OtherPayEvent;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.pay.wx.WxApiWrapper;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.discount.GrabbingListInfoActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.main.utils.PayUtil;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

// 待支付
public class OrderPayActivity extends AbsActivity implements View.OnClickListener, PayUtil.PayCallBack {
    private ImageView img_zfb, img_wx, img_wallet;
    //支付
    private PayUtil payUtil;
    private TextView tv_money, tv_order, tv_pay, tv_pay_wallet, tv_forget, tv_1;
    private RelativeLayout rl_zfb, rl_wx, rl_wallet;
    private View v_1, v_2;
    private String mPrice, mBody, mOrder, accountMoney;
    /**
     * Starts at 2 to match img_wx being marked selected in initView; initPayType is the only place
     * that changes it after main.
     */
    private int payType = 2;//支付类型（1支付宝,2微信,4余额支付）
    /**
     * Read from the PayName extra; paySucceed, payWaiting and payFailture also handle 2, which
     * only arrives from that extra.
     */
    private int payName = 0;//商品订单支付（0） 拼团订单补款价格支付（1）
    private String buyNum, buyId;//拼团的人数和购买的团ID
    /**
     * Set to 1 only when an OrderJson extra is present; it is sent to confirmOrder and decides
     * where paySucceed and the 1022 reply go.
     */
    private int grabbing = 0;//抢购
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * Set from the order detail's is_turntable flag and passed on by startOrder as an extra to the
     * order list.
     */
    private boolean isLuckyOrder = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        //支付
        payUtil = new PayUtil(this);
        // Registers this screen on PayUtil's static list, so SDK results reach paySucceed,
        // payWaiting or payFailture.
        PayUtil.addCallBack(this);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        // With PayName the amount, balance and group data come from extras; without it only the
        // order number is known, and getData must fetch the rest.
        if (getIntent().hasExtra("PayName")) {
            payName = getIntent().getIntExtra("PayName", 0);
            accountMoney = getIntent().getStringExtra("AccountMoney");
            mPrice = getIntent().getStringExtra("PayMoney");
            if (getIntent().hasExtra("BuyNum")) {//当前订单是否是拼团订单
                buyNum = getIntent().getStringExtra("BuyNum");
                buyId = getIntent().getStringExtra("BuyId");
            }
        } else {
            mOrder = getIntent().getStringExtra("order");
        }
        // Runs after the extras are read, because initView writes the order number, group count
        // and price into the text views.
        initView();
        // Game payments force the wallet: payType is set before any balance check, so the later
        // initPayType(payType) call tries to select the wallet row.
        if (getIntent().hasExtra("IsGame")) {//付款游戏彩金
            payType = 4;
            v_1.setVisibility(View.INVISIBLE);
            rl_wx.setVisibility(View.INVISIBLE);
        }
        v_2.setVisibility(View.GONE);
        // The Alipay row and its divider are always hidden here, so in practice only WeChat or the
        // wallet can be tapped.
        rl_zfb.setVisibility(View.GONE);
        // Must run before any pay tap, since showDialog hands the mTextFull listener built here to
        // the dialog.
        initPwdDialog();
        if (payName == 0) {
            if (getIntent().hasExtra("OrderJson")) {//线下押金支付
                grabbing = 1;
                initGrabbingData();
            } else {
                getData();
            }
        } else {
            // Group payments already have their price from extras, so only the selection state
            // needs setting.
            initPayType(payType);
        }
    }

    private void initView() {
        tv_money = findViewById(R.id.tv_money);
        tv_order = findViewById(R.id.tv_order);
        tv_pay = findViewById(R.id.tv_pay);
        rl_wx = findViewById(R.id.rl_wx);
        rl_zfb = findViewById(R.id.rl_zfb);
        img_wx = findViewById(R.id.img_wx);
        img_zfb = findViewById(R.id.img_zfb);
        tv_pay_wallet = findViewById(R.id.tv_pay_wallet);
        tv_1 = findViewById(R.id.tv_1);
        img_wallet = findViewById(R.id.img_wallet);
        tv_forget = findViewById(R.id.tv_forget);
        rl_wallet = findViewById(R.id.rl_wallet);
        v_2 = findViewById(R.id.v_2);
        v_1 = findViewById(R.id.v_1);
        tv_pay.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_zfb.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        img_wx.setSelected(true);
        // Any other payName leaves the order and money texts as the layout had them.
        switch (payName) {
            case 0:
                tv_order.setText("订单编号：" + mOrder);
                break;
            case 1:
                tv_order.setText("购买拼团资格" + buyNum + "次");
                tv_money.setText(moneyText("¥" + mPrice));
                // The balance hint is blanked for group payments, which skip the balance check in
                // initPayType.
                tv_pay_wallet.setText("");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tv_pay) {
            // Nothing happens when canClick() returns false.
            if (!canClick()) {
                return;
            }
            // WeChat and Alipay request the order right away; the wallet first asks for the pay
            // password, whose listener then calls the same two methods with the typed password.
            switch (payType) {
                case 1:
                case 2:
                    switch (payName) {
                        case 0:
                            confirmPay(null);
                            break;
                        case 1:
                            buyGroup(null);
                            break;
                    }
                    break;
                case 4:
                    showDialog(mPrice);
                    break;
            }

        } else if (view == rl_wx) {
            initPayType(2);
        } else if (view == rl_zfb) {
            initPayType(1);
        } else if (view == rl_wallet) {
            initPayType(4);
        } else if (view == tv_forget) {
            if (!canClick()) {
                return;
            }
            // Opens the password page with the uid and a signature from getSign appended as query
            // parameters.
            String url = HtmlConfig.UPDATE_PWD_URL + "&uid="
                    + CommonAppConfig.getInstance().getUid()
                    + "&sign=" + getSign();
            WebViewActivity.forward2(mContext, url);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the request under the key confirmOrder before the base teardown; the other
        // requests here are not cancelled.
        MainHttpUtil.cancel("confirmOrder");
        super.onDestroy();
    }

    private String getSign() {
        // MD5 of the uid stored in SpUtil joined with a fixed suffix; the URL's uid comes from
        // CommonAppConfig, so both stores need to hold the same uid.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    /**
     * Reached from PayUtil after an SDK payment and directly after a successful wallet payment,
     * with the chosen payType.
     */
    @Override
    public void paySucceed(int type) {
        if (grabbing == 1) {
            // The grabbing flow opens the grabbing list unless the JoinIn extra is present, and
            // closes either way.
            if (!getIntent().hasExtra("JoinIn")) {
                startActivity(new Intent(mContext, GrabbingListInfoActivity.class));
            }
            finish();
        } else {
            switch (payName) {
                case 0:
                    ToastUtil.show("支付成功");
                    startOrder();
                    finish();
                    break;
                case 1://拼团订单补差价
                case 2://去参加拼团
                    // Group payments report back by event: the second argument is 1 here, 2 in
                    // payWaiting and 3 in payFailture, which also carries the message.
                    EventBus.getDefault().post(new OtherPayEvent(payName, 1, null));
                    finish();
                    break;
            }
        }
    }

    @Override
    public void payWaiting() {
        switch (payName) {
            case 0:
                // Goods orders stay on this screen while the result is pending, so the user can
                // try again.
                ToastUtil.show("支付结果待确认");
                break;
            case 1://拼团订单补差价
            case 2://去参加拼团
                EventBus.getDefault().post(new OtherPayEvent(payName, 2, null));
                finish();
                break;
        }
    }

    @Override
    public void payFailture(String failure) {
        switch (payName) {
            case 0:
                ToastUtil.show(failure);
                break;
            case 1://拼团订单补差价
            case 2://去参加拼团
                EventBus.getDefault().post(new OtherPayEvent(payName, 3, failure));
                finish();
                break;
        }
    }

    /**
     * 获取订单详情信息
     */
    private void getData() {
        // The dialog is dismissed in both callbacks, so it cannot stay up after the request ends.
        progressDiglogUtils.showLoadDialog("加载中...", false);
        MainHttpUtil.updateOrderInfo(mOrder, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                progressDiglogUtils.dismiss();
                // A non-zero code closes the screen, since without a price nothing can be paid.
                if (code == 0) {
                    JSONObject object = JSON.parseObject(data);
                    mPrice = object.getString("price");
                    tv_money.setText(moneyText("¥" + mPrice));
                    accountMoney = object.getString("account_money");
                    tv_pay_wallet.setText("（余额" + accountMoney + "元）");
                    mBody = object.getString("body");
                    // Called after price and balance are stored, so the wallet check compares the
                    // fresh values.
                    initPayType(payType);
                    if (object.getInteger("is_turntable") == 1) {
                        isLuckyOrder = true;
                    }
                } else {
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                // On a network error the screen stays open without price or balance; the wallet
                // row stays greyed and cannot be picked.
                ToastUtil.show("网络链接失败！，请稍后再试");
            }
        });
    }

    //物流订单
    private void startOrder() {
        Intent intent = new Intent(mContext, MyOrderActivity.class);
        // Opens the order list with userType 2, adding isLuckyOrder 1 only for orders flagged by
        // is_turntable.
        intent.putExtra("userType",2);
        if(isLuckyOrder){
            intent.putExtra("isLuckyOrder",1);
        }
        startActivity(intent);
    }


    private void initPayType(int type) {
        tv_forget.setVisibility(View.INVISIBLE);
        boolean defaultSelected = false;
        // defaultSelected means the wallet may be chosen: always for group payments, otherwise
        // only when the balance covers the price.
        if (payName == 1) {//如果是支付拼团差价的话就不需要判断余额了
            defaultSelected = true;
        } else {
            // A missing price or balance counts as not enough; e.g. price "120.00" and balance
            // "80.5" gives 120 > 80.5, so the wallet row is greyed.
            if (mPrice == null || accountMoney == null || Double.valueOf(mPrice) > Double.valueOf(accountMoney)) {
                defaultSelected = false;
                tv_pay_wallet.setTextColor(mContext.getResources().getColor(R.color.text_hint));
                tv_1.setTextColor(mContext.getResources().getColor(R.color.text_hint));
            } else {
                defaultSelected = true;
                tv_pay_wallet.setTextColor(mContext.getResources().getColor(R.color.black));
                tv_1.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }
        // A wallet tap with too little balance returns here, so payType and the check marks keep
        // the previous choice.
        if (type == 4 && !defaultSelected) {
            return;
        }
        // Clears all three marks first so exactly one matches the new payType; the forgot-password
        // link shows only for the wallet.
        this.payType = type;
        img_wallet.setSelected(false);
        img_wx.setSelected(false);
        img_zfb.setSelected(false);
        switch (this.payType) {
            case 2:
                img_wx.setSelected(true);
                break;
            case 1:
                img_zfb.setSelected(true);
                break;
            case 4:
                img_wallet.setSelected(true);
                tv_forget.setVisibility(View.VISIBLE);
                break;
        }
    }

    private InputPwdDialogView.Builder builder;
    private InputPwdDialogView inputPwdDialogView;
    private PayPwdEditText.OnTextFull mTextFull;

    private void showDialog(String money) {
        // A new dialog is built on each tap and stored in inputPwdDialogView, which the mTextFull
        // listener dismisses once the password is full.
        builder = new InputPwdDialogView.Builder(this, mTextFull, money, 1);
        inputPwdDialogView = builder.create();
        inputPwdDialogView.show();
        builder.editText.requestFocus();
    }

    /**
     * 初始化密码弹窗
     */
    private void initPwdDialog() {
        // This first instance is only a placeholder so the field is not null; showDialog replaces
        // it before the listener can run.
        inputPwdDialogView = new InputPwdDialogView(this);
        // The listener reads inputPwdDialogView when called, so it closes the dialog that is
        // actually showing, hides the keyboard, then sends the password to the right request.
        mTextFull = str -> {
            inputPwdDialogView.dismiss();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            switch (payName) {
                case 0:
                    confirmPay(str);
                    break;
                case 1:
                    buyGroup(str);
                    break;
            }
        };
    }

    /**
     * 确认下单
     */
    private void confirmPay(String pwd) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // pwd is null for WeChat and Alipay and holds the typed password for wallet payments.
        MainHttpUtil.confirmOrder(mOrder, payType, pwd, grabbing, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                progressDiglogUtils.dismiss();
                if (code == 0) {//成功
                    JSONObject object = JSON.parseObject(data);
                    // WeChat takes all signing fields from the server reply and sets the app id on
                    // the wrapper before the SDK call.
                    if (payType == 2) {//微信
                        JSONObject wxchat = object.getJSONObject("wxchat");
                        WxApiWrapper.getInstance().setAppID(wxchat.getString("appid"));
                        payUtil.payWechat(wxchat.getString("appid"), wxchat.getString("partnerid"),
                                wxchat.getString("prepayid"), wxchat.getString("noncestr"),
                                wxchat.getString("timestamp"), wxchat.getString("package"),
                                wxchat.getString("sign"));
                    } else if (payType == 1) {//支付宝
                        JSONObject alipay = object.getJSONObject("alipay");
                        // Alipay uses mBody as both subject and body and the locally held mPrice
                        // as the amount.
                        payUtil.payAlipay(alipay.getString("aliapp_partner"), alipay.getString("aliapp_seller_id"),
                                alipay.getString("aliapp_key"), mBody, mBody, alipay.getString("serial_number"),
                                HtmlConfig.ALI_PAY_NOTIFY_URL, mPrice);
                    } else if (payType == 4) {// 余额支付
                        paySucceed(payType);
                    }
                } else if (code == 1022) {//订单已支付
                    if (grabbing == 1) {
                        if (!getIntent().hasExtra("JoinIn")) {
                            startActivity(new Intent(mContext, GrabbingListInfoActivity.class));
                        }
                        finish();
                    } else {
                        startOrder();
                    }
                } else {
                    // Any other code only shows the server message, leaving the screen ready for
                    // another try.
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！");
            }
        });
    }

    /**
     * 设置文字大小
     */
    private CharSequence moneyText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Enlarges from index 1 to the end to 30dp, leaving the currency sign at index 0 at
        // default size; for "¥12.50" the span covers "12.50".
        builder.setSpan(new AbsoluteSizeSpan(30, true), 1, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 开播支付
     */
    private void openLive(int payType, int stream, String payPwd) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        MainHttpUtil.openLiveRoomS(payType, stream, payPwd, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String data) {
                progressDiglogUtils.dismiss();
                if (code == 0) {//成功
                    JSONObject object = JSON.parseObject(data);
                    if (payType == 2) {//微信
                        JSONObject wxchat = object.getJSONObject("wxchat");
                        WxApiWrapper.getInstance().setAppID(wxchat.getString("appid"));
                        payUtil.payWechat(wxchat.getString("appid"), wxchat.getString("partnerid"),
                                wxchat.getString("prepayid"), wxchat.getString("noncestr"),
                                wxchat.getString("timestamp"), wxchat.getString("package"),
                                wxchat.getString("sign"));
                    } else if (payType == 1) {//支付宝
                        JSONObject alipay = object.getJSONObject("alipay");
                        String body = alipay.getString("body");
                        payUtil.payAlipay(alipay.getString("aliapp_partner"), alipay.getString("aliapp_seller_id"),
                                alipay.getString("aliapp_key"), body, body, alipay.getString("serial_number"),
                                HtmlConfig.ALI_PAY_NOTIFY_URL, alipay.getString("order_money"));
                    } else if (payType == 4) {// 余额支付
                        paySucceed(payType);
                    }
                } else if (code == 1022) {
                    paySucceed(payType);
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
            }
        });
    }

    /**
     * 初始化订单数据（线下付款抢购）
     */
    private void initGrabbingData() {
        // In this flow all order data comes from the OrderJson extra and no order detail request
        // is made.
        JSONObject object = JSON.parseObject(getIntent().getStringExtra("OrderJson"));
        DecimalFormat df = new DecimalFormat("0.00");
        double price = object.getDouble("price");
        // mPrice keeps the plain double text while the label shows two decimals: a price of 12.5
        // is stored as "12.5" and shown as "¥12.50".
        mPrice = String.valueOf(price);
        tv_money.setText(moneyText("¥" + df.format(price)));
        mBody = object.getString("body");
        accountMoney = object.getString("account_money");
        tv_order.setText(mBody);
        mOrder = object.getString("order");//订单编号
        tv_pay_wallet.setText("（余额" + accountMoney + "元）");
        // Always resets to WeChat, overriding the wallet choice that IsGame set earlier.
        initPayType(2);
    }

    /**
     * 补差价或者支付拼团资格费用的拼团用
     */
    private void buyGroup(String pwd) {
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // Unlike confirmPay this reply arrives as a String array and the first entry holds the
        // JSON.
        MainHttpUtil.buyGroup(buyNum, buyId, payType, pwd, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                progressDiglogUtils.dismiss();
                if (code == 0) {//成功
                    JSONObject object = JSON.parseObject(data[0]);
                    if (payType == 2) {//微信
                        JSONObject wxchat = object.getJSONObject("wxchat");
                        WxApiWrapper.getInstance().setAppID(wxchat.getString("appid"));
                        payUtil.payWechat(wxchat.getString("appid"), wxchat.getString("partnerid"),
                                wxchat.getString("prepayid"), wxchat.getString("noncestr"),
                                wxchat.getString("timestamp"), wxchat.getString("package"),
                                wxchat.getString("sign"));
                    } else if (payType == 1) {//支付宝
                        JSONObject alipay = object.getJSONObject("alipay");
                        String body = alipay.getString("body");
                        // Here the Alipay subject and amount come from the server reply, not from
                        // mBody and mPrice.
                        payUtil.payAlipay(alipay.getString("aliapp_partner"), alipay.getString("aliapp_seller_id"),
                                alipay.getString("aliapp_key"), body, body, alipay.getString("serial_number"),
                                HtmlConfig.ALI_PAY_NOTIFY_URL, alipay.getString("order_money"));
                    } else if (payType == 4) {// 余额支付
                        paySucceed(payType);
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                // Network errors only close the loading dialog, with no message shown.
                progressDiglogUtils.dismiss();
            }
        });
    }
}
