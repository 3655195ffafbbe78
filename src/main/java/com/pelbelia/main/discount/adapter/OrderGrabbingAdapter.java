/*
 * Lists products offered for group grabbing as cards, each with a picture, name, group size,
 * bonus, a struck-through market price and a grab price. Vh.setData passes both prices through
 * showPrice to drop a zero decimal part, then passes the grab price through moneyText to enlarge
 * its integer part. Tapping a card opens the product page only when canClick allows it and the
 * user is logged in; otherwise it sends the user to login.
 */
package com.pelbelia.main.discount.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.discount.bean.OrderGrabbingBean;
import com.pelbelia.main.goods.GoodsInfoActivity;

public class OrderGrabbingAdapter extends RefreshAdapter<OrderGrabbingBean> {

    public OrderGrabbingAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_order_grabbing, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }


    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img;
        TextView tv_name;
        TextView tv_label_num;
        TextView tv_label_money;
        TextView tv_market_price;
        TextView tv_price;
        RelativeLayout rl_root;

        public Vh(View view) {
            super(view);

            img = view.findViewById(R.id.img);
            tv_name = view.findViewById(R.id.tv_name);
            tv_label_num = view.findViewById(R.id.tv_label_num);
            tv_label_money = view.findViewById(R.id.tv_label_money);
            tv_market_price = view.findViewById(R.id.tv_market_price);
            tv_price = view.findViewById(R.id.tv_price);
            rl_root = view.findViewById(R.id.rl_root);

        }

        void setData(OrderGrabbingBean bean, int position) {

            ImgLoader.displayWithError(mContext, bean.pic_url, img, R.mipmap.ic_default);
            tv_name.setText(bean.product_name);
            // In this bean group_sum and group_bonus are Strings joined with fixed suffixes, so
            // both must be non-null.
            tv_label_num.setText(bean.group_sum.concat("人抢"));
            tv_label_money.setText(bean.group_bonus.concat("元"));
            tv_market_price.setText(showPrice("¥".concat(bean.market_selling)));
            // setFlags replaces the paint's whole flag set, so strike-through and anti-aliasing
            // become its only flags.
            tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // Trimming runs before the span is applied, so "抢单价 ¥99.00" becomes "抢单价 ¥99" and its
            // whole number is enlarged.
            tv_price.setText(moneyText(showPrice("抢单价 ¥".concat(bean.price))));

            rl_root.setOnClickListener(view -> {
                // A tap rejected by canClick returns before the login check, so it neither opens
                // login nor opens the product.
                if (!canClick()) {
                    return;
                }
                if (!CommonAppConfig.getInstance().isLogin()) {
                    LoginActivity.forward(mContext);
                    return;
                }
                GoodsInfoActivity.forward(bean.product_id, mContext);
            });
        }
    }


    // Drops a trailing ".0" or ".00" from the price
    private String showPrice(String price) {
        if (price.contains(".")) {
            // The tail starts at the first dot, so "¥12.00" gives ".00" and returns "¥12", "¥12.0"
            // returns "¥12", and "¥12.50" is returned unchanged.
            String sub = price.substring(price.indexOf("."), price.length());
            if (sub.equals(".0")) {
                return price.substring(0, price.length() - 2);
            } else if (sub.equals(".00")) {
                return price.substring(0, price.length() - 3);
            }
        }
        return price;
    }

    // Enlarges the integer part that follows the "¥" sign
    private CharSequence moneyText(String price) {
        // In "抢单价 ¥99.5" the "¥" is at index 4 and the dot at 7, so characters 5 to 6 ("99") get
        // the larger size. A string with no "¥" is returned as plain text.
        if (price.contains("¥")) {
            int position = price.indexOf("¥");
            SpannableStringBuilder builder = new SpannableStringBuilder(price);
            if (price.contains(".")) {
                int poit = price.indexOf(".");
                // The true argument makes 17 a size in density-independent pixels rather than raw
                // pixels.
                builder.setSpan(new AbsoluteSizeSpan(17, true), position + 1,
                        poit, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new AbsoluteSizeSpan(17, true), position + 1,
                        price.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
        return price;
    }
}
