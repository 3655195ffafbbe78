/*
 * Feeds a GridView with one cell per entry of the top data's product_category list, in list order.
 * Each cell shows the entry's category_name as an 11sp label and loads its url_img through
 * ImgLoader into the icon. The list is read from the bean on every call, so changes to it appear
 * once the grid redraws.
 */
package com.pelbelia.main.shop.adapter;

import android.annotation.SuppressLint;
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
import com.pelbelia.main.shop.bean.ShopTopDataBean;

public class ShoppingIndexTypeGridAdapter extends BaseAdapter {

    private Context mContext;
    private ShopTopDataBean topBean;
    private int mType;

    public ShoppingIndexTypeGridAdapter(Context mContext, ShopTopDataBean topBean,int type) {
        this.mContext = mContext;
        this.topBean = topBean;
        this.mType = type;
    }

    @Override
    public int getCount() {
        // An empty list already yields 0 from size(), so both branches give the list length.
        if (topBean.product_category.size()>0){
            return topBean.product_category.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return topBean.product_category.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The recycled view argument is not reused, and a fresh cell is inflated on every call,
        // which is why the ViewHolder lint warning is suppressed. Passing false leaves attaching
        // to the grid.
        final View mView = LayoutInflater.from(mContext).inflate(R.layout.item_merchant_type, viewGroup, false);
        final  ImageView img_icon = mView.findViewById(R.id.img_icon);
        final  TextView tv_name = mView.findViewById(R.id.tv_name);
        // setTextSize without a unit takes scaled pixels, so this is 11sp.
        tv_name.setTextSize(11);
        // The icon is forced to 45dp square, replacing whatever size the layout
        // declares.
        int iconSize = DpUtil.dp2px(45);
        img_icon.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        // i runs from 0 to size-1 because getCount returns the list size.
        ShopIndexLabelBean bean = topBean.product_category.get(i);
        ImgLoader.display(mContext, bean.url_img, img_icon);
        tv_name.setText(bean.category_name);
        return mView;
    }
}
