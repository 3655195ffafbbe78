/*
 * Confirms an order before payment. main() reads the product, quantity, live room, activity and
 * grab ids from the intent, then calls getData. getData loads the checkout data with goodsPayInfo,
 * parses it into mBean, and showData fills the address, product rows, freight, red-packet line and
 * total. A failed load closes the screen. Submit, which works only once mBean exists, sends
 * addGoodsOrder, opens OrderPayActivity with either a JSON bundle or the order number, and closes.
 * Both steps share isGroup, which is set from the intent and may be raised after loading.
 */
package com.pelbelia.main.goods;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.adapter.OrderGoodsInfoItem;
import com.pelbelia.main.goods.bean.GoodsPayInfoBean;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 确认订单：收货地址、商品、运费、红包、合计，提交订单后去支付
 */
public class GoodsPayInfoActivity extends AbsActivity implements View.OnClickListener {

    private RelativeLayout rl_red_packet;
    private LinearLayout ll_goods;
    private TextView tv_consignee, tv_mobile, tv_address, tv_no_address;
    private TextView tv_freight, tv_red_packet, tv_total, tv_submit;

    private String productId;//规格编号
    private String productNum;
    private String liveId;
    private String actId;
    private String grabbingId;//参加的团id
    private boolean isGroup;//拼团订单（发起或参加）
    /**
     * Null until the checkout data loads; submit is ignored while it is null.
     */
    private GoodsPayInfoBean mBean;
    private ProgressDiglogUtils progressDiglogUtils;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_pay_info;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        Intent intent = getIntent();
        productId = intent.getStringExtra("productId");
        productNum = intent.getStringExtra("productNum");
        liveId = intent.getStringExtra("liveId");
        actId = intent.getStringExtra("ActId");
        // Null both when the extra is absent and when the caller put a null value; isGroup tells
        // these two cases apart.
        grabbingId = intent.getStringExtra("GrabbingId");
        // 商品详情发起/参加抢单时带 GrabbingId（发起时为 null）
        isGroup = intent.hasExtra("GrabbingId");

