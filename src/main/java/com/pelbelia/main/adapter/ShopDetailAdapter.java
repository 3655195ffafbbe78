/*
 * Binds goods from the RefreshAdapter list into item_shop_detail rows. Each row shows a thumbnail,
 * the name, the current price and a struck-through market price, both prices prefixed with ¥. Each
 * bind tags the row with its position. One shared click listener reads that tag to pass the goods
 * entry and its position to mOnItemClickListener. When a row is recycled, ImgLoader.clear is
 * called on its thumbnail.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.GoodsBean;

/**
 * 商城-详情adapter
 */
public class ShopDetailAdapter extends RefreshAdapter<GoodsBean> {

    public ShopDetailAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // mInflater comes from RefreshAdapter. The holder is always a Vh, which is what lets the
        // other methods cast to Vh.
        return new Vh(mInflater.inflate(R.layout.item_shop_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    /**
     * Pairs with setData. The thumbnail is cleared when the holder leaves the screen, before the
     * holder is bound to another item.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ((Vh) holder).recycle();
    }


    class Vh extends RecyclerView.ViewHolder {

        ImageView mThumb;
        TextView mTitle;
        TextView mPriceNow;
        TextView mPriceOrigin;

        public Vh(View itemView) {
            super(itemView);
            mThumb = itemView.findViewById(R.id.thumb);
            mTitle = itemView.findViewById(R.id.title);
            mPriceNow = itemView.findViewById(R.id.price_now);
            mPriceOrigin = itemView.findViewById(R.id.price_origin);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(GoodsBean bean, int position) {
            // Read back by mOnClickListener; rewritten on every bind so a reused row reports its
            // current position.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.getThumb(), mThumb);
            mTitle.setText(bean.getName());
            mPriceNow.setText("¥" + bean.price);
            mPriceOrigin.setText("¥" + bean.market_selling);
            // OR keeps the view's existing paint flags and adds strike-through; repeating this on
            // a recycled view leaves the flags unchanged.
            mPriceOrigin.setPaintFlags(mPriceOrigin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        }

        void recycle() {
            ImgLoader.clear(mContext, mThumb);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Views with no position tag are ignored; otherwise the Integer tag is unboxed into
            // the list index.
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

}
