/*
 * Shows a shop's goods as RecyclerView cards fed from RefreshAdapter's list. Each Vh shows image,
 * name, price and sales, and reports taps on the whole card through the base item listener. The
 * buy button appears only after setType(2). Its taps go to the OnGoodsShopItemClick set by
 * setOnGoodsShopItemOnClick, which receives the position, the bean and the current type.
 */
package com.pelbelia.main.goods.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.bean.LiveGoodsBean;

/**
 * 店铺商品（两列）
 */
public class LiveGoodsAdapter extends RefreshAdapter<LiveGoodsBean> {

    /**
     * Defaults to 0, which hides every buy button. It is read at bind time, so rows already bound
     * keep their old button state until they are bound again after setType.
     */
    private int mType;//2店铺页
    private OnGoodsShopItemClick shopItemClick;

    public LiveGoodsAdapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        mType = type;
    }

    public void setOnGoodsShopItemOnClick(OnGoodsShopItemClick onGoodsShopItemClick) {
        shopItemClick = onGoodsShopItemClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img_goods;
        TextView tv_name;
        TextView tv_price;
        TextView tv_volume;
        TextView tv_buy;

        public Vh(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_volume = itemView.findViewById(R.id.tv_volume);
            tv_buy = itemView.findViewById(R.id.tv_buy);
        }

        void setData(LiveGoodsBean bean, int position) {
            ImgLoader.display(mContext, bean.img, img_goods);
            tv_name.setText(bean.product_name);
            tv_price.setText("¥".concat(bean.price));
            // A null sales_volume shows as "销量0"; any other value is printed as it arrives.
            tv_volume.setText("销量".concat(bean.sales_volume == null ? "0" : bean.sales_volume));
            tv_buy.setVisibility(mType == 2 ? View.VISIBLE : View.GONE);
            // Both listeners are reset on every bind because holders are recycled; each lambda
            // captures this bean, this position and the current mType.
            tv_buy.setOnClickListener(v -> {
                if (shopItemClick != null) {
                    shopItemClick.onGoodsShopItemClick(position, bean, mType);
                }
            });
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            });
        }
    }

    public interface OnGoodsShopItemClick {
        void onGoodsShopItemClick(int pos, LiveGoodsBean bean, int typ);
    }
}