        findViewById(R.id.btn_back).setOnClickListener(this);
        rl_red_packet = findViewById(R.id.rl_red_packet);
        ll_goods = findViewById(R.id.ll_goods);
        tv_consignee = findViewById(R.id.tv_consignee);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_address = findViewById(R.id.tv_address);
        tv_no_address = findViewById(R.id.tv_no_address);
        tv_freight = findViewById(R.id.tv_freight);
        tv_red_packet = findViewById(R.id.tv_red_packet);
        tv_total = findViewById(R.id.tv_total);
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        getData();
    }

    private void getData() {
        // The loading dialog is dismissed in both callbacks, so every outcome clears it.
        progressDiglogUtils.showLoadDialog("加载中...", false);
        MainHttpUtil.goodsPayInfo(productId, productNum, actId, grabbingId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                progressDiglogUtils.dismiss();
                if (code == 0) {
                    mBean = new Gson().fromJson(info, GoodsPayInfoBean.class);
                    // 直播间商品弹窗（只有规格编号）买的拼团商品也按拼团下单
                    if (!getIntent().hasExtra("ID") && JSON.parseObject(info).getIntValue("is_group") == 1) {
                        // isGroup is only ever raised here, never cleared, so a group flag taken
                        // from the intent stays true.
                        isGroup = true;
                    }
                    showData();
                } else {
                    // Any non-zero code shows the message and closes the screen, since nothing can
                    // be confirmed without the data.
                    ToastUtil.show(msg);
                    finish();
                }
            }

            @Override
            public void onError() {
                super.onError();
                progressDiglogUtils.dismiss();
                ToastUtil.show("网络链接失败！");
                finish();
            }
        });
    }

    private void showData() {
        GoodsPayInfoBean.AddressBean address = mBean.adress;
        if (address != null) {
            tv_no_address.setVisibility(View.GONE);
            tv_consignee.setText(address.consignee);
            tv_mobile.setText(address.mobile);
            // The parts are joined with no separator, in province, city, district, street order.
            tv_address.setText(address.proince_name + address.city_name + address.district_name + address.address);
        } else {
            // Without an address the hint shows and the three fields are cleared; submit then
            // sends a null address id.
            tv_no_address.setVisibility(View.VISIBLE);
            tv_consignee.setText("");
            tv_mobile.setText("");
            tv_address.setText("");
        }
        // Cleared before adding, so each showData call rebuilds the product rows from scratch.
        ll_goods.removeAllViews();
        if (mBean.goods != null) {
            for (GoodsPayInfoBean.GoodsBean goods : mBean.goods) {
                OrderGoodsInfoItem item = new OrderGoodsInfoItem(mContext);
                ImgLoader.display(mContext, goods.img, item.img_goods);
                item.tv_goods_name.setText(goods.product_name);
                item.tv_goods_spec.setText(goods.norms_name);
                item.tv_price.setText("¥".concat(goods.price));
                item.tv_goods_num.setText("x".concat(goods.product_cnt));
                // The extra red-packet cost is shown per item, cut to a whole number (for example,
                // 2.9 shows as 2); at zero or below, no such text is set.
                if (goods.integral > 0) {
                    item.tv_goods_ascription.setText("每件另需" + (int) goods.integral + "红包");
                }
                // The cast requires rl_root's layout params to be RelativeLayout params; the 10dp
                // top margin spaces the product rows apart.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.rl_root.getLayoutParams();
                params.setMargins(0, DpUtil.dp2px(10), 0, 0);
                ll_goods.addView(item.getRootView());
            }
        }
        // freight_monye must be numeric text. Above 0 it is shown as sent (for example, "8.00"
        // gives "¥8.00"); otherwise the free-shipping text shows.
        double freight = Double.parseDouble(mBean.freight_monye);
        tv_freight.setText(freight > 0 ? "¥".concat(mBean.freight_monye) : "免运费");
        // When is_integral is 1, the red-packet row shows with both amounts cut to whole numbers;
        // for example, 30.0 used of 120.5 available gives "-30红包（可用120）".
        if (mBean.is_integral == 1) {
            rl_red_packet.setVisibility(View.VISIBLE);
            tv_red_packet.setText("-" + (int) mBean.integral + "红包（可用" + (int) mBean.users_integral + "）");
        } else {
            rl_red_packet.setVisibility(View.GONE);
        }
        tv_total.setText("合计：¥".concat(mBean.total_amount));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.tv_submit) {
            // Ignored until the checkout data has loaded, or whenever canClick is false.
            if (mBean == null || !canClick()) {
                return;
            }
            submit();
        }
    }

    /**
     * 提交订单，成功后去支付
     */
    private void submit() {
        // With no address on file, the request carries a null address id.
        String addressId = mBean.adress == null ? null : mBean.adress.address_id;
        progressDiglogUtils.showLoadDialog("请稍后...", false);
        // isGroup is sent as 1 or 0, so a value raised after loading also reaches the order
        // request.
        MainHttpUtil.addGoodsOrder(productId, productNum, addressId, liveId, actId, grabbingId, isGroup ? 1 : 0,
                new HttpCallback2() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        progressDiglogUtils.dismiss();
                        if (code != 0) {
                            ToastUtil.show(msg);
                            return;
                        }
                        JSONObject result = JSON.parseObject(info);
                        Intent intent = new Intent(mContext, OrderPayActivity.class);
                        // Group orders pass a JSON text with order, price, body and account_money
                        // under OrderJson; other orders pass only the order number under order.
                        if (isGroup) {
                            JSONObject order = new JSONObject();
                            order.put("order", result.getString("order"));
                            order.put("price", result.getString("price"));
                            order.put("body", result.getString("body"));
                            order.put("account_money", result.getString("account_money"));
                            intent.putExtra("OrderJson", order.toJSONString());
                            // JoinIn is added only when a team id was given, that is, when joining
                            // an existing team rather than starting one.
                            if (grabbingId != null) {
                                intent.putExtra("JoinIn", true);
                            }
                        } else {
                            intent.putExtra("order", result.getString("order"));
                        }
                        startActivity(intent);
                        // After payment starts, this screen finishes, so going back from payment
                        // does not return to it.
                        finish();
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        // A network error here keeps the screen open for another submit, unlike a
                        // failed load, which closes it.
                        progressDiglogUtils.dismiss();
                        ToastUtil.show("网络链接失败！");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels both the checkout-data request and any pending order submission before the base
        // class tears down.
        MainHttpUtil.cancel("goodsPayInfo");
        MainHttpUtil.cancel("addGoodsOrder");
        super.onDestroy();
    }
}
