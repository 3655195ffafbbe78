/*
 * Lists recommended users for one level, with a footer row at the extra last position that shows
 * the loading or end text depending on isEnd. mLevel, fixed at construction, changes normal rows.
 * Level 3 rows get the bg_radius_5_ff background and always hide img. Other levels get
 * bg_radius_5_f8 and show img only when recommend is at least 1. Row clicks go to a listener typed
 * as MyRecommendAdapter.OnItemClickListener, and only when one is set.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.main.R;
import com.pelbelia.main.model.RecommendInfoModel;

import java.util.List;

/**
 * 我的-推荐
 */
public class RecommendLevel2Adapter extends RecyclerView.Adapter<RecommendLevel2Adapter.Vh> {
    /**
     * Checked only when the footer row is bound.
     */
    public boolean isEnd = false;
    public int type = 0;
    private Context mContext;
    private List<RecommendInfoModel> mList;
    private static final int NORMAL_VIEW = 0;
    private static final int FOOT_VIEW = 1;
    /**
     * Level passed in by the caller. Only the value 3 is treated specially; every other value
     * takes the same path.
     */
    private int mLevel;

    public RecommendLevel2Adapter(Context context, List<RecommendInfoModel> list, int level) {
        mContext = context;
        mList = list;
        mLevel = level;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_recommend_2, parent, false);
            return new Vh(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_foot, parent, false);
            return new Vh(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        if (getItemViewType(position) == NORMAL_VIEW) {
            RecommendInfoModel bean = mList.get(position);
            holder.setData(bean);
            holder.rl_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set do nothing.
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClicked(v, bean);
                    }
                }
            });
        } else {
            if (isEnd) {
                holder.tv.setText("没有更多数据了");
            } else {
                holder.tv.setText("加载中...");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows; otherwise the list size plus one footer, so 3 models give 4
        // rows.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the last position, so positions 0 to mList.size() - 1 map straight onto
        // mList.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        RoundedImageView rimg_head;
        ImageView img;
        TextView tv_name;
        TextView tv_recommendNum;
        TextView tv_time;
        TextView tv_phone;
        TextView tv_memberType;
        TextView tv;

        /**
         * The background is set once per holder, not per bind; that is enough because mLevel never
         * changes for the adapter.
         */
        public Vh(View itemView, int type) {
            super(itemView);
            if (type == NORMAL_VIEW) {
                rl_item = itemView.findViewById(R.id.rl_item);
                rimg_head = itemView.findViewById(R.id.rimg_head);
                img = itemView.findViewById(R.id.img);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_recommendNum = itemView.findViewById(R.id.tv_recommendNum);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_phone = itemView.findViewById(R.id.tv_phone);
                tv_memberType = itemView.findViewById(R.id.tv_memberType);
                // rl_item was found just above, so this runs only for normal rows and never
                // touches the footer layout.
                if(mLevel == 3){
                    rl_item.setBackgroundResource(R.drawable.bg_radius_5_ff);
                }else{
                    rl_item.setBackgroundResource(R.drawable.bg_radius_5_f8);
                }
            } else if (type == FOOT_VIEW) {
                tv = itemView.findViewById(R.id.tv);
            }

        }

        void setData(RecommendInfoModel bean) {
            ImgLoader.display(mContext, bean.avatar, rimg_head);
            tv_name.setText(bean.user_nicename);
            tv_recommendNum.setText("推广：" + bean.recommend);
            if(mLevel == 3){
                img.setVisibility(View.GONE);
            }else {
                // recommend is compared as a number: 0 or less hides the image, and 2 shows it.
                if(bean.recommend < 1){
                    img.setVisibility(View.GONE);
                }else{
                    img.setVisibility(View.VISIBLE);
                }
            }
            tv_time.setText(bean.vipupdatetime);
            // The first three and last four characters are kept: "12345678901" becomes
            // "123****8901". A missing number or one under seven characters shows the no-contact text.
            if (bean.mobile != null && bean.mobile.length() >= 7) {
                tv_phone.setText(bean.mobile.substring(0, 3) + "****" + bean.mobile.substring(bean.mobile.length() - 4));
            } else {
                tv_phone.setText("暂无联系方式");
            }

        }
    }

    /**
     * Typed as MyRecommendAdapter's listener interface, so one implementation of it can be passed
     * to both adapters.
     */
    private MyRecommendAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(MyRecommendAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, RecommendInfoModel bean);
    }
}
