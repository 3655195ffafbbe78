/*
 * Feeds a staggered grid in which position 0 is a full-width header built from a ShopTypeTopBean,
 * with a banner and a category grid. The remaining positions show mixed entries, where goods,
 * shops and other types each pick their own image and title fields. Because of the header, the
 * list index is the adapter position minus one, and an empty list adds a full-width placeholder at
 * position 1. Row taps go through a listener built in the constructor to mOnItemClickListener.
 * Category taps in the header go to mOnTypeItemClickListener.
 */
package com.pelbelia.main.shop.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.MyGridView;
import com.pelbelia.common.custom.NewLineLayout;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.shop.bean.ShopIndexLabelBean;
import com.pelbelia.main.shop.bean.ShopTypeTopBean;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;

public class ShopTypeAdapter extends RefreshAdapter<ShoppingMallIndexBean> {

    /**
     * View types returned by getItemViewType: data row, header and empty placeholder.
     */
    private static final int NORMAL_VIEW1 = 0;
    private static final int TITLE_VIEW = 1;
    private static final int NULL_VIEW = 2;
    /**
     * Receives taps on header category cells and is set through OnTypeItemClickListener(...). The
     * grid click calls it directly, so it must be set before a category is tapped.
     */
    public OnTypeItemClickListener mOnTypeItemClickListener;
    private ShopTypeTopBean topBean;

