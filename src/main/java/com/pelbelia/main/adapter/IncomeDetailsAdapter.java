/*
 * Shows income detail rows followed by one footer row whose text depends on isEnd; an empty list
 * shows nothing at all, footer included. The footer text is read at bind time, so the owner must
 * refresh the adapter after changing isEnd.
 */
package com.pelbelia.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.main.R;
import com.pelbelia.main.bean.IncomeDetailsBean;

import java.util.List;

/**
 * 收益明细adapter：明细行之后跟一行底部提示（isEnd 时“没有更多了”，否则“上拉加载更多”）
 */
public class IncomeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /**
     * Held by reference; the owner changes this list and notifies the adapter.
     */
    private List<IncomeDetailsBean.DetailsData> mList;
    public boolean isEnd = false;//没有下一页
    public int type = 1;//1红包 2返佣

    public IncomeDetailsAdapter(List<IncomeDetailsBean.DetailsData> list) {
        mList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position past the data is the footer; with 3 rows, position 3 is the footer.
        return position < mList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_FOOTER) {
            return new FooterVh(inflater.inflate(R.layout.item_income_details_footer, parent, false));
        }
        return new Vh(inflater.inflate(R.layout.item_income_details, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class, not the position, decides which binding runs.
        if (holder instanceof Vh) {
            ((Vh) holder).setData(mList.get(position));
        } else {
            ((FooterVh) holder).mTip.setText(isEnd ? "没有更多了" : "上拉加载更多");
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 rows give 6 items, the last being the footer; 0 rows give 0, so no lone
        // footer appears.
        return mList.size() == 0 ? 0 : mList.size() + 1;
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView mTitle;
        TextView mTime;
        TextView mMoney;

        Vh(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.tv_title);
            mTime = itemView.findViewById(R.id.tv_time);
            mMoney = itemView.findViewById(R.id.tv_money);
        }

        void setData(IncomeDetailsBean.DetailsData bean) {
            mTitle.setText(bean.title);
            mTime.setText(bean.add_time);
            mMoney.setText(bean.amount);
            // A leading minus marks money going out and picks the colour; a null amount counts as
            // incoming.
            boolean out = bean.amount != null && bean.amount.startsWith("-");
            mMoney.setTextColor(itemView.getResources().getColor(out ? R.color.color_33 : R.color.color_d1));
        }
    }

    class FooterVh extends RecyclerView.ViewHolder {
        TextView mTip;

        FooterVh(View itemView) {
            super(itemView);
            mTip = itemView.findViewById(R.id.tv_tip);
        }
    }
}
