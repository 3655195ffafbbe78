/*
 * Builds the shop home feed for a RecyclerView laid out by a StaggeredGridLayoutManager. Adapter
 * position 0 is a carousel built from bannser_list, and position 1 is a header holding the
 * category grid, a second carousel from bannser_url and up to three activity sections. Every later
 * position p shows mList entry p-2: type 2 entries get a video card and all others get a goods
 * card whose fields depend on type. Both card kinds tag their clickable view with the adapter
 * position, and one shared listener maps it back to the entry for mOnItemClickListener. The header
 * rebuilds from topBean on each bind, while the top carousel reads it when its holder is created.
 */
package com.pelbelia.main.shop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.IndicatorView;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.NewLineLayout;
import com.pelbelia.common.custom.SquareImageView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.common.views.GifImageHolderCreator;
import com.pelbelia.common.views.ImageRadius5HolderCreator;
import com.pelbelia.common.views.ZoomOutSlideTransformer;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.OrderGrabbingActivity;
import com.pelbelia.main.shop.ShopActActivity;
import com.pelbelia.main.shop.bean.ShopIndexBannerBean;
import com.pelbelia.main.shop.bean.ShopIndexLabelBean;
import com.pelbelia.main.shop.bean.ShopTopActGoodsBean;
import com.pelbelia.main.shop.bean.ShopTopDataBean;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 橱窗列表Adapter
 */

public class ShoppingMallAdapter extends RefreshAdapter<ShoppingMallIndexBean> {

    /**
     * Source for the two leading rows. It is replaced through setTopBean and read again by the
     * header on each bind and by the carousel click handlers at tap time.
     */
    private ShopTopDataBean topBean;
    /**
     * View-type ids. getItemViewType produces BANNER_VIEW, TITLE_VIEW, NORMAL_VIEW2 and
     * NORMAL_VIEW1, and onCreateViewHolder sends any type without its own case to the goods card.
     */
    private static final int TITLE_VIEW = 1;
    private static final int NULL_VIEW = 2;
    private static final int BANNER_VIEW = 3;
    private static final int NORMAL_VIEW2 = 4;
    private static final int NORMAL_VIEW1 = 0;
    private static final int NORMAL_VIEW3 = 5;
    private static final int NORMAL_VIEW4 = 6;
    private static final int NORMAL_VIEW5 = 7;
    /**
     * One listener is shared by every goods and video card, and the tapped view's tag supplies the
     * adapter position.
     */
    private View.OnClickListener mOnClickListener;
    /**
     * Carousel image URLs, filled in BannerVh's constructor and handed to the banner in
     * BannerVh.setData.
     */
    private List<String> bannerImgList;
    /**
     * Receives taps on the header's category grid. Set it through the method of the same name
     * below.
     */
    public OnTypeItemClickListener mOnTypeItemClickListener;

