/*
 * Binds a list of activity goods into cells of a square image, a price and, only when actType is
 * 0, a name. Each binding sizes the image to a quarter of the screen width less a fixed margin.
 * Its margins depend on whether the cell is first, last or in between. The list reference and
 * actType are taken once in the constructor and read on every binding.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.shop.bean.ShopTopActGoodsBean;

import java.util.List;

public class ShopIndexActAdapter extends RecyclerView.Adapter<ShopIndexActAdapter.Vh> {

    private Context mContext;
    private List<ShopTopActGoodsBean> mList;
    /**
     * A value of 0 shows product names under the images; any other value hides them.
     */
    private int actType;

    public ShopIndexActAdapter(Context mContext, List<ShopTopActGoodsBean> list, int actType) {
        this.mContext = mContext;
        mList = list;
        this.actType = actType;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_index_act_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShopIndexActAdapter.Vh vh, int position) {
        vh.setData(position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView tv_price;
        RoundedImageView img_goods;
        TextView tv_name;

        public Vh(View itemView) {
            super(itemView);
            tv_price = itemView.findViewById(R.id.tv_price);
            img_goods = itemView.findViewById(R.id.img_goods);
            tv_name = itemView.findViewById(R.id.tv_name);
        }

        void setData(int pos) {
            ShopTopActGoodsBean bean = mList.get(pos);
            tv_price.setText(moneyText("¥".concat(bean.price)));
            // Example: on a 1080 px screen where dp2px(108) gives 324, each image is (1080 - 324)
            // / 4 = 189 px square.
            int itemWid = (ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(108)) / 4;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWid, itemWid);
            // The first cell gets a 10dp leading margin and the last a 10dp trailing one, with 8dp
            // everywhere else; a one-item list takes only the first branch.
            if (pos == 0) {
                params.setMargins(DpUtil.dp2px(10), DpUtil.dp2px(10), DpUtil.dp2px(8), 0);
            } else if (pos == mList.size() - 1) {
                params.setMargins(DpUtil.dp2px(8), DpUtil.dp2px(10), DpUtil.dp2px(10), 0);
            } else {
                params.setMargins(DpUtil.dp2px(8), DpUtil.dp2px(10), DpUtil.dp2px(8), 0);
            }
            img_goods.setLayoutParams(params);
            ImgLoader.displayWithError(mContext, bean.pic_url, img_goods, R.mipmap.ic_default);
            if (actType == 0) {
                tv_name.setVisibility(View.VISIBLE);
                // The name is given the image's width so that the two line up in the cell.
                tv_name.setLayoutParams(new LinearLayout.LayoutParams(itemWid, LinearLayout.LayoutParams.WRAP_CONTENT));
                tv_name.setText(bean.product_name);
            } else {
                tv_name.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Sets the price digits after the leading sign to 15 dip, up to the first dot when there is
     * one and to the end otherwise; e.g. "¥9.90" enlarges "9" and "¥20" enlarges "20".
     */
    private CharSequence moneyText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (text.contains(".")) {
            int point = text.indexOf(".");
            builder.setSpan(new AbsoluteSizeSpan(15, true), 1, point, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new AbsoluteSizeSpan(15, true), 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

}
