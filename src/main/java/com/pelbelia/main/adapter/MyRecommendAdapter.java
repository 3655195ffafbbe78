/*
 * Shows recommended users followed by one footer row, which reads the end-of-list text or the
 * loading text depending on isEnd. The item count is the list size plus one, and getItemViewType
 * marks the last position as the footer. From that type, onCreateViewHolder picks the layout and
 * the Vh constructor looks up only that layout's views. Binding a normal row fills it from the
 * model, passes row clicks to the registered listener, and opens the phone dialer for the model's
 * mobile when the phone text is tapped.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class MyRecommendAdapter extends RecyclerView.Adapter<MyRecommendAdapter.Vh> {
    /**
     * Read only when the footer row is bound, so a change shows once that row is bound again.
     */
    public boolean isEnd = false;
    public int type = 0;
    private Context mContext;
    private List<RecommendInfoModel> mList;
    private static final int NORMAL_VIEW = 0;
    private static final int FOOT_VIEW = 1;

    public MyRecommendAdapter(Context context, List<RecommendInfoModel> list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL_VIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_recommend, parent, false);
            return new Vh(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_foot, parent, false);
            return new Vh(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        if (getItemViewType(position) == NORMAL_VIEW) {
            // Here position is below mList.size(), because only the last position is the footer.
            RecommendInfoModel bean = mList.get(position);
            holder.setData(bean);
            // The lambda captures this row's bean, so a recycled holder bound to another row gets
            // a new listener carrying the new bean.
            holder.rl_item.setOnClickListener(v -> mOnItemClickListener.onItemClicked(v, bean));
            holder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // The dial intent uses the full number from the model, not the masked text
                    // shown in tv_phone; ACTION_DIAL opens the dialer without placing the call.
                    Uri data = Uri.parse("tel:" + bean.mobile);
                    intent.setData(data);
                    mContext.startActivity(intent);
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
        // A null list gives no rows, not even the footer, and an empty list gives only the footer.
        // For example, 5 models give 6 rows: positions 0 to 4 are normal and 5 is the footer.
        return mList == null ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked out from getItemCount on each call, so the footer always follows the current list
        // size.
        if (position == getItemCount() - 1) {
            return FOOT_VIEW;
        } else {
            return NORMAL_VIEW;
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        RelativeLayout rl_item;
        RoundedImageView rimg_head;
        TextView tv_name;
        TextView tv_recommendNum;
        TextView tv_ptNum;
        TextView tv_time;
        TextView tv_phone;
        TextView tv;

        /**
         * type decides which views are looked up, and the other layout's fields stay null. Footer
         * holders may use only tv, and normal holders every field except tv.
         */
        public Vh(View itemView, int type) {
            super(itemView);
            if (type == NORMAL_VIEW) {
                rl_item = itemView.findViewById(R.id.rl_item);
                rimg_head = itemView.findViewById(R.id.rimg_head);
                tv_name = itemView.findViewById(R.id.tv_name);
                tv_recommendNum = itemView.findViewById(R.id.tv_recommendNum);
                tv_ptNum = itemView.findViewById(R.id.tv_ptNum);
                tv_time = itemView.findViewById(R.id.tv_time);
                tv_phone = itemView.findViewById(R.id.tv_phone);
            } else if (type == FOOT_VIEW) {
                tv = itemView.findViewById(R.id.tv);
            }

        }

        /**
         * Call only on a normal-row holder, because it writes to the normal layout's views.
         */
        void setData(RecommendInfoModel bean) {
            ImgLoader.display(mContext, bean.avatar, rimg_head);
            tv_name.setText(bean.user_nicename);
            tv_recommendNum.setText("分享人数：" + bean.recommend);
            tv_ptNum.setText("拼抢次数：" + bean.isproduct);
            tv_time.setText(bean.vipupdatetime);
            // Only 11-character numbers are masked, keeping the first three and last four
            // characters: "12345678901" becomes "123****8901". Any other length shows the
            // no-contact text, as does a missing number.
            if (bean.mobile != null && bean.mobile.length() == 11) {
                tv_phone.setText(bean.mobile.substring(0, 3) + "****" + bean.mobile.substring(bean.mobile.length() - 4));
            } else {
                tv_phone.setText("暂无联系方式");
            }
        }
    }

    /**
     * Set through setOnItemClickListener; each row click passes the clicked view and the bound
     * model to it.
     */
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, RecommendInfoModel bean);
    }
}
