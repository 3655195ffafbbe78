/*
 * Binds product review beans into rows of item_goods_evaluate. The refresh view fills mList, and
 * each bind copies one bean's avatar, name, star level, text and time into a view holder. Holders
 * look up their child views once and reuse them across binds.
 */
package com.pelbelia.main.shop.adapter;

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
import com.pelbelia.main.shop.bean.GoodsEvaluateBean;
import com.pelbelia.main.view.MyRatingBar;

/**
 * 商品评价列表
 */
public class GoodsEvaluateAdapter extends RefreshAdapter<GoodsEvaluateBean> {

    public GoodsEvaluateAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        return new Vh(mInflater.inflate(R.layout.item_goods_evaluate, parent, false));
    }

    /**
     * Takes the bean at the same index in mList and hands it to the holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position));
    }

    /**
     * Keeps the child views of one row, so a rebind needs no further lookups.
     */
    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img_head;
        TextView tv_name;
        MyRatingBar ratingBar;
        TextView tv_content;
        TextView tv_time;

        public Vh(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        /**
         * Every field is set on each bind, so a recycled row never keeps a value from an earlier
         * bean.
         */
        void setData(GoodsEvaluateBean bean) {
            // Loads the avatar address into the rounded image through the shared image loader.
            ImgLoader.display(mContext, bean.avatar, img_head);
            tv_name.setText(bean.user_nicename);
            // The star value is passed straight to the custom rating bar.
            ratingBar.setLevel(bean.star);
            tv_content.setText(bean.content);
            tv_time.setText(bean.add_time);
        }
    }
}
