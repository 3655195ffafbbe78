/*
 * Binds a seller's goods list into RecyclerView rows whose action button, stock line and status
 * hint depend on a mode set through setType. Each binding stores the row position in the row's tag
 * and also captures it in the button lambdas. A tap on the row goes through the shared listener to
 * mOnItemClickListener with the list entry. A tap on the button goes to the OnGoodsShopItemClick
 * callback with an action code. mType is read at bind time, so a new mode shows only on rows bound
 * after the change.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.bean.LiveGoodsBean;

public class MyShopGoodsAdapter extends RefreshAdapter<LiveGoodsBean> {

    /**
     * Display mode read by setData, where 0, 1 and 2 each select a layout; with the default of -1
     * no case matches, so rows get only the common reset plus the name, price and image binding.
     */
    private int mType=-1;
    /**
     * Receives button taps with an action code: 2 from mode 0, and 3 or 1 from mode 1 depending on
     * is_push.
     */
    private OnGoodsShopItemClick shopItemClick;
    public MyShopGoodsAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_my_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }


    public void setType(int type) {
        mType = type;
    }
    public int getType() {
        return mType;
    }
    /**
     * Removes the entry and animates its removal; the full refresh that follows rebinds every row,
     * so the positions stored in tags and captured by the button lambdas shift to match the
     * shorter list. pos must be a valid index of mList.
     */
    public void removeData(int pos){
        mList.remove(pos);
        notifyItemRemoved(pos);
        notifyDataSetChanged();
    }
    public void setOnGoodsShopItemOnClick(OnGoodsShopItemClick onGoodsShopItemClick){
        this.shopItemClick=onGoodsShopItemClick;
    }

    /**
     * Holds the views of one item_my_shop row; the constructor sizes the cover once per holder and
     * attaches the shared row click listener.
     */
    class Vh extends RecyclerView.ViewHolder {

        RoundedImageView img_goods;//商品封面图
        TextView tv_name;
        TextView tv_price;
        TextView tv_button;
        TextView tv_volume;
        TextView tv_goodsType, tv_hint;

        public Vh(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_button = itemView.findViewById(R.id.tv_button);
            tv_volume = itemView.findViewById(R.id.tv_volume);
            tv_goodsType = itemView.findViewById(R.id.tv_goodsType);
            tv_hint = itemView.findViewById(R.id.tv_hint);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_goods.getLayoutParams();
            // The cover height is a third of the screen width less dp2px(20)+10 px; e.g. on a 1080
            // px screen where dp2px(20) gives 60 this is (1080 - 70) / 3 = 336 px. The cast
            // assumes the cover sits in a RelativeLayout.
            layoutParams.height = (SystemUtils.getScreenWidth(mContext) - (DpUtil.dp2px(20) + 10)) / 3;
            img_goods.setLayoutParams(layoutParams);
            // mOnClickListener is a field initialised together with the adapter, so it is already
            // set by the time holders are created.
            itemView.setOnClickListener(mOnClickListener);
        }

        /**
         * Holders are reused, so the first three lines reset the button, hint and stock views
         * before the mode decides which of them to show.
         */
        void setData(LiveGoodsBean bean, int position) {
            tv_button.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);
            tv_volume.setVisibility(View.GONE);
            switch (mType) {
                case 0:
                    tv_volume.setVisibility(View.VISIBLE);
                    tv_volume.setText("库存：" + bean.current_cnt);
                    tv_button.setText("上架商品");
                    tv_button.setOnClickListener(v -> {
                        shopItemClick.onGoodsShopItemClick(2, bean, position);
                    });
                    tv_goodsType.setVisibility(View.GONE);
                    break;
                case 1:
                    // An is_push of 1 gives action code 3 and any other value gives code 1, while
                    // the goods-type badge below is shown for any is_push other than 0.
                    if (bean.is_push == 1) {
                        tv_button.setText("移除商品");
                        tv_button.setOnClickListener( v -> {
                            shopItemClick.onGoodsShopItemClick(3, bean, position);
                        });
                    } else {
                        tv_button.setText("下架商品");
                        tv_button.setOnClickListener(v -> {
                            shopItemClick.onGoodsShopItemClick(1, bean, position);
                        });
                    }
                    tv_volume.setVisibility(View.VISIBLE);
                    tv_volume.setText("库存： " + bean.current_cnt);
                    if (bean.is_push == 0) {
                        tv_goodsType.setVisibility(View.GONE);
                    } else {
                        tv_goodsType.setVisibility(View.VISIBLE);
                    }
                    break;
                // Mode 2 hides the button and badge and uses the hint to show audit_status: 0 and
                // 2 each get their own text and colour, and 2 also reuses the stock line for a
                // message; any other status hides the hint.
                case 2:
                    tv_hint.setVisibility(View.VISIBLE);
                    tv_button.setVisibility(View.GONE);
                    tv_volume.setVisibility(View.GONE);
                    tv_goodsType.setVisibility(View.GONE);
                    switch (bean.audit_status) {
                        case 0:
                            tv_hint.setText("审核中");
                            tv_hint.setTextColor(mContext.getResources().getColor(R.color.white));
                            break;
                        case 2:
                            tv_hint.setText("审核失败");
                            tv_hint.setTextColor(mContext.getResources().getColor(R.color.color_d1));
                            tv_volume.setVisibility(View.VISIBLE);
                            tv_volume.setText("商品审核失败！点击查看");
                            break;
                        default:
                            tv_hint.setVisibility(View.GONE);
                            break;
                    }
                    break;
            }
            // mOnClickListener reads this tag back to find the tapped entry.
            itemView.setTag(position);
            ImgLoader.display(mContext, bean.img, img_goods);
            tv_name.setText(bean.product_name);
            // The price is the yen sign followed by the raw price, and moneyText enlarges its
            // integer part.
            tv_price.setText(moneyText("¥" + bean.price));

        }
    }

    /**
     * Ignores views without a position tag; otherwise it passes the entry at that position and the
     * position itself to mOnItemClickListener, if one is set.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    };

    /**
     * Sets the characters from index 1 up to the first dot to 20 dip, skipping the leading
     * currency sign; e.g. in "¥12.50" the dot is at 3, so "12" is enlarged and ".50" keeps the
     * view's size. Text without a dot gets no span.
     */
    private CharSequence moneyText(String money) {
        SpannableStringBuilder builder = new SpannableStringBuilder(money);
        if (money.contains(".")) {
            int point = money.indexOf(".");
            builder.setSpan(new AbsoluteSizeSpan(20, true), 1, point, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Callback for a row's action button: type is the action code chosen from the mode and
     * is_push, while bean and position identify the row.
     */
    public interface OnGoodsShopItemClick {
        void onGoodsShopItemClick(int type, LiveGoodsBean bean, int position);
    }
}
