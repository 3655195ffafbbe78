/*
 * Builds the view for one ordered item, covering goods image, name, spec, price, quantity and the
 * live room it belongs to. The constructor inflates item_order_goods_info once and caches each
 * child view in a public field, so callers fill those fields directly instead of looking views up
 * again. getRootView returns the same inflated tree every time it is called.
 */
package com.pelbelia.main.goods.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.views.BaseItem;
import com.pelbelia.main.R;

public class OrderGoodsInfoItem extends BaseItem {
    public RelativeLayout rl_root;
    /**
     * 商品名称
     */
    public TextView tv_goods_name;
    /**
     * 商品规格
     */
    public TextView tv_goods_spec;
    /**
     * 价格
     */
    public TextView tv_price;
    /**
     * 数量
     */
    public TextView tv_goods_num;
    /**
     * 归属直播
     */
    public TextView tv_goods_ascription;
    /**
     * 商品图
     */
    public RoundedImageView img_goods;

    /**
     * Root of the inflated layout; assigned once in the constructor and returned as is by
     * getRootView.
     */
    private View view;

    public OrderGoodsInfoItem(Context context) {
        super(context);
        // Inflated with a null parent, so the root's layout params take effect only once a caller
        // adds this view to a parent.
        view = LayoutInflater.from(context).inflate(R.layout.item_order_goods_info, null);
        this.rl_root = view.findViewById(R.id.rl_root);
        this.tv_goods_name = view.findViewById(R.id.tv_goods_name);
        this.tv_goods_spec = view.findViewById(R.id.tv_goods_spec);
        this.tv_price = view.findViewById(R.id.tv_price);
        this.tv_goods_num = view.findViewById(R.id.tv_goods_num);
        this.tv_goods_ascription = view.findViewById(R.id.tv_goods_ascription);
        this.img_goods = view.findViewById(R.id.img_goods);
    }

    @Override
    public View getRootView() {
        return view;
    }

}
