/*
 * Binds one row per LiveGoodsShoppingBean into a RecyclerView list of live-room goods, built on
 * RefreshAdapter, which supplies mList, mInflater, mContext and mOnItemClickListener. A tap on the
 * row goes through one shared listener that reads the row's position tag and reports the bean to
 * the item click listener. A tap on the product image instead starts a details activity through an
 * implicit intent carrying the product id and the live id given to the constructor.
 */
package com.pelbelia.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.R;
import com.pelbelia.common.bean.LiveGoodsShoppingBean;
import com.pelbelia.common.glide.ImgLoader;

/**
 * 直播购物商品
 */
public class LiveShoppingGoodsAdapter extends RefreshAdapter<LiveGoodsShoppingBean> {

    /**
     * One listener serves every row; it learns which row was tapped only from the position tag
     * that setData stores on the item view.
     */
    private View.OnClickListener mOnClickListener;
    private String mLiveId;
    public LiveShoppingGoodsAdapter(Context context, String id) {
        super(context);
        mLiveId =id;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is null until setData has bound the row, so a tap in that window is
                // ignored.
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                // The position is the one from the latest bind, so it indexes mList as it was
                // then.
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(position), position);
                }
            }
        };
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_goods_shopping, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        RoundedImageView rimg;
        TextView tv_name;
        TextView tv_price;
        TextView tv_recommend;
        TextView tv_volume;
        TextView tv_stock;
        TextView tv_original;
        public Vh(View v) {
            super(v);
            rimg = v.findViewById(R.id.rimg);
            tv_name = v.findViewById(R.id.tv_name);
            tv_price = v.findViewById(R.id.tv_price);
            tv_stock = v.findViewById(R.id.tv_stock);
            tv_recommend = v.findViewById(R.id.tv_recommend);
            tv_volume = v.findViewById(R.id.tv_volume);
            tv_original = v.findViewById(R.id.tv_original);
            // Only the row is wired here; the image gets its own listener on each bind.
            v.setOnClickListener(mOnClickListener);
        }

        void setData(LiveGoodsShoppingBean bean, int position) {
            // Rows are recycled, so the tag must be rewritten on every bind or a tap would report
            // the bean of an earlier position.
            itemView.setTag(position);
            // A new listener is made per bind so it captures this row's bean; the image click
            // therefore opens details for the bound product, not for the shared row listener's
            // item.
            rimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setAction("com.nameniu.sogreat.live.goods.details");
                    intent.putExtra("productId", bean.product_id);
                    intent.putExtra("liveId", mLiveId);
                    mContext.startActivity(intent);
                }
            });
            ImgLoader.display(mContext, bean.img, rimg);
            tv_name.setText(bean.product_name);
            tv_price.setText("¥ " + bean.price);//售价
            // The struck-through original price shows only for a positive value, for example
            // "99.00" gives "¥ 99.00", while null or "0" hides it; a non-numeric string makes
            // Double.valueOf throw NumberFormatException.
            if(bean.market_selling!=null&&Double.valueOf(bean.market_selling)>0){
                tv_original.setVisibility(View.VISIBLE);
                tv_original.setText("¥ " + bean.market_selling);
                //设置删除线
                tv_original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            }else{
                tv_original.setVisibility(View.GONE);
            }
            // A positive current_cnt shows "有货" (in stock); null, zero or negative shows "无货" (out
            // of stock), with the same parsing rule as the price.
            if (bean.current_cnt!=null&&Double.valueOf(bean.current_cnt)>0) {
                tv_stock.setText("有货");
            } else{
                tv_stock.setText("无货");
            }
            // Only a positive volume shows, for example "12" gives "销量12". Otherwise the text is
            // cleared.
            if(bean.sales_volume!=null&&Double.valueOf(bean.sales_volume)>0){
                tv_volume.setText("销量".concat(bean.sales_volume));
            } else {
                tv_volume.setText("");
            }
            // Only is_recommend == 1 shows the "推荐" badge on the recommend background; any other
            // value reuses the label for product_code on the type background, hiding it when the
            // code is null.
            if (bean.is_recommend == 1) {
                tv_recommend.setBackgroundResource(R.drawable.bg_live_goods_recommend);
                tv_recommend.setText("推荐");
                tv_recommend.setVisibility(View.VISIBLE);
            } else {
                tv_recommend.setBackgroundResource(R.drawable.bg_live_goods_type);
                if(bean.product_code!=null){
                    tv_recommend.setText(bean.product_code);
                    tv_recommend.setVisibility(View.VISIBLE);
                }else{
                    tv_recommend.setVisibility(View.GONE);
                }
            }
        }
    }
}