    public ShopTypeAdapter(Context context, ShopTypeTopBean topBean) {
        super(context);
        this.topBean = topBean;
        // The tag holds the adapter position, so the entry is read at position - 1 to skip the
        // header while the unshifted position is passed on; e.g. the first data row has tag 1 and
        // gives mList.get(0).
        mOnClickListener = view -> {
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            int position = (int) tag;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position - 1), position);
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TITLE_VIEW) {
            return new TopVh(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shop_type_top, parent, false));
        }
        if (viewType == NULL_VIEW) {
            return new NullVh(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_null_data_3, parent, false));
        }
        return new Vh(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_mall_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The header and the placeholder are made to span every column; this casts the layout
        // params, so the list must use a StaggeredGridLayoutManager.
        if (getItemViewType(position) == TITLE_VIEW) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)
                    holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
            ((TopVh) holder).setData();
        } else if (getItemViewType(position) == NULL_VIEW) {
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)
                    holder.itemView.getLayoutParams();
            lp.setFullSpan(true);
        } else {
            ((Vh) holder).setData(mList.get(position - 1), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = NORMAL_VIEW1;
        if (position == 0) {
            viewType = TITLE_VIEW;
        }
        if (mList.size() == 0 && position == 1) {
            viewType = NULL_VIEW;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        if (mList.size() == 0) {
            return mList.size() + 2;
        } else {
            return mList.size() + 1;
        }
    }

    class Vh extends RecyclerView.ViewHolder {
        SquareImageView img_goods;
        TextView tv_goods_name;
        TextView tv_price;
        ImageView img_label;
        NewLineLayout nll_label;

        public Vh(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            img_label = itemView.findViewById(R.id.img_label);
            nll_label = itemView.findViewById(R.id.nll_label);
        }

        /**
         * The tag and listener are set on each bind so that a recycled row reports its current
         * position. Both label views are hidden first so that a row reused from a goods entry does
         * not keep old labels.
         */
        void setData(ShoppingMallIndexBean bean, int position) {
            itemView.setTag(position);
            itemView.setOnClickListener(mOnClickListener);

            img_label.setVisibility(View.GONE);
            nll_label.setVisibility(View.GONE);

            // type picks the fields for the image and title: 2 uses thumb and title, 3 the scene
            // room fields and 4 the shop fields. Any other value is treated as goods, with a price
            // and optional labels.
            switch (bean.type) {
                case 2:
                    ImgLoader.display(mContext, bean.thumb, img_goods);
                    tv_goods_name.setText(bean.title);
                    tv_price.setVisibility(View.GONE);
                    break;
                case 3:
                    ImgLoader.display(mContext, bean.scene_room_img, img_goods);
                    tv_goods_name.setText(bean.scene_room_name);
                    tv_price.setVisibility(View.GONE);
                    break;
                case 4:     //店铺
                    ImgLoader.display(mContext, bean.shop_picture, img_goods);
                    tv_goods_name.setText(bean.shop_name);
                    tv_price.setVisibility(View.GONE);
                    break;
                default:    //商品
                    ImgLoader.display(mContext, bean.pic_url, img_goods);
                    tv_goods_name.setText(bean.product_name);
                    tv_price.setVisibility(View.VISIBLE);
                    // With type 1, moneyText takes its last branch and enlarges the integer digits
                    // to 17 dip.
                    tv_price.setText(moneyText("¥".concat(bean.price), 1));

                    // label is a comma-separated list, e.g. "new,hot" becomes two bordered tags.
                    if (!TextUtils.isEmpty(bean.label)) {
                        String[] lable = bean.label.split(",");
                        initLabel(nll_label, lable);
                        nll_label.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }


    class TopVh extends RecyclerView.ViewHolder {
        MyGridView gv_type;
        RoundedImageView img_banner;

        public TopVh(View itemView) {
            super(itemView);
            gv_type = itemView.findViewById(R.id.gv_type);
            img_banner = itemView.findViewById(R.id.img_banner);
        }

        /**
         * Does nothing while topBean is null. With no banner data the banner is hidden; a tap
         * opens jump_url in WebViewActivity, read from topBean at tap time, and does nothing when
         * that URL is empty.
         */
        void setData() {
            if (topBean != null) {
                if (topBean.banner != null) {
                    img_banner.setVisibility(View.VISIBLE);
                    ImgLoader.displayWithError(mContext, topBean.banner.banner_url, img_banner, R.mipmap.ic_default);
                    img_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (TextUtils.isEmpty(topBean.banner.jump_url)) {
                                return;
                            }
                            WebViewActivity.forward2(mContext, topBean.banner.jump_url);
                        }
                    });
                } else {
                    img_banner.setVisibility(View.GONE);
                }

                // The grid gets an adapter only when there are categories; with none it keeps
                // whatever adapter it already had.
                if (topBean.category.size() > 0) {
                    gv_type.setAdapter(new ShopTypeGridAdapter(mContext, topBean));
                    gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Grid positions map directly to the category list, and the listener
                            // receives that category's category_id.
                            ShopIndexLabelBean labelBean = topBean.category.get(position);
                            mOnTypeItemClickListener.onItemClick(position, labelBean.category_id);
                        }
                    });
                }

            }

        }
    }

    /**
     * Placeholder row for the empty state; it binds no data.
     */
    class NullVh extends RecyclerView.ViewHolder {

        public NullVh(View itemView) {
            super(itemView);
        }

    }

    /**
     * Assigned in the constructor and attached to every data row in Vh.setData.
     */
    private View.OnClickListener mOnClickListener;

    /**
     * Drops a ".00" before styling: text containing the marker string has every ".00" removed, and
     * other text containing ".00" loses its last three characters, e.g. "¥12.00" becomes "¥12".
     * type then chooses the enlarged range. Type 0 and the default go from index 1 to the dot, or
     * to the end when no dot lies past index 1, at 14 and 17 dip. Types 3 and 5 cover the whole
     * text at 22 and 14 dip, and type 4 covers all but the last two characters at 14 dip.
     */
    private CharSequence moneyText(String money, int type) {
        if (money.contains("红包")) {
            money = money.replace(".00","");
        } else if (money.contains(".00")) {
            money = money.substring(0, money.length()-3);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(money);

        if (type == 0) {
            int point = money.indexOf(".");
            if (point > 1) {
                builder.setSpan(new AbsoluteSizeSpan(14, true), 1, point, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new AbsoluteSizeSpan(14, true), 1, money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else if (type == 3) {
            builder.setSpan(new AbsoluteSizeSpan(22, true), 0, money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type == 4) {
            builder.setSpan(new AbsoluteSizeSpan(14, true), 0, money.length() - 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type == 5) {
            builder.setSpan(new AbsoluteSizeSpan(14, true), 0, money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {

            // Example for this branch: in "¥12.50" the dot is at 3, so "12" becomes 17 dip; "¥12"
            // has no dot (index -1), so everything after the sign does.
            int point = money.indexOf(".");
            if (point > 1) {
                builder.setSpan(new AbsoluteSizeSpan(17, true), 1, point, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new AbsoluteSizeSpan(17, true), 1, money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

        }


        return builder;
    }

    /**
     * Configures the wrapping label layout with callbacks before calling refresh. init receives
     * half the screen width less 30dp, e.g. (1080 - 90) / 2 = 495 px where dp2px(30) gives 90. The
     * callbacks supply the label count, a 5dp right margin for each added view, and a factory that
     * builds one small bordered TextView per label.
     */
    private void initLabel(NewLineLayout roundLayout, String[] lable) {
        roundLayout.init((ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(30)) / 2);
        roundLayout.setGetItemCount(new NewLineLayout.GetItemCount() {
            @Override
            public int getItemCount() {
                return lable.length;
            }
        });

        roundLayout.setAdd(((view, index, isLast) -> {
            ViewUtil.setMargins(view, 0, 0, DpUtil.dp2px(5), 0);
        }));

        roundLayout.setGetView(new NewLineLayout.GetView() {
            TextView textv;

            @Override
            public View getView(Context context, int position) {
                String text = lable[position];
                textv = new TextView(context);
                textv.setText(text);
                textv.setTextSize(10);
                textv.setGravity(Gravity.CENTER);
                textv.setSingleLine();
                // The tag keeps the label text on its view.
                textv.setTag(text);
                textv.setTextColor(ViewUtil.getColor(context, R.color.color_ff5));
                textv.setPadding(DpUtil.dp2px(5), DpUtil.dp2px(2), DpUtil.dp2px(5), DpUtil.dp2px(2));

                ViewUtil.setLayoutParams(textv, 1, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // The border is half of dp2px(1) wide in whole pixels, has a 3dp corner radius and
                // uses the text colour.
                ViewUtil.setStrokeDrawable(textv, DpUtil.dp2px(1) / 2, DpUtil.dp2px(3),
                        ViewUtil.getColor(context, R.color.color_ff5));
                return textv;
            }
        });
        roundLayout.refresh();
    }

    /**
     * Registers the header category callback; the method has the same name as the interface.
     */
    public void OnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.mOnTypeItemClickListener = onTypeItemClickListener;
    }

    public interface OnTypeItemClickListener {
        void onItemClick(int position, String categoryId);
    }

    /**
     * Only replaces the reference; the header shows the new data the next time position 0 is
     * bound.
     */
    public void setTopBean(ShopTypeTopBean topBean) {
        this.topBean = topBean;
    }
}