    public ShoppingMallAdapter(Context context, ShopTopDataBean bean) {
        super(context);
        this.topBean = bean;
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                // A view without a position tag produces no callback.
                if (tag == null) {
                    return;
                }
                // The tag is the Integer adapter position stored by Vh.setData or VideoVh.setData,
                // unboxed here.
                int position = (int) tag;
                if (mOnItemClickListener != null) {
                    // Subtracting 2 skips the carousel and header rows. For example, a tap at
                    // adapter position 5 delivers mList.get(3) together with position 5.
                    mOnItemClickListener.onItemClick(mList.get(position - 2), position);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The carousel, header and video rows have their own layouts. NORMAL_VIEW1 and any other
        // type use the goods card layout.
        switch (viewType) {
            case TITLE_VIEW:
                return new TopVh(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shop_index_top, parent, false));
            case BANNER_VIEW:
                return new BannerVh(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_index_banner, parent, false));
            case NORMAL_VIEW2:
                return new VideoVh(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_index_video, parent, false));
            default:
                return new Vh(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_mall_goods, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {
        // Each branch casts to the holder class that onCreateViewHolder made for the same view
        // type. The full-span rows cast the item's layout params to StaggeredGridLayoutManager's,
        // so the list must use that layout manager or these casts fail.
        if (getItemViewType(position) == NORMAL_VIEW1) {
            ((Vh) vh).setData(mList.get(position - 2), position);
        } else if (getItemViewType(position) == TITLE_VIEW) {
            ((StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams()).setFullSpan(true);
            ((TopVh) vh).setData();
        } else if (getItemViewType(position) == BANNER_VIEW) {
            ((StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams()).setFullSpan(true);
            ((BannerVh) vh).setData();
        } else if (getItemViewType(position) == NORMAL_VIEW2) {
            ((VideoVh) vh).setData(mList.get(position - 2),position);
        } else if (getItemViewType(position) == NULL_VIEW) {
            ((StaggeredGridLayoutManager.LayoutParams) vh.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 are fixed rows, so mList is consulted only from position 2 on. For
        // example, position 4 reads mList.get(2).type.
        if (position==0){
            return BANNER_VIEW;
        } else if (position == 1) {
            return TITLE_VIEW;
        }else if (mList.get(position - 2).type == 2) {//这是橱窗视频专辑位置
            return NORMAL_VIEW2;
        } else {
            return NORMAL_VIEW1;
        }
    }

    @Override
    public int getItemCount() {
        // The two added rows are the carousel and the header, so an empty mList still shows both.
        return mList.size()+2;
    }

    /**
     * Holds the header row: the category grid, the image carousel and a container that is refilled
     * with activity sections on each bind.
     */
    class TopVh extends RecyclerView.ViewHolder {
        GridView gv_type;
        LinearLayout ll_shop_act;
        Banner act_banner;

        public TopVh(View itemView) {
            super(itemView);
            gv_type = itemView.findViewById(R.id.gv_type);
            ll_shop_act = itemView.findViewById(R.id.ll_shop_act);
            act_banner = itemView.findViewById(R.id.act_banner);
        }


        @SuppressLint("ClickableViewAccessibility")
        void setData() {
            // With no topBean, a bind leaves the header's views unchanged.
            if (topBean != null) {
                initActBannerData(act_banner);
                //商品分类
                if (topBean.product_category.size()>0){
                    // A new grid adapter is built on each bind, so the grid always reflects the
                    // current topBean's category list.
                    gv_type.setAdapter(new ShoppingIndexTypeGridAdapter(mContext, topBean, 0));
                    gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Grid positions index product_category directly. The callback
                            // receives the entry's name field and category_id, while the cell
                            // itself displays category_name.
                            ShopIndexLabelBean bean = topBean.product_category.get(position);
                            mOnTypeItemClickListener.onItemClick(position,bean.name,bean.category_id);
                        }
                    });
                }
                // Hiding and emptying the container first keeps rebinds from stacking duplicate
                // sections. It becomes visible again as soon as one of the three blocks below
                // qualifies.
                ll_shop_act.setVisibility(View.GONE);
                ll_shop_act.removeAllViews();
                // Sections are appended in a fixed order: deadline block, activity list, then
                // group info. Each is added only when both the block and its name are non-null.
                if(topBean.product_activity_deadline != null && topBean.product_activity_deadline.name != null){
                    ll_shop_act.setVisibility(View.VISIBLE);
                    ll_shop_act.addView(ShopAct(topBean.product_activity_deadline.type,topBean.product_activity_deadline.name,topBean.product_activity_deadline.list,ll_shop_act));
                }

                if (topBean.product_activity_list != null && topBean.product_activity_list.name != null) {
                    ll_shop_act.setVisibility(View.VISIBLE);
                    ll_shop_act.addView(ShopAct(topBean.product_activity_list.type,topBean.product_activity_list.name,topBean.product_activity_list.list,ll_shop_act));
                }
                if(topBean.group_info != null && topBean.group_info.name != null){
                    ll_shop_act.setVisibility(View.VISIBLE);
                    ll_shop_act.addView(ShopAct(topBean.group_info.type,topBean.group_info.name,topBean.group_info.list,ll_shop_act));
                }
            }
        }
    }

    /**
     * Holds the top carousel row. Its pages and click handling are configured once, in the
     * constructor, from the topBean held at that moment.
     */
    class BannerVh extends RecyclerView.ViewHolder {
        Banner mall_banner;

        public BannerVh(View itemView) {
            super(itemView);
            mall_banner = itemView.findViewById(R.id.mall_banner);
            if (topBean != null) {
                //首页轮播
                if (topBean.bannser_list != null && topBean.bannser_list.size() > 0) {
                    bannerImgList = new ArrayList<>();
                    for (ShopIndexBannerBean bean : topBean.bannser_list) {
                        bannerImgList.add(bean.banner_url);
                    }
                    mall_banner.setVisibility(View.VISIBLE);
                    DashPointView dashPointView = new DashPointView(mContext);
                    dashPointView.setPointColor(mContext.getResources().getColor(R.color.white));
                    mall_banner.setIndicator(dashPointView);
                    // The banner has rounded-image pages, auto-turns every 4000 ms, uses a 7dp
                    // page margin and applies a zoom-out page transform.
                    mall_banner.setHolderCreator(new ImageRadius5HolderCreator())
                            .setAutoPlay(true)
                            .setPageMargin(0, DpUtil.dp2px(7))
                            .setAutoTurningTime(4000)
                            .setPageTransformer(true, new ZoomOutSlideTransformer())
                            .setOnPageClickListener((view, position) -> {
                                // The tapped position indexes bannser_list, and its order matches
                                // bannerImgList because both come from the same loop.
                                String jump_url = topBean.bannser_list.get(position).jump_url;
                                if (TextUtils.isEmpty(jump_url)) {
                                    return;
                                }
                                // URLs containing this query marker open the goods detail screen
                                // through an implicit intent action, passing as the id everything
                                // after the last '='. For example, "...&a=detail&id=42" gives
                                // "42". Any other non-empty URL opens in WebViewActivity.
                                if (jump_url.contains("m=PreferredShop&a=detail")) {
                                    String id = jump_url.substring(jump_url.lastIndexOf("=") + 1, jump_url.length());
                                    Intent intent = new Intent();
                                    intent.setAction("com.nameniu.sogreat.live.goods.details");
                                    intent.putExtra("productId", id);
                                    mContext.startActivity(intent);
                                } else {
                                    WebViewActivity.forward2(mContext, jump_url);
                                }
                            });
                }
            }

        }

        void setData() {
            // The cached URL list is passed with the current page index, so rebinding keeps the
            // page being shown.
            mall_banner.setPages(bannerImgList, mall_banner.getCurrentPager());
        }

    }


    /**
     * Goods card used for every list entry whose view type is not the video type.
     */
    class Vh extends RecyclerView.ViewHolder {
        SquareImageView img_goods;
        RelativeLayout rl_root;
        TextView tv_goods_name;
        TextView tv_price;
        NewLineLayout nll_label;

        public Vh(View itemView) {
            super(itemView);
            img_goods = itemView.findViewById(R.id.img_goods);
            rl_root = itemView.findViewById(R.id.rl_root);
            tv_goods_name = itemView.findViewById(R.id.tv_goods_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            nll_label = itemView.findViewById(R.id.nll_label);
        }

        void setData(ShoppingMallIndexBean bean, int position) {
            // The adapter position stored on the root is what the shared click listener reads
            // back.
            rl_root.setTag(position);
            rl_root.setOnClickListener(mOnClickListener);
            ViewUtil.setFocusedEffect(rl_root, DpUtil.dp2px(6));
            // Labels are hidden first because holders are reused. Only type 4 and the default case
            // show them again, and only when label is non-empty.
            nll_label.setVisibility(View.GONE);
            // type picks the card's fields: 2 uses thumb and title, 3 uses scene_room_img and
            // scene_room_name, 4 uses shop_picture and shop_name, and any other value uses
            // pic_url, product_name and a visible price.
            switch (bean.type){
                case 2:
                    ImgLoader.display(mContext, bean.thumb,img_goods);
                    tv_goods_name.setText(bean.title);
                    tv_price.setVisibility(View.GONE);
                    break;
                case 3:
                    ImgLoader.display(mContext, bean.scene_room_img,img_goods);
                    tv_goods_name.setText(bean.scene_room_name);
                    tv_price.setVisibility(View.GONE);
                    break;
                case 4:
                    ImgLoader.display(mContext, bean.shop_picture,img_goods);
                    tv_goods_name.setText(bean.shop_name);
                    tv_price.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(bean.label)) {
                        // label is comma-separated, so "a,b" gives two chips. Style 0 draws filled
                        // chips.
                        String[] labels = bean.label.split(",");
                        initLabel(nll_label,labels,0);
                        nll_label.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    ImgLoader.display(mContext, bean.pic_url,img_goods);
                    tv_goods_name.setText(bean.product_name);
                    tv_price.setVisibility(View.VISIBLE);
                    // A currency sign is prefixed, and style 1 reaches moneyText's final branch,
                    // which enlarges the digits before the dot to 17dp.
                    tv_price.setText(moneyText("¥".concat(bean.price),1));
                    if (!TextUtils.isEmpty(bean.label)) {
                        String[] labels = bean.label.split(",");
                        // Style 1 draws outlined chips, unlike the filled chips of type 4.
                        initLabel(nll_label,labels,1);
                        nll_label.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }


    /**
     * Card for type 2 entries, showing a rounded thumbnail and a title. The whole item view is the
     * click target.
     */
    class VideoVh extends RecyclerView.ViewHolder {
        RoundedImageView thumb;
        TextView title;
        public VideoVh(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            title = itemView.findViewById(R.id.title);
        }

        void setData(ShoppingMallIndexBean bean, int position) {
            itemView.setTag(position);
            itemView.setOnClickListener(mOnClickListener);
            // R.mipmap.ic_default is passed as the image shown when loading fails.
            ImgLoader.displayWithError(mContext, bean.thumb, thumb,R.mipmap.ic_default);
            title.setText(bean.title);
        }
    }

    /**
     * Trims ".00" and then enlarges part of the text with an AbsoluteSizeSpan in dp. If the text
     * contains the marker string, every ".00" is removed; otherwise any occurrence of ".00" causes
     * the last three characters to be cut. Styles 0 and the default span from index 1, skipping
     * the currency sign, up to the dot, or to the end when there is no dot after index 1. For
     * example, with style 1, "¥12.50" enlarges "12" to 17dp, and "¥12.00" becomes "¥12" with "12"
     * enlarged.
     */
    private CharSequence moneyText(String text,int type) {
        if (text.contains("红包")) {
            text = text.replace(".00", "");
        } else if (text.contains(".00")) {
            text = text.substring(0, text.length() - 3);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (type == 0) {
            int dotIndex = text.indexOf(".");
            if (dotIndex > 1) {
                builder.setSpan(new AbsoluteSizeSpan(14, true), 1, dotIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new AbsoluteSizeSpan(14, true), 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        } else if (type == 3) {
            // Style 3 enlarges the whole text to 22dp, style 4 all but its last two characters to
            // 14dp, and style 5 the whole text to 14dp.
            builder.setSpan(new AbsoluteSizeSpan(22, true), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type ==4) {
            builder.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length()-2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (type ==5) {
            builder.setSpan(new AbsoluteSizeSpan(14, true), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            int dotIndex = text.indexOf(".");
            if (dotIndex > 1) {
                builder.setSpan(new AbsoluteSizeSpan(17, true), 1, dotIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                builder.setSpan(new AbsoluteSizeSpan(17, true), 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**跳转事件
     *
     */
    public interface OnTypeItemClickListener {
        /**
         * position is the grid cell index, and name and category_id come from that
         * product_category entry.
         */
        void onItemClick(int position,String name,String category_id);
    }

    /**
     * Registers the receiver for category-grid taps. The method takes the interface's name.
     */
    public void OnTypeItemClickListener(OnTypeItemClickListener onTypeItemClickListener) {
        this.mOnTypeItemClickListener = onTypeItemClickListener;
    }

    /**
     * -1 means no position has been stored.
     */
    private int redPacketClickPosition = -1;

    public void setRedPacketClickPosition(int position) {
        this.redPacketClickPosition = position;
    }

    public int getRedPacketClickPosition() {
        return redPacketClickPosition;
    }

    @SuppressLint("ClickableViewAccessibility")
    private View ShopAct(int type, String actName, List<ShopTopActGoodsBean> list,LinearLayout ll_shop_act){
        View mView= LayoutInflater.from(mContext).inflate(R.layout.view_index_act_2,null);
        TextView tv_actName = mView.findViewById(R.id.tv_actName);
        RecyclerView rv_goods = mView.findViewById(R.id.rv_goods);
        TextView tv_content = mView.findViewById(R.id.tv_content);
        ImageView img_label = mView.findViewById(R.id.img_label);
        switch (type){
            case 0:
                tv_content.setText("正在抢购中");
                img_label.setImageResource(R.mipmap.ic_shop_act_sl_0);
                break;
            case 1:
                tv_content.setText("查看更多");
                img_label.setImageResource(R.mipmap.ic_shop_act_sl_1);
                break;
            case 2:
                tv_content.setText("火速开团");
                img_label.setImageResource(R.mipmap.ic_shop_act_sl_2);
                break;
            default:
                break;
        }
        tv_actName.setText(actName);
        rv_goods.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        // The section's goods scroll horizontally through ShopIndexActAdapter, which receives the
        // same type.
        rv_goods.setAdapter(new ShopIndexActAdapter(mContext,list,type));
        rv_goods.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on the horizontal goods strip are passed to the section view, so a tap
                // on the strip can still reach the section's click listener. Once the strip is
                // dragged the section gets a cancel instead, and the strip always scrolls itself.
                if (rv_goods.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // A cancel copy of the current event is built so the section drops any pressed
                    // state it started. The copy is recycled after use because it came from
                    // obtain.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    mView.onTouchEvent(cancel);
                    cancel.recycle();
                } else {
                    mView.onTouchEvent(event);
                }
                // Returning false lets the strip keep handling every event itself.
                return false;
            }
        });
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is dropped whenever canClick() returns false.
                if (!canClick()) {
                    return;
                }
                // Types 0 and 1 open ShopActActivity with the type as ActType, and type 2 opens
                // OrderGrabbingActivity.
                switch (type){
                    case 0:
                    case 1:
                        Intent intent = new Intent(mContext, ShopActActivity.class);
                        intent.putExtra("ActType",type);
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        mContext.startActivity(new Intent(mContext,OrderGrabbingActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
        return mView;
    }
    /**
     * The header rebuilds from the new bean on its next bind. An existing carousel holder keeps
     * the images it built at creation and reads the new bean only when a page is tapped.
     */
    public void setTopBean(ShopTopDataBean bean){
        this.topBean = bean;
    }

    //首页轮播
    private void initActBannerData(Banner act_banner) {
        // When bannser_url is null or empty, the carousel is hidden. Otherwise the indicator,
        // pages and 4000 ms auto-turn are configured again on every header bind.
        if (topBean.bannser_url != null && topBean.bannser_url.size() > 0) {
            act_banner.setVisibility(View.VISIBLE);
            List<String> imgList = new ArrayList<>();
            for (ShopIndexBannerBean bean : topBean.bannser_url) {
                imgList.add(bean.banner_url);
            }
            act_banner.setVisibility(View.VISIBLE);
            act_banner.setIndicator(new IndicatorView(mContext))
                    .setHolderCreator(new GifImageHolderCreator())
                    .setAutoPlay(true)
                    .setRoundCorners(DpUtil.dp2px(5))
                    .setAutoTurningTime(4000)
                    .setOnPageClickListener((view, position) -> {
                        // Uses the same URL routing as the top carousel, indexed into bannser_url.
                        String jump_url = topBean.bannser_url.get(position).jump_url;
                        if (TextUtils.isEmpty(jump_url)) {
                            return;
                        }
                        if (jump_url.contains("m=PreferredShop&a=detail")) {
                            String id = jump_url.substring(jump_url.lastIndexOf("=") + 1, jump_url.length());
                            Intent intent = new Intent();
                            intent.setAction("com.nameniu.sogreat.live.goods.details");
                            intent.putExtra("productId", id);
                            mContext.startActivity(intent);
                        } else {
                            WebViewActivity.forward2(mContext, jump_url);
                        }
                    }).setPages(imgList);
        } else {
            act_banner.setVisibility(View.GONE);
        }
    }
    private void initLabel(NewLineLayout mNllLabel, final String[] labelCustoms, int type) {
        // Each label row may use half the screen width minus 30dp. For example, a 1080px screen at
        // density 3 gives (1080-90)/2 = 495px.
        mNllLabel.init((ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(30)) / 2);
        mNllLabel.setGetItemCount(new NewLineLayout.GetItemCount() {
            @Override
            public int getItemCount() {
                return labelCustoms.length;
            }
        });
        // Every chip gets a 5dp right margin so chips on one line do not touch.
        mNllLabel.setAdd((view, line, offset) -> ViewUtil.setMargins(view, 0, 0, DpUtil.dp2px(5), 0));
        mNllLabel.setGetView(new NewLineLayout.GetView() {
            // textv is overwritten on each getView call, and every position receives a freshly
            // created TextView.
            TextView textv;
            @Override
            public View getView(Context context, int position) {
                String text = labelCustoms[position];
                textv = new TextView(context);
                textv.setText(text);
                textv.setTextSize(10);
                textv.setGravity(Gravity.CENTER);
                textv.setSingleLine();
                // The label text is also stored as the view's tag.
                textv.setTag(text);
                textv.setPadding(DpUtil.dp2px(5), DpUtil.dp2px(2), DpUtil.dp2px(5), DpUtil.dp2px(2));
                ViewUtil.setLayoutParams(textv, 1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Style 0 gives white text on a filled color_ff5 background with a 3dp radius.
                // Style 1 gives color_ff5 text in a color_ff5 outline whose width is half of 1dp
                // in pixels.
                if (type == 0) {
                    textv.setTextColor(ViewUtil.getColor(context, R.color.white));
                    ViewUtil.setDrawable(textv, DpUtil.dp2px(3), ViewUtil.getColor(context, R.color.color_ff5));
                } else if (type == 1) {
                    textv.setTextColor(ViewUtil.getColor(context, R.color.color_ff5));
                    ViewUtil.setStrokeDrawable(textv, DpUtil.dp2px(1)/2, DpUtil.dp2px(3), ViewUtil.getColor(context, R.color.color_ff5));
                }
                return textv;
            }
        });
        // refresh runs only after the width, item count, margin callback and view factory have all
        // been set.
        mNllLabel.refresh();
    }
}
