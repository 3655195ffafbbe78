/*
 * Turns the address list held by RefreshAdapter into RecyclerView rows. onCreateViewHolder
 * inflates the row layout into a Vh, and onBindViewHolder passes the bean at that position to
 * Vh.setData. setData writes the name, phone and joined address, toggles the default badge and
 * wires the row click.
 */
package com.pelbelia.main.goods.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.bean.AddressListBean;

/**
 * 收货地址列表
 */
public class AddressListAdapter extends RefreshAdapter<AddressListBean> {

    public AddressListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_address_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {
        TextView tv_name, tv_mobile, tv_default, tv_address;

        Vh(View v) {
            super(v);
            tv_name = v.findViewById(R.id.tv_name);
            tv_mobile = v.findViewById(R.id.tv_mobile);
            tv_default = v.findViewById(R.id.tv_default);
            tv_address = v.findViewById(R.id.tv_address);
        }

        void setData(AddressListBean bean, int position) {
            tv_name.setText(bean.name);
            tv_mobile.setText(bean.mobile);
            // Visibility is set on every bind, so a recycled row does not keep the badge from a
            // default address it showed before; only is_default 1 shows it.
            tv_default.setVisibility(bean.is_default == 1 ? View.VISIBLE : View.GONE);
            tv_address.setText(bean.province_name + bean.city_name + bean.district_name + bean.address);
            // The listener is replaced on each bind and reports this bean and position, but only
            // when a listener is set and RefreshAdapter's canClick() allows the click.
            itemView.setOnClickListener(v -> {
                if (mOnItemClickListener != null && canClick()) {
                    mOnItemClickListener.onItemClick(bean, position);
                }
            });
        }
    }
}
