/*
 * Binds a list of setting rows. Each row shows its name, and two rows, picked by id, also show a
 * value: the version string for one and the cache size for the other. Taps are passed to an
 * optional listener with the bean and its current adapter position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.bean.SettingBean;

import java.util.List;

/**
 * 设置列表：检查更新一行显示版本号，清除缓存一行显示缓存大小
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.Vh> {
    /**
     * Setting ids whose rows show an extra value; all other rows show empty text.
     */
    private static final int ID_CHECK_UPDATE = 16;
    private static final int ID_CLEAR_CACHE = 18;

    private Context mContext;
    private List<SettingBean> mList;
    private String mVersionString;
    private String mCacheString;
    private OnItemClickListener<SettingBean> mOnItemClickListener;

    public SettingAdapter(Context context, List<SettingBean> list, String versionName, String cacheSize) {
        mContext = context;
        mList = list;
        // The version text is built once here, with a "V" prefix.
        mVersionString = "V" + versionName;
        mCacheString = cacheSize;
    }

    public void setOnItemClickListener(OnItemClickListener<SettingBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the text; the caller must notify the adapter for the clear-cache row to show it.
     */
    public void setCacheString(String cacheString) {
        mCacheString = cacheString;
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        final SettingBean bean = mList.get(position);
        holder.tv_name.setText(bean.getName());
        if (bean.getId() == ID_CHECK_UPDATE) {
            holder.tv_text.setText(mVersionString);
        } else if (bean.getId() == ID_CLEAR_CACHE) {
            holder.tv_text.setText(mCacheString);
        } else {
            // Other rows are cleared explicitly because a recycled holder may still carry the
            // value of an earlier row.
            holder.tv_text.setText("");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition() is read at tap time, so it gives the row's position
                    // then rather than when it was bound.
                    mOnItemClickListener.onItemClick(bean, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_text;

        Vh(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_text = itemView.findViewById(R.id.tv_text);
        }
    }
}
