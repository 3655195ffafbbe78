/*
 * Supplies grid cells from a list of maps. Each map holds an "img" entry, parsed as an integer
 * drawable resource id, and a "name" entry shown as the label. Each getView call inflates a fresh
 * cell, sizes the icon to 26dp square, sets a 13sp label with a 10dp top margin, then fills both
 * from the map at that position.
 */
package com.pelbelia.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;

import java.util.List;
import java.util.Map;

public class GridLayoutAdapter extends BaseAdapter {
    private Context mContext;
    private List<Map> mList;

    public GridLayoutAdapter(Context context, List<Map> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map merchantTypesBean = mList.get(position);
        // A new view is inflated on every call, so a passed-in convertView is not reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_merchant_type, parent, false);
        ImageView img_icon = convertView.findViewById(R.id.img_icon);
        TextView tv_name = convertView.findViewById(R.id.tv_name);
        tv_name.setTextSize(13);
        // This cast needs tv_name's parent in item_merchant_type to be a LinearLayout; other
        // layout params throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_name.getLayoutParams();
        layoutParams.setMargins(0, DpUtil.dp2px(10), 0, 0);
        tv_name.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DpUtil.dp2px(26), DpUtil.dp2px(26));
        img_icon.setLayoutParams(layoutParams2);
        // "img" must give a decimal integer through toString. A missing key throws
        // NullPointerException, and non-numeric text throws NumberFormatException.
        img_icon.setImageResource(Integer.parseInt(merchantTypesBean.get("img").toString()));
        tv_name.setText(merchantTypesBean.get("name").toString());
        return convertView;
    }

}
