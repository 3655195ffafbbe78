/*
 * Builds the order list rows and also serves OrderDetailsActivity through its static helpers.
 * setData writes the shop name, status text and goods rows. For buyers only, it then picks up to
 * three action buttons from the order's type. button() shows one button and routes its tap to
 * OnLiveOrderItemButtonOnClick with a group code and an action code. showGoods() rebuilds a
 * container with one OrderGoodsInfoItem per goods, and statusText() maps a type code to its label.
 */
package com.pelbelia.main.goods.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.bean.LiveOrderBean;
import com.pelbelia.main.goods.bean.OrderGoodsBean;

import java.util.List;

/**
 * 我的订单列表
 * 订单状态 type：1待付款 11待发货 4待收货 5已收货 9已评价 10已取消
 */
public class LiveOrderAdapter extends RefreshAdapter<LiveOrderBean> {

    /**
     * Only the buyer value 2 gets buttons in setData; with 1, no row shows any button and the
     * button bar is hidden.
     */
    private int mUserType = 2;//2买家 1卖家
    private OnLiveOrderItemButtonOnClick mButtonOnClick;

    public LiveOrderAdapter(Context context) {
        super(context);
    }

    public void setmUserType(int userType) {
        mUserType = userType;
    }

    public void setOnLiveOrderItemButtonOnClick(OnLiveOrderItemButtonOnClick onClick) {
        mButtonOnClick = onClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tv_shop_name;
        TextView tv_order_status;
        LinearLayout ll_goods;
        TextView tv_count;
        LinearLayout ll_btn;
        TextView tv_btn1;
        TextView tv_btn2;
        TextView tv_btn3;

        public Vh(View itemView) {
            super(itemView);
            tv_shop_name = itemView.findViewById(R.id.tv_shop_name);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            ll_goods = itemView.findViewById(R.id.ll_goods);
            tv_count = itemView.findViewById(R.id.tv_count);
            ll_btn = itemView.findViewById(R.id.ll_btn);
            tv_btn1 = itemView.findViewById(R.id.tv_btn1);
            tv_btn2 = itemView.findViewById(R.id.tv_btn2);
            tv_btn3 = itemView.findViewById(R.id.tv_btn3);
        }

        void setData(LiveOrderBean bean, int position) {
            tv_shop_name.setText(bean.room_autograph);
            tv_order_status.setText(statusText(bean.type));
            showGoods(mContext, ll_goods, bean.product_list);
            // For 3 goods, a total of 99.00 and freight of 10.00, this reads "共3件商品
            // 合计：¥99.00（含运费¥10.00）"; the values are printed as they arrive.
            tv_count.setText("共" + bean.product_cnt + "件商品  合计：¥" + bean.order_money_sum + "（含运费¥" + bean.freight_monye + "）");

            // All three buttons are hidden first because holders are recycled. Without this, a row
            // bound to a pending-payment order would keep "去支付" after being rebound to a cancelled
            // one.
            tv_btn1.setVisibility(View.GONE);
            tv_btn2.setVisibility(View.GONE);
            tv_btn3.setVisibility(View.GONE);
            if (mUserType == 2) {
                switch (bean.type) {
                    case 1://待付款
                        button(tv_btn1, "取消订单", 1, 2, bean);
                        button(tv_btn2, "去支付", 2, 1, bean);
                        break;
                    case 11://待发货
                        button(tv_btn1, "填写地址", 3, 5, bean);
                        break;
                    case 4://待收货
                        button(tv_btn1, "查看物流", 1, 4, bean);
                        // Extend receipt shows only while is_extend_receipt is 0, so once it is
                        // nonzero the row shows only tv_btn1 and tv_btn3.
                        if (bean.is_extend_receipt == 0) {
                            button(tv_btn2, "延长收货", 3, 6, bean);
                        }
                        button(tv_btn3, "确定收货", 2, 3, bean);
                        break;
                    case 5://已收货
                        if (bean.is_discuss == 1) {
                            button(tv_btn1, "去评价", 2, 5, bean);
                        }
                        break;
                }
            }
            // Checking tv_btn1 alone is enough, because every case that shows any button also
            // shows tv_btn1; the bar therefore hides exactly when no button is visible.
            ll_btn.setVisibility(tv_btn1.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            });
        }

        /**
         * The listener needs both codes, since buttonType repeats: (3, 5) is 填写地址 while (2, 5) is
         * 去评价, and (1, 2) cancels while (2, 1) pays.
         */
        private void button(TextView tv, String text, int orderType, int buttonType, LiveOrderBean bean) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
            tv.setOnClickListener(v -> {
                if (mButtonOnClick != null) {
                    mButtonOnClick.onLiveOrderItemButtonOnClick(orderType, buttonType, bean);
                }
            });
        }
    }

    /**
     * 订单的商品行
     */
    public static void showGoods(Context context, LinearLayout ll_goods, List<OrderGoodsBean> list) {
        // Views are cleared first so a reused container does not pile up rows. A null list leaves
        // it empty; otherwise each goods adds one row whose count reads "x" plus product_cnt, e.g.
        // "x2".
        ll_goods.removeAllViews();
        if (list != null) {
            for (OrderGoodsBean goods : list) {
                OrderGoodsInfoItem item = new OrderGoodsInfoItem(context);
                ImgLoader.display(context, goods.pic_url, item.img_goods);
                item.tv_goods_name.setText(goods.product_name);
                item.tv_goods_spec.setText(goods.product);
                item.tv_price.setText("¥".concat(goods.product_price));
                item.tv_goods_num.setText("x".concat(goods.product_cnt));
                ll_goods.addView(item.getRootView());
            }
        }
    }

    /**
     * Codes not listed, such as the 0 that OrderDetailsActivity uses when no status extra is sent,
     * map to an empty label.
     */
    public static String statusText(int type) {
        switch (type) {
            case 1:
                return "待付款";
            case 11:
                return "待发货";
            case 4:
                return "待收货";
            case 5:
                return "已完成";
            case 9:
                return "已评价";
            case 10:
                return "已取消";
        }
        return "";
    }

    /**
     * orderType 按钮组，buttonType 按钮
     */
    public interface OnLiveOrderItemButtonOnClick {
        void onLiveOrderItemButtonOnClick(int orderType, int buttonType, LiveOrderBean bean);
    }
}
