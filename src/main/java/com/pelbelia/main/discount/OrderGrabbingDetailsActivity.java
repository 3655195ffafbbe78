/*
 * Shows one order-grabbing record: the user's product, the grab's state and result, the head
 * count, the deadline and each participant. main() binds the views and reads GrabbingId from the
 * intent, and then initData fetches the record with MainHttpUtil.getGrabbingDetails. On code 0 it
 * parses the info JSON with Gson and passes it to showGroup, which fills all the views. Any other
 * code only shows the server message. onDestroy cancels the request.
 */
package com.pelbelia.main.discount;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.bean.GrabbingInfoBean;
import com.pelbelia.main.discount.bean.GrabbingOrderUserBean;
import com.pelbelia.main.discount.bean.GrabbingProductBean;
import com.pelbelia.main.http.MainHttpUtil;

/**
 * 抢单详情
 */
public class OrderGrabbingDetailsActivity extends AbsActivity implements View.OnClickListener {

    private String mGrabbingId;
    private RoundedImageView img_goods;
    private TextView tv_name;
    private TextView tv_price;
    private TextView tv_state;
    private TextView tv_info;
    private TextView tv_num;
    private TextView tv_time;
    private TextView tv_members;
    private LinearLayout ll_head;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_grabbing_details;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        // GrabbingId is read as a String extra and passed straight into the details request.
        mGrabbingId = getIntent().getStringExtra("GrabbingId");
        findViewById(R.id.img_back).setOnClickListener(this);
        img_goods = findViewById(R.id.img_goods);
        tv_name = findViewById(R.id.tv_name);
        tv_price = findViewById(R.id.tv_price);
        tv_state = findViewById(R.id.tv_state);
        tv_info = findViewById(R.id.tv_info);
        tv_num = findViewById(R.id.tv_num);
        tv_time = findViewById(R.id.tv_time);
        tv_members = findViewById(R.id.tv_members);
        ll_head = findViewById(R.id.ll_head);
        initData();
    }

    private void initData() {
        MainHttpUtil.getGrabbingDetails(mGrabbingId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Code 0 means success; any other code shows msg and leaves the views as inflated.
                if (code == 0) {
                    showGroup(new Gson().fromJson(info, GrabbingInfoBean.class));
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void showGroup(GrabbingInfoBean bean) {
        // Only the first product is shown; with a null or empty product_list, the picture, name
        // and price stay as the layout has them.
        if (bean.product_list != null && bean.product_list.size() > 0) {
            GrabbingProductBean goods = bean.product_list.get(0);
            ImgLoader.displayWithError(mContext, goods.pic_url, img_goods, R.mipmap.ic_default);
            tv_name.setText(goods.product_name);
            // product_price is appended as sent; for example, "12.50" shows as "抢单价 ¥12.50".
            tv_price.setText("抢单价 ¥".concat(goods.product_price));
        }
        // States 1 to 4 each set the status and result texts; any other value leaves both
        // unchanged.
        switch (bean.state) {
            case 1:
                tv_state.setText("抢单完成");
                tv_info.setText("抢单结果：您获得奖金".concat(bean.group_bonus).concat("元，支付金额原路退回"));
                break;
            case 2:
                tv_state.setText("抢单失败[超时]");
                tv_info.setText("抢单结果：人数未满，支付金额原路退回");
                break;
            case 3:
                // The places still open are group_sum minus group_user_sum; for example, 5 needed
                // and 3 joined shows 2.
                tv_state.setText("抢单中，还差" + (bean.group_sum - bean.group_user_sum) + "人");
                tv_info.setText("每单奖金".concat(bean.group_bonus).concat("元"));
                break;
            case 4:
                tv_state.setText("抢单成功");
                tv_info.setText("抢单结果：恭喜您获得本产品");
                break;
        }
        tv_num.setText("已有" + bean.group_user_sum + "人参与，共需" + bean.group_sum + "人");
        // String.concat throws on a null argument, so a null end_time is replaced by an empty
        // string and only the label shows.
        tv_time.setText("截止时间：".concat(bean.end_time == null ? "" : bean.end_time));
        // Cleared first so that a second showGroup call does not add the heads again beside the
        // old ones.
        ll_head.removeAllViews();
        StringBuilder names = new StringBuilder();
        if (bean.users_list != null) {
            for (int i = 0; i < bean.users_list.size(); i++) {
                GrabbingOrderUserBean user = bean.users_list.get(i);
                ll_head.addView(headView(user));
                // The separator goes before every name except the first, and winners get a suffix;
                // for example, A, then B with is_goods 1, gives "A、B（抢中）".
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(user.user_nicename);
                if (user.is_goods == 1) {
                    names.append("（抢中）");
                }
            }
        }
        tv_members.setText(names.toString());
    }

    /**
     * Builds one avatar cell for ll_head. The starter badge shows only when is_group is 1, a
     * missing avatar falls back to the default head, and rl_root is sized to 35dp square with a
     * 5dp right gap between heads.
     */
    private View headView(GrabbingOrderUserBean user) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_user_head, null);
        RelativeLayout rl_root = itemView.findViewById(R.id.rl_root);
        RoundedImageView img_head = itemView.findViewById(R.id.img_head);
        TextView tv_main = itemView.findViewById(R.id.tv_main);
        tv_main.setVisibility(user.is_group == 1 ? View.VISIBLE : View.GONE);
        ImgLoader.displayWithError(mContext, user.avatar, img_head, R.mipmap.ic_head_default);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DpUtil.dp2px(35), DpUtil.dp2px(35));
        layoutParams.setMargins(0, 0, DpUtil.dp2px(5), 0);
        rl_root.setLayoutParams(layoutParams);
        return itemView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending getGrabbingDetails request before the base class tears down.
        MainHttpUtil.cancel("getGrabbingDetails");
        super.onDestroy();
    }
}
