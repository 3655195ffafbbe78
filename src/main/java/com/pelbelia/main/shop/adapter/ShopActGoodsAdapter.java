/*
 * Grid adapter for campaign and red-packet goods. One click listener is shared by all rows. Each
 * bind stores the row's position in the item view's tag, and the listener reads the tag back to
 * find the bean in mList. The isPoints flag, fixed at construction, switches the price text
 * between a red-packet amount and a yuan price.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;

/**
 * 活动商品 / 红包专区 商品列表
 */
public class ShopActGoodsAdapter extends RefreshAdapter<ShoppingMallIndexBean> {

    private boolean isPoints;//true：红包专区，价格显示所需红包
    /**
     * One instance serves every row, so rows are told apart only by the tag set in setData.
     */
    private View.OnClickListener mOnClickListener;

    public ShopActGoodsAdapter(Context context, boolean isPoints) {
        super(context);
        this.isPoints = isPoints;
        mOnClickListener = v -> {
            Object tag = v.getTag();
            // A view that was never bound has no tag, so its tap is ignored.
            if (tag == null) {
                return;
            }
            // Unboxes the Integer stored by setTag(position) in setData.
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                // Nothing happens unless a listener was set through setOnItemClickListener.
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_shopping_mall_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        SquareImageView img_goods;
        TextView tv_goods_name;
        TextView tv_price;

        public Vh(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            // The shared goods layout has label areas that this list never shows, so they are
            // hidden once per holder.
            itemView.findViewById(R.id.nll_label).setVisibility(View.GONE);
            itemView.findViewById(R.id.img_label).setVisibility(View.GONE);
        }

        void setData(ShoppingMallIndexBean bean, int position) {
            // The tag is reset on every bind, so a recycled view reports its current position, not
            // the one it was first bound at.
            itemView.setTag(position);
            itemView.setOnClickListener(mOnClickListener);
            // R.mipmap.ic_default is shown when the image fails to load.
            ImgLoader.displayWithError(mContext, bean.pic_url, img_goods, R.mipmap.ic_default);
            tv_goods_name.setText(bean.product_name);
            if (isPoints) {
                // Example: integral 50 and price "9.90" give "50红包+¥9.90". Price "0" or an empty
                // price gives just "50红包".
                String text = String.valueOf(bean.integral).concat("红包");
                if (!TextUtils.isEmpty(bean.price) && Double.parseDouble(bean.price) > 0) {
                    text = text.concat("+¥").concat(bean.price);
                }
                tv_price.setText(text);
            } else {
                // Example: price "19.9" shows "¥19.9".
                tv_price.setText("¥".concat(String.valueOf(bean.price)));
            }
        }
    }
}
