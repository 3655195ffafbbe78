/*
 * Supplies the cells of the header's category grid, each an icon and a name from the
 * ShopTypeTopBean's category list at the grid position. Every getView call inflates a new
 * item_merchant_type view, sets the icon to 50dp square and sets the name to 11sp.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.shop.bean.ShopIndexLabelBean;
import com.pelbelia.main.shop.bean.ShopTypeTopBean;

public class ShopTypeGridAdapter extends BaseAdapter {

    private Context mContext;
    private ShopTypeTopBean topBean;

    public ShopTypeGridAdapter(Context mContext, ShopTypeTopBean topBean) {
        this.mContext = mContext;
        this.topBean = topBean;
    }

    @Override
    public int getCount() {
        // The count and the items both read topBean.category, so that list must be non-null;
        // ShopTypeAdapter only attaches this adapter when the list has entries.
        return topBean.category.size();
    }

    @Override
    public Object getItem(int i) {
        return topBean.category.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Always 0; ShopTypeAdapter's click handler uses the position, not this id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = LayoutInflater.from(mContext).inflate(R.layout.item_merchant_type, viewGroup, false);
        ImageView img_icon = view.findViewById(R.id.img_icon);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTextSize(11);
        int width = DpUtil.dp2px(50);
        img_icon.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        ShopIndexLabelBean bean = topBean.category.get(i);
        ImgLoader.display(mContext, bean.url_img, img_icon);
        tv_name.setText(bean.category_name);
        return view;
    }
}
