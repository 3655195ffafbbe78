/*
 * Loads one order from the server and shows it on a detail screen. main() reads the order id, the
 * user type and the list's status from the launching Intent, binds the views and calls initData().
 * On a code-0 reply, the JSON is parsed with Gson into an OrderDetailsBean and showOrder() writes
 * it out. It reuses LiveOrderAdapter's status text and goods rows, so the screen matches the order
 * list. Optional rows go through line(), orEmpty() keeps nulls from printing, and onDestroy()
 * cancels the request by its tag.
 */
package com.pelbelia.main.goods;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.adapter.LiveOrderAdapter;
import com.pelbelia.main.goods.bean.OrderDetailsBean;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends AbsActivity implements View.OnClickListener {

    private String mOrderId;
    /**
     * Defaults to 2, which getOrderDetails documents as buyer, when the caller sends no "userType"
     * extra.
     */
    private int mUserType;
    private ProgressDiglogUtils progressDiglogUtils;
    private TextView tv_status;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_shop_name;
    private LinearLayout ll_goods;
    private TextView tv_goods_money;
    private TextView tv_freight;
    private TextView tv_integral;
    private TextView tv_total;
    private TextView tv_pay_money;
    private TextView tv_order_sn;
    private TextView tv_create_time;
    private TextView tv_pay_time;
    private TextView tv_shipping_time;
    private TextView tv_shipping_user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        mOrderId = getIntent().getStringExtra("orderId");
        mUserType = getIntent().getIntExtra("userType", 2);
        progressDiglogUtils = new ProgressDiglogUtils(this);
        findViewById(R.id.img_back).setOnClickListener(this);
        tv_status = findViewById(R.id.tv_status);
        tv_phone = findViewById(R.id.tv_phone);
        tv_address = findViewById(R.id.tv_address);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        ll_goods = findViewById(R.id.ll_goods);
        tv_goods_money = findViewById(R.id.tv_goods_money);
        tv_freight = findViewById(R.id.tv_freight);
        tv_integral = findViewById(R.id.tv_integral);
        tv_total = findViewById(R.id.tv_total);
        tv_pay_money = findViewById(R.id.tv_pay_money);
        tv_order_sn = findViewById(R.id.tv_order_sn);
        tv_create_time = findViewById(R.id.tv_create_time);
        tv_pay_time = findViewById(R.id.tv_pay_time);
        tv_shipping_time = findViewById(R.id.tv_shipping_time);
        tv_shipping_user = findViewById(R.id.tv_shipping_user);
        // 列表传入的状态先显示，详情返回后以服务器为准
        tv_status.setText(LiveOrderAdapter.statusText(getIntent().getIntExtra("orderStatus", 0)));
        initData();
    }

    private void initData() {
        progressDiglogUtils.showLoadDialog("加载中...", true);
        MainHttpUtil.getOrderDetails(mOrderId, mUserType, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The dialog is dismissed before the code is checked, so it closes on every server
                // reply; onError does the same for network failures.
                progressDiglogUtils.dismiss();
                // Any non-zero code shows the server's msg and leaves the views as main() set
                // them, including the status passed in from the list.
                if (code == 0) {
                    showOrder(new Gson().fromJson(info, OrderDetailsBean.class));
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败，请稍后再试！");
            }
        });
    }

    private void showOrder(OrderDetailsBean bean) {
        tv_status.setText(LiveOrderAdapter.statusText(bean.order_status));
        tv_phone.setText(bean.mobile);
        // orEmpty() matters because Java concatenation prints null as "null": with province "A",
        // city null, district "B" and adress "C", the text becomes "ABC" rather than "AnullBC".
        tv_address.setText(orEmpty(bean.province) + orEmpty(bean.city) + orEmpty(bean.district) + orEmpty(bean.adress));
        tv_shop_name.setText(bean.room_autograph);
        LiveOrderAdapter.showGoods(mContext, ll_goods, bean.product_list);
        tv_goods_money.setText("¥".concat(orEmpty(bean.order_money)));
        tv_freight.setText("¥".concat(orEmpty(bean.freight_monye)));
        // Only is_integral equal to 2 shows the deduction row; any other value hides it. If
        // integral has a fraction, the int cast drops it, so 12.9 shows as "红包抵扣：12红包".
        if (bean.is_integral == 2) {
            tv_integral.setVisibility(View.VISIBLE);
            tv_integral.setText("红包抵扣：" + (int) bean.integral + "红包");
        } else {
            tv_integral.setVisibility(View.GONE);
        }
        tv_total.setText("¥".concat(orEmpty(bean.price)));
        // Both payment strings go on one line, separated by two spaces; a null part becomes empty,
        // which leaves the other part with spaces beside it.
        tv_pay_money.setText(orEmpty(bean.payment_data_one) + "  " + orEmpty(bean.payment_data_tow));
        tv_order_sn.setText("订单编号：".concat(orEmpty(bean.order_sn)));
        tv_create_time.setText("下单时间：".concat(orEmpty(bean.create_time)));
        line(tv_pay_time, "付款时间：", bean.pay_time);
        line(tv_shipping_time, "发货时间：", bean.shipping_time);
        line(tv_shipping_user, "物流单号：", bean.shipping_user);
    }

    /**
     * Visibility is set in both branches. A null or empty value hides tv; anything else shows it
     * as label plus value, e.g. "付款时间：" followed by the pay time.
     */
    private void line(TextView tv, String label, String value) {
        if (value == null || value.isEmpty()) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(label.concat(value));
        }
    }

    private String orEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The tag matches the one MainHttpUtil.getOrderDetails registers, so a detail request that
        // is still pending gets cancelled; this runs before super.onDestroy().
        MainHttpUtil.cancel("getOrderDetails");
        super.onDestroy();
    }
}
