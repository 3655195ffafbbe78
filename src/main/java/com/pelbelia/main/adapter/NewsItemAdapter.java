/*
 * Binds news entries from the list held by RefreshAdapter into item_news_2 rows. Each row shows
 * the title, the image with a default image on error, and the excerpt or, failing that, the body
 * text. Every bind stores the row's position as its view tag. One shared click listener reads that
 * tag back and hands the entry and its position to mOnItemClickListener.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.NewsDataBean;

/**
 * 热门资讯
 */
public class NewsItemAdapter extends RefreshAdapter<NewsDataBean> {


    private static final int NORMAL_VIEW = 0;
    private static final int TITLE_VIEW = 1;


    public NewsItemAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets a Vh built from item_news_2, which is what lets onBindViewHolder
        // cast the holder to Vh.
        return new Vh(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }


    /**
     * Title-style holder. Its image area is tagged 0, so clicks there report the first entry, and
     * rl_new is hidden when the list holds exactly one entry.
     */
    class VhTitle extends RecyclerView.ViewHolder {
        SquareImageView img;
        TextView tv_title;
        RelativeLayout rl_img;
        RelativeLayout rl_new;

        public VhTitle(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_title = itemView.findViewById(R.id.tv_title);
            rl_img = itemView.findViewById(R.id.rl_img);
            rl_new = itemView.findViewById(R.id.rl_new);
            rl_img.setOnClickListener(mOnClickListener);
        }

        void setData(NewsDataBean bean) {
            // With tag 0, the shared listener reports mList.get(0) for a click on this image area,
            // whatever this holder's position.
            rl_img.setTag(0);
            tv_title.setText(bean.post_title);
            ImgLoader.displayWithError(mContext, bean.url_img, img, R.mipmap.ic_default);
            if (mList.size() == 1) {
                rl_new.setVisibility(View.GONE);
            } else {
                rl_new.setVisibility(View.VISIBLE);
            }
        }
    }

    class Vh extends RecyclerView.ViewHolder {


        RoundedImageView img;
        TextView tv_title;
        TextView tv_content;

        public Vh(@NonNull View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(NewsDataBean bean, int position) {
            // Refreshed on each bind, so a recycled view reports the position it currently shows
            // rather than its earlier one.
            itemView.setTag(position);
            tv_title.setText(bean.post_title);
            ImgLoader.displayWithError(mContext, bean.url_img, img, R.mipmap.ic_default);
            // TextUtils.isEmpty is true for null and for "", so either value falls back to the
            // full post content.
            if (TextUtils.isEmpty(bean.post_excerpt)) {
                tv_content.setText(bean.post_content);
            } else {
                tv_content.setText(bean.post_excerpt);
            }
        }
    }

    /**
     * Shared by every holder; a view with no tag is ignored. The cast unboxes the Integer tag set
     * in setData.
     */
    private View.OnClickListener mOnClickListener = (v) -> {
        Object tag = v.getTag();
        if (tag == null) {
            return;
        }
        int position = (int) tag;

        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mList.get(position), position);
        }
    };


}
