/*
 * Shows one product's detail screen and lets the user buy it, add it to the cart, or start or join
 * a bargain group. main() reads the intent extras and binds the views, then fires two independent
 * requests. initData() fetches the product record and fills the banner, price, shop, evaluation,
 * detail images, activity countdown and bargain section. getSku() fetches the spec list used by
 * the ProductSkuDialog. Click handlers set isOnlyBuy, mGrabbingId and the dialog's cart flag
 * before showSkuDialog, and the dialog callback reads those fields to choose between the pay
 * screen and addCar. A Timer posts one message per second to timeHandler, which counts down and
 * reloads both requests when the countdown reaches zero.
 */
package com.pelbelia.main.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sxh.picturebrowse.picutils.AllUtils;
import com.to.aboomy.banner.Banner;
import com.to.aboomy.banner.HolderCreator;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.custom.NewLineLayout;
import com.pelbelia.common.custom.ScrollView;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.sku.ProductSkuDialog;
import com.pelbelia.common.sku.bean.Sku;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.StatusBarUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.discount.adapter.OrderGrabbingUserAdapter;
import com.pelbelia.main.discount.bean.GrabbingGoodsBean;
import com.pelbelia.main.discount.bean.GrabbingUserBean;
import com.pelbelia.main.goods.bean.EvaluateBean;
import com.pelbelia.main.goods.bean.GoodsInfoBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.GoodsEvaluateListActivity;
import com.pelbelia.main.utils.Encript;
import com.pelbelia.main.view.MyRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情的界面
 */
public class GoodsInfoActivity extends AbsActivity implements View.OnClickListener, OrderGrabbingUserAdapter.OnJoinGrabbingClick {
    private Banner banner;
    private TextView textv_price, tv_points, textv_product_name;
    private RoundedImageView img_shop;
    /**
     * Picture URLs from product_pic_info, rebuilt on every successful load; its size decides
     * whether onStart/onStop touch the banner, and initImg passes it to the large-image viewer.
     */
    private List<String> mListMapBannerUrl;
    private TextView tv_shopName, tv_shop_num, tv_share_money;
    private ScrollView sv_root;
    private RelativeLayout rl_top, rl_shop;
    private ImageView btn_back;
    private LinearLayout ll_details, ll_title,ll_service;
    private TextView textv_1, textv_2, tv_spec, textv_market_price, tv_volume;
    private View v_1, v_2;
    private TextView tv_buy, tv_service;
    private RelativeLayout rl_comment;
    private LinearLayout ll_1, ll_2;
    private TextView tv_evaluate, tv_name, tv_content;
    private RoundedImageView img_head;
    private MyRatingBar ratingBar;
    private View v_line;
    private TextView tv_add_car;
    private RelativeLayout rl_bottom,rl_spec,rl_service;
    private LinearLayout ll_img;
    private NewLineLayout nll_label;
    private LinearLayout ll_price_or_act;

    //活动相关
    private RelativeLayout rl_act, rl_all;
    private TextView tv_act_desc, tv_act_content, tv_day, tv_hour, tv_minute, tv_second, tv_1;
    private String mActId;//活动id
    /**
     * Countdown parts set by initTime and decreased by one second per tick in computeTime; the
     * handler treats all four at zero as the end of the countdown.
     */
    private long mDay = 0, mHour = 0, mMin = 0, mSecond = 0;
    /**
     * Replaced on each load that starts a countdown; it is cancelled before replacement, when the
     * countdown ends, and in onDestroy.
     */
    private Timer mTimer;

    private String productId;//商品id
    /**
     * Sid of the spec chosen in the dialog and sent with goodsInfo; null means no spec is chosen
     * yet, and it is reset whenever the product changes.
     */
    private String productCode;
    /**
     * Seeded from the "RoomId" extra, then overwritten by room_number_id on every successful load;
     * used by the shop link, addCar and the pay screen.
     */
    private String roomId;
    /**
     * Last successful product response; it stays null until the first load succeeds, and onClick
     * and the dialog callback read it without a null check.
     */
    private GoodsInfoBean goodsInfoBean;
    private String productName;
    /**
     * Created once, after the first successful load; every later load reuses the same instance.
     */
    private ProductSkuDialog dialog;
    /**
     * Replaced as a whole by each successful getSku response; it is null before the first response
     * arrives.
     */
    private List<Sku> skus;
    private List<String> labels;
    /**
     * From is_integral; it is only given to the dialog's constructor, so later loads do not change
     * what the dialog was built with.
     */
    private boolean isPoints = false;
    private String liveId;//直播，标签

    /**
     * False only while an activity is running, which blocks the cart path for normal goods in
     * onClick.
     */
    private boolean canAddCar = true;
    //砍价活动相关
    private View view_grabbing;
    private TextView tv_grabbing_title;
    private RecyclerView rv_grabbing;// 为你推荐的砍价商品

    /**
     * Group id of an existing bargain the user chose to join; it is sent as "GrabbingId" to the
     * pay screen and cleared when the user starts a new bargain.
     */
    private String mGrabbingId;// 砍价id（如果点击参加砍价跳转的商品详情）
    /**
     * True only after "单独购买" on bargain goods; it makes onAdded use the normal purchase path
     * instead of the bargain path.
     */
    private boolean isOnlyBuy = false;//是否点击了"单独购买"
    /**
     * Spec passed back to the dialog so it opens preselected; cleared whenever data is reloaded
     * after a countdown, a resume or a product switch.
     */
    private Sku mSelectedSku;

    private ProgressDiglogUtils progressDiglogUtils;
    private List<String> listImg;
    private List<ImageView> listImgView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_info;
    }

    @Override
    protected void main() {
        // Created before initData, which shows this dialog and dismisses it in both callbacks.
        progressDiglogUtils = new ProgressDiglogUtils(this);
        productId = getIntent().getStringExtra("productId");
        // Each optional extra is read only when present, so absent ones stay null; the
        // four-argument forward() puts the id under "RoomId" when type is 1 and under "liveId"
        // otherwise.
        if (getIntent().hasExtra("liveId")) {
            liveId = getIntent().getStringExtra("liveId");
        }
        if (getIntent().hasExtra("RoomId")) {
            roomId = getIntent().getStringExtra("RoomId");
        }

        StatusBarUtil.setStatusBarDarkTheme(this, true);

        // Views must be bound before initData, whose callback writes into them, and initActView
        // must read "ActId" first so mActId goes out with both requests.
        initView();
        initOrderGrabbing();
        initActView();
        initData();
        // Runs in parallel with initData, so the two responses can arrive in either order.
        getSku();
    }

    @Override
    public void onClick(View view) {
        // Every branch below, including the two scroll tabs, needs a logged-in user; otherwise the
        // login screen opens instead.
        if (!canClick()) {
            return;
        }
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        int id = view.getId();
        if (id == R.id.textv_1) {//商品
            sv_root.scrollTo(0, 0);
        } else if (id == R.id.textv_2) {//详情
            // Scrolls so the details block sits just under the title bar: with the details top at
            // 1800 px and the bar 207 px high, the scroll goes to 1593.
            int height = rl_top.getHeight();
            sv_root.scrollTo(0, ll_details.getTop() - height);
        } else if (id == R.id.rl_shop || id == R.id.ll_shop) {//去店铺
            if (roomId != null) {//直播间 去店铺
                Intent intent = new Intent(this, ShopInfoActivity.class);
                intent.putExtra("roomId", roomId);
                intent.putExtra("status", 2);
                startActivity(intent);
            }
        } else if (id == R.id.tv_buy || id == R.id.rl_spec) {//立即购买、规格
            // Off-shelf goods (publish_status 0) never open the spec dialog.
            if (goodsInfoBean.publish_status == 0) {//0下架 1上架
                return;
            }
            // getSku is asynchronous, so the dialog below still opens with the current skus; when
            // the response arrives, getSku calls showSkuDialog again if the dialog is showing.
            if (skus == null) {
                getSku();
            }
            dialog.setAddCar(false);
            // For bargain goods the buy button starts a new bargain: no group id and not single
            // purchase, so onAdded takes the bargain path.
            if (goodsInfoBean.is_group == 1) {//砍价商品
                isOnlyBuy = false;
                mGrabbingId = null;
            }
            showSkuDialog(skus);
        } else if (id == R.id.tv_all) {
            Intent intent = new Intent(mContext, GoodsEvaluateListActivity.class);
            intent.putExtra("productId", productId);
            startActivity(intent);
        } else if (id == R.id.ll_shopping_car) {//购物车
            // Cart page URL: SHOPPING_CAR with "&uid=" and "&sign=" appended, the sign coming from
            // getSign.
            String url = HtmlConfig.SHOPPING_CAR.concat("&uid=")
                    .concat(CommonAppConfig.getInstance().getUid())
                    .concat("&sign=")
                    .concat(getSign());
            WebViewActivity.forward2(mContext, url);
        } else if (id == R.id.tv_add_car) {//加入购物车
            // On bargain goods this button reads "单独购买": it sets isOnlyBuy so onAdded uses the
            // normal purchase path, with the dialog set up by setAddCar(false) as for direct
            // purchase.
            if (goodsInfoBean.is_group == 1) { // 砍价商品
                if (goodsInfoBean.publish_status == 0) {//0下架 1上架
                    return;
                }
                isOnlyBuy = true;
                dialog.setAddCar(false);
            } else {
                // For normal goods the cart is refused while an activity is running (canAddCar
                // false) and when the goods are off the shelf.
                if (!canAddCar) {
                    ToastUtil.show("活动商品，不能加入购物车");
                    return;
                }
                if (goodsInfoBean.publish_status == 0) {//0下架 1上架
                    return;
                }
                dialog.setAddCar(true);
            }
            showSkuDialog(skus);
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //根据状态栏高度来指定标题栏的高度
        rl_top = findViewById(R.id.rl_top);
        // Bar height is 45dp plus the status bar, and the top padding keeps its content below the
        // status bar; at density 3 with a 72 px status bar this gives 135 + 72 = 207 px.
        int statueHeight = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
        params.height = DpUtil.dp2px(45) + statueHeight;
        rl_top.setLayoutParams(params);
        rl_top.setPadding(0, statueHeight, 0, 0);
        // mutate() keeps the alpha change on this view's own drawable; the bar starts fully
        // transparent over the banner.
        rl_top.getBackground().mutate().setAlpha(0);

        banner = findViewById(R.id.banner);
        textv_price = findViewById(R.id.textv_price);
        tv_points = findViewById(R.id.tv_points);
        textv_product_name = findViewById(R.id.textv_product_name);
        img_shop = findViewById(R.id.img_shop);
        tv_shopName = findViewById(R.id.tv_shopName);
        tv_shop_num = findViewById(R.id.tv_shop_num);
        tv_share_money = findViewById(R.id.tv_share_money);
        tv_spec = findViewById(R.id.tv_spec);
        rl_shop = findViewById(R.id.rl_shop);
        textv_market_price = findViewById(R.id.textv_market_price);
        tv_volume = findViewById(R.id.tv_volume);
        ll_img = findViewById(R.id.ll_img);

        sv_root = findViewById(R.id.sv_root);//root
        ll_title = findViewById(R.id.ll_title);
        btn_back = findViewById(R.id.btn_back);

        v_line = findViewById(R.id.v_line);
        ll_details = findViewById(R.id.ll_details);
        textv_1 = findViewById(R.id.textv_1);
        textv_2 = findViewById(R.id.textv_2);

        v_1 = findViewById(R.id.v_1);
        v_2 = findViewById(R.id.v_2);
        tv_buy = findViewById(R.id.tv_buy);
        tv_service = findViewById(R.id.tv_service);

        rl_comment = findViewById(R.id.rl_comment);
        ll_1 = findViewById(R.id.ll_1);
        tv_evaluate = findViewById(R.id.tv_evaluate);
        img_head = findViewById(R.id.img_head);
        tv_name = findViewById(R.id.tv_name);
        tv_content = findViewById(R.id.tv_content);
        ll_2 = findViewById(R.id.ll_2);
        ratingBar = findViewById(R.id.ratingBar);
        tv_add_car = findViewById(R.id.tv_add_car);
        rl_bottom = findViewById(R.id.rl_bottom);
        ll_service = findViewById(R.id.ll_service);
        ll_price_or_act = findViewById(R.id.ll_price_or_act);
        nll_label = findViewById(R.id.nll_label);

        // Once the scroll passes the banner height minus the bar height, the bar turns opaque with
        // the tabs and a black back icon: with a 1080 px banner and a 207 px bar this happens from
        // 873 px.
        sv_root.setOnScrollChangeListener((view, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int bannerHeight = banner.getHeight();
            int titleHeight = rl_top.getHeight();
            int y = bannerHeight - titleHeight;
            if (scrollY >= y) {
                ll_title.setVisibility(View.VISIBLE);
                btn_back.setColorFilter(mContext.getResources().getColor(R.color.black));
                btn_back.setBackgroundResource(R.color.transparent);
                rl_top.getBackground().mutate().setAlpha(255);
                v_line.setVisibility(View.VISIBLE);
            } else {
                ll_title.setVisibility(View.GONE);
                v_line.setVisibility(View.GONE);
                btn_back.setColorFilter(mContext.getResources().getColor(R.color.white));
                rl_top.getBackground().mutate().setAlpha(0);
                btn_back.setBackgroundResource(R.drawable.bg_radius_90_99_30);
            }

            // Selects the "商品" tab while the bar is above the banner top and the "详情" tab once the
            // details block reaches the bar; in between, neither call runs and the last highlight
            // stays.
            if (scrollY + titleHeight < banner.getTop()) {
                initTitle(1);
            }
            if ((scrollY + titleHeight) >= ll_details.getTop()) {
                initTitle(2);
            }
        });
    }

    /**
     * 初始化活动的参数
     */
    private void initActView() {
        rl_act = findViewById(R.id.rl_act);
        tv_act_desc = findViewById(R.id.tv_act_desc);
        tv_act_content = findViewById(R.id.tv_act_content);
        tv_day = findViewById(R.id.tv_day);
        tv_hour = findViewById(R.id.tv_hour);
        tv_minute = findViewById(R.id.tv_minute);
        tv_second = findViewById(R.id.tv_second);
        tv_1 = findViewById(R.id.tv_1);
        // Without an "ActId" extra, mActId stays null and both requests are sent with a null
        // activity id.
        if (getIntent().hasExtra("ActId")) {
            String activityName = getIntent().getStringExtra("ActName");
            mActId = getIntent().getStringExtra("ActId");
            tv_act_desc.setText("此商品正在参加".concat(activityName));
        }
    }

    /**
     * 初始化砍价控件
     */
    private void initOrderGrabbing() {
        view_grabbing = findViewById(R.id.view_grabbing);
        tv_grabbing_title = findViewById(R.id.tv_grabbing_title);
        rl_all = findViewById(R.id.rl_all);
        rv_grabbing = findViewById(R.id.rv_grabbing);

        rl_spec = findViewById(R.id.rl_spec);//规格
        rl_service = findViewById(R.id.rl_service);//服务
    }

    private void initData() {
        // Each call shows the loading dialog again; this method runs on first open and again on
        // spec change, new intent, resume, product switch and countdown end.
        progressDiglogUtils.showLoadDialog("加载中...", true);
        MainHttpUtil.goodsInfo(productId, productCode, roomId, mActId,
                new HttpCallback2() {
                    @Override
                    public void onSuccess(int code, String msg, String info) {
                        progressDiglogUtils.dismiss();
                        if (code == 0) {
                            Gson gson = new Gson();
                            // labels is recreated on each load so turntable labels do not pile up
                            // across reloads.
                            goodsInfoBean = gson.fromJson(info, GoodsInfoBean.class);
                            labels = new ArrayList<>();
                            if (goodsInfoBean.is_activity == 1) {//是活动，显示活动倒计时
                                rl_act.setVisibility(View.VISIBLE);

                                // A cancelled Timer cannot schedule again, so the old one is
                                // cancelled and a fresh Timer is created in each branch that
                                // starts a countdown.
                                if (mTimer != null) {
                                    mTimer.cancel();//将原任务从队列中移除
                                }
                                // Server times are treated as seconds by initTime. There are three
                                // cases: ended (no countdown, cart allowed); running (count down
                                // to end_time, cart blocked); not started (count down to
                                // start_time).
                                if (goodsInfoBean.current_time > goodsInfoBean.end_time) {//活动已结束
                                    canAddCar = true;
                                    tv_act_content.setText("活动已结束");
                                    rl_act.setVisibility(View.GONE);
                                    tv_add_car.setBackgroundResource(R.drawable.bg_radius_90_d1);
                                } else if (goodsInfoBean.current_time < goodsInfoBean.end_time &&
                                        goodsInfoBean.current_time >= goodsInfoBean.start_time) {
                                    canAddCar = false;
                                    mTimer = new Timer();
                                    tv_act_content.setText("距结束还剩");
                                    // The +1 covers the first tick, which fires at once and
                                    // subtracts a second: end 1000 and current 900 give 101, which
                                    // is 0:01:41 and then shows 0:01:40 right away.
                                    initTime(goodsInfoBean.end_time - goodsInfoBean.current_time + 1);
                                    startRun();
                                    tv_add_car.setBackgroundResource(R.drawable.bg_radius_90_hint);//加入购物车
                                } else {
                                    canAddCar = true;
                                    mTimer = new Timer();
                                    tv_act_content.setText("活动即将开始");
                                    initTime(goodsInfoBean.start_time - goodsInfoBean.current_time + 1);
                                    startRun();
                                    tv_add_car.setBackgroundResource(R.drawable.bg_radius_90_d1);
                                }
                            } else {
                                canAddCar = true;
                                tv_add_car.setBackgroundResource(R.drawable.bg_radius_90_d1);
                                rl_act.setVisibility(View.GONE);
                            }

                            // price is a decimal string parsed with Float.parseFloat; when it is
                            // zero or less, the price line is hidden, as for points-only goods.
                            if (Float.parseFloat(goodsInfoBean.price) > 0) {
                                String sPrice = "¥".concat(goodsInfoBean.price);
                                textv_price.setText(moneyText(sPrice));
                                textv_price.setVisibility(View.VISIBLE);
                            } else {
                                textv_price.setVisibility(View.GONE);
                            }
                            tv_service.setText(goodsInfoBean.express_name);
                            isPoints = goodsInfoBean.is_integral == 1;
                            if (isPoints) {
                                tv_points.setVisibility(View.VISIBLE);
                                //赠送红包
                                int points = (int) goodsInfoBean.integral;
                                if (Float.parseFloat(goodsInfoBean.price) > 0) {
                                    String sPoints = points + "红包 + ";
                                    tv_points.setText(moneyText(sPoints));
                                } else {
                                    String sPoints = points + "红包";
                                    tv_points.setText(moneyText(sPoints));
                                }
                            } else {
                                tv_points.setVisibility(View.GONE);
                            }

                            productName = goodsInfoBean.product_name;
                            textv_product_name.setText(productName);

                            ImgLoader.display(mContext, goodsInfoBean.room_img, img_shop);
                            tv_shopName.setText(goodsInfoBean.room_autograph);
                            tv_shop_num.setText("在售 ".concat(goodsInfoBean.counts));
                            if (goodsInfoBean.sales_volume > 0) {
                                tv_volume.setVisibility(View.VISIBLE);
                                tv_volume.setText("销量 ".concat(String.valueOf(goodsInfoBean.sales_volume)));
                            } else {
                                tv_volume.setVisibility(View.GONE);
                            }

                            // Market price is shown struck through; the shared price/activity row
                            // is shown or hidden with it, and the turntable branch below can show
                            // the row again.
                            if (goodsInfoBean.market_selling > 0) {
                                ll_price_or_act.setVisibility(View.VISIBLE);
                                textv_market_price.setVisibility(View.VISIBLE);
                                textv_market_price.setText("市场价 ¥".concat(String.valueOf(goodsInfoBean.market_selling)));
                                textv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                            } else {
                                ll_price_or_act.setVisibility(View.GONE);
                                textv_market_price.setVisibility(View.GONE);
                            }
                            if (goodsInfoBean.sharemoney > 0) {
                                tv_share_money.setVisibility(View.VISIBLE);
                                tv_share_money.setText("分享赚 ".concat(String.valueOf(goodsInfoBean.sharemoney)));
                            } else {
                                tv_share_money.setVisibility(View.GONE);
                            }

                            // Null name parts become empty strings and are joined with four
                            // spaces; a later spec selection overwrites this text in onSelect.
                            String name1 = "";
                            if (goodsInfoBean.product_name_one != null) {
                                name1 = goodsInfoBean.product_name_one;
                            }
                            String name2 = "";
                            if (goodsInfoBean.product_name_tow != null) {
                                name2 = goodsInfoBean.product_name_tow;
                            }
                            roomId = goodsInfoBean.room_number_id;
                            tv_spec.setText(name1.concat("    ").concat(name2));

                            mListMapBannerUrl = new ArrayList<>();
                            for (GoodsInfoBean.ProductImg bean : goodsInfoBean.product_pic_info) {
                                mListMapBannerUrl.add(bean.pic_url);
                            }
                            //商品图片轮播
                            if (mListMapBannerUrl.size() > 0) {
                                banner.setVisibility(View.VISIBLE);
                                DashPointView dashPointView = new DashPointView(mContext);
                                // Pages are built by GoodsImageHolderCreator; auto-play turns
                                // every 4000 ms with a DashPointView indicator.
                                banner.setIndicator(dashPointView)
                                        .setHolderCreator(new GoodsImageHolderCreator())
                                        .setAutoPlay(true)
                                        .setAutoTurningTime(4000L)
                                        .setPages(mListMapBannerUrl);
                                banner.startTurning();
                            } else {
                                banner.setVisibility(View.INVISIBLE);
                            }

                            if (goodsInfoBean.publish_status == 0) {
                                tv_buy.setText("已下架");
                                tv_buy.setBackgroundResource(R.drawable.bg_radius_90_hint);
                            } else {
                                tv_buy.setText("立即购买");
                                tv_buy.setBackgroundResource(R.drawable.bg_radius_90_13a);
                            }

                            //商品详情图
                            initDetailsImg();
                            //商品评价
                            evaluate(goodsInfoBean.discuss_arr);
                            //商品状态
                            sv_root.setVisibility(View.VISIBLE);
                            // Bottom-bar texts and sections are reset to normal-goods defaults on
                            // every load, so switching from bargain goods to normal goods does not
                            // keep the bargain labels.
                            rl_bottom.setVisibility(View.VISIBLE);
                            tv_add_car.setVisibility(View.VISIBLE);
                            ll_service.setVisibility(View.VISIBLE);
                            tv_add_car.setText("加入购物车");
                            // The guard leaves the "已下架" text set above in place for off-shelf
                            // goods.
                            if (goodsInfoBean.publish_status != 0) tv_buy.setText("立即购买");
                            view_grabbing.setVisibility(View.GONE);

                            if (goodsInfoBean.is_group == 1) {//是砍价商品
                                ll_service.setVisibility(View.GONE);
                                tv_add_car.setText("单独购买");
                                if (goodsInfoBean.publish_status != 0) tv_buy.setText("发起抢单");
                                // lookMore is 1 when other users have open groups (new_group_list
                                // non-empty), so the section lists them; otherwise it is 0 and the
                                // section shows recommended goods from info_group.
                                boolean hasGrabbing = goodsInfoBean.new_group_list != null && goodsInfoBean.new_group_list.size() > 0;
                                int lookMore = hasGrabbing ? 1 : 0;
                                //砍价活动
                                initGrabbingView(goodsInfoBean.new_group_list, goodsInfoBean.info_group, lookMore);
                            }

                            //活动
                            if (goodsInfoBean.is_turntable == 1) {
                                ll_price_or_act.setVisibility(View.VISIBLE);
                                nll_label.setVisibility(View.VISIBLE);
                                textv_market_price.setVisibility(View.GONE);
                                //活动形式
                                labels.add(goodsInfoBean.region_name);
                                initLabel();
                            } else {
                                nll_label.setVisibility(View.GONE);
                            }

                            //商品规格dialog
                            if (dialog == null) {
                                initSkuDialog();
                            }
                        } else {
                            // Any non-zero code shows the server message and closes the screen.
                            ToastUtil.show(msg);
                            finish();
                        }
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        progressDiglogUtils.dismiss();
                        ToastUtil.show("网络链接失败！");
                        // Network failure also closes the screen after the toast.
                        finish();
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Banner turning is paused and resumed with visibility only when there is more than one
        // picture.
        if (mListMapBannerUrl != null && mListMapBannerUrl.size() > 1) {
            banner.startTurning();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mListMapBannerUrl != null && mListMapBannerUrl.size() > 1) {
            banner.stopTurning();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests still pending under the "goodsInfo" tag and stops the countdown, so
        // neither callback runs after the screen is gone.
        MainHttpUtil.cancel("goodsInfo");
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }


    //设置金额文字大小
    private CharSequence moneyText(String str) {
        // Enlarges the number to 21dp. With a dot, the span runs from index 1 to the dot, so
        // "¥59.90" enlarges "59". Without a dot but with "红", it runs from 0 to "红", so "100红包 + "
        // enlarges "100". Otherwise the whole string is enlarged, including a leading "¥" as in
        // "¥59".
        SpannableStringBuilder moneyText = new SpannableStringBuilder(str);
        if (str.contains(".")) {
            int first = str.indexOf(".");
            moneyText.setSpan(new AbsoluteSizeSpan(21, true), 1, first, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            if (str.contains("红")) {
                int first = str.indexOf("红");
                moneyText.setSpan(new AbsoluteSizeSpan(21, true), 0, first, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                moneyText.setSpan(new AbsoluteSizeSpan(21, true), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return moneyText;
    }

    /**
     * 商品
     */
    public static void forward(String productId, Context context) {
        // Opens the product with only its id, so no live, room or activity id is sent.
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * 商品
     */
    public static void forward(String productId, Context context, String liveId, int type) {
        Intent intent = new Intent(context, GoodsInfoActivity.class);
        intent.putExtra("productId", productId);
        // type 1 means the value is a live-room id used for the shop link and cart; any other type
        // passes it as a live id for the pay screen.
        if (type == 1) {//直播，区分店铺跳转
            intent.putExtra("RoomId", liveId);
        } else {
            intent.putExtra("liveId", liveId);
        }
        context.startActivity(intent);
    }

    /**
     * Banner page factory: each page is an ImageView loaded by Glide with both memory and disk
     * caches turned off, and a tap opens the large-image viewer at that page's position.
     */
    private class GoodsImageHolderCreator implements HolderCreator {
        @Override
        public View createView(Context context, int position, Object data) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(imageView)
                    .load(data)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //初始化查看大图的插件
                    initImg(imageView, position);
                }
            });
            return imageView;
        }
    }

    private void initTitle(int position) {
        // Both tabs are first reset to black text with a white underline, then the chosen one gets
        // color_d1; any position other than 1 or 2 leaves both reset.
        int check = mContext.getResources().getColor(R.color.black);
        int normal = mContext.getResources().getColor(R.color.white);
        int colord1 = mContext.getResources().getColor(R.color.color_d1);

        textv_1.setTextColor(check);
        v_1.setBackgroundColor(normal);

        textv_2.setTextColor(check);
        v_2.setBackgroundColor(normal);

        switch (position) {
            case 1:
                textv_1.setTextColor(colord1);
                v_1.setBackgroundColor(colord1);
                break;
            case 2:
                textv_2.setTextColor(colord1);
                v_2.setBackgroundColor(colord1);
                break;
        }
    }

    private void getSku() {
        // Each response builds a new list, so a non-zero code leaves skus empty rather than null;
        // each string in info is parsed into one Sku.
        MainHttpUtil.getLiveGoodsInfo(productId, mActId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                skus = new ArrayList<>();
                Gson gson = new Gson();
                if (code == 0) {
                    for (int i = 0; i < info.length; i++) {
                        Sku productSku = gson.fromJson(info[i], Sku.class);
                        skus.add(productSku);
                    }
                    // When the dialog is already open, as when the buy button was tapped before
                    // skus arrived, it is refreshed with the new list.
                    if (dialog != null && dialog.isShowing()) {
                        showSkuDialog(skus);
                    }
                }
            }
        });
    }

    //初始化规格窗口
    private void initSkuDialog() {
        // isPoints is read once here, at creation.
        dialog = new ProductSkuDialog(mContext, isPoints);
    }

    //显示规格窗口
    private void showSkuDialog(List<Sku> skus) {
        // setData installs a fresh callback on every show, so the callback always sees the current
        // isOnlyBuy, mGrabbingId, roomId and mActId.
        dialog.setData(skus, new ProductSkuDialog.Callback() {
            /**
             * 添加购物车
             */
            @Override
            public void onAdded(Sku sku, int num, boolean is_car) {
                if (sku == null) {
                    ToastUtil.show("商品信息错误");
                    return;
                }

                // Bargain goods not marked as single purchase go to the pay screen with the chosen
                // spec sid, the product id, the quantity and mGrabbingId (null when starting a new
                // bargain). Everything else goes either to the pay screen with live, room and
                // activity ids, or to addCar when is_car is true.
                if (goodsInfoBean.is_group == 1 && !isOnlyBuy) {//砍价商品，点立即购买时
                    Intent intent = new Intent(mContext, GoodsPayInfoActivity.class);
                    intent.putExtra("productId", sku.getSid());
                    intent.putExtra("ID", productId);
                    intent.putExtra("productNum", String.valueOf(num));
                    intent.putExtra("GrabbingId", mGrabbingId);
                    mContext.startActivity(intent);
                } else {
                    if (!is_car) {
                        Intent intent = new Intent(mContext, GoodsPayInfoActivity.class);
                        intent.putExtra("productId", sku.getSid());
                        intent.putExtra("ID", productId);
                        intent.putExtra("productNum", String.valueOf(num));
                        intent.putExtra("liveId", liveId);
                        intent.putExtra("RoomId", roomId);
                        intent.putExtra("ActId", mActId);
                        mContext.startActivity(intent);
                    } else {//加入购物车
                        addCar(sku.getSid(), num);
                    }
                }
            }

            /**
             * 多规格选中
             */
            @Override
            public void onSelect(Sku sku, String spec) {
                boolean hasChange = false;
                // A reload happens only when a different spec replaces an earlier one: from null
                // the code is just recorded, while "A" to "B" reloads the product with productCode
                // "B".
                if (productCode != null && !productCode.equals(sku.getSid())) {
                    hasChange = true;
                }
                tv_spec.setText(spec);
                productCode = sku.getSid();
                mSelectedSku = sku;
                if (hasChange) {
                    initData();
                }
            }

            /**
             * 多规格未选中
             */
            @Override
            public void reUnSelect() {

            }
        }, mSelectedSku);
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A repeat launch reuses this screen for another product: the spec selection is cleared,
        // and mActId follows the new intent or becomes null, while roomId and liveId keep their
        // current values.
        productId = intent.getStringExtra("productId");
        productCode = null;
        mSelectedSku = null;
        if (intent.hasExtra("ActId")) {
            mActId = intent.getStringExtra("ActId");
        } else {
            mActId = null;
        }
        initData();

        getSku();
    }

    /**
     * 商品评价
     */
    private void evaluate(EvaluateBean bean) {
        // Tag chips are rebuilt on each call. discuss_number 1 is "中评", 2 is "差评", anything else
        // is "好评", and the header total adds every sum: counts 5, 2 and 1 give "评价(8)".
        ll_1.removeAllViews();
        if (bean.discuss_arr.size() == 0) {
            rl_comment.setVisibility(View.GONE);
            return;
        } else {
            rl_comment.setVisibility(View.VISIBLE);
        }
        int count = 0;
        for (EvaluateBean.Discuss discuss : bean.discuss_arr) {
            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtil.dp2px(90), DpUtil.dp2px(30));
            params.setMargins(0, 0, DpUtil.dp2px(10), 0);
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.bg_radius_90_ee);
            textView.setTextColor(mContext.getResources().getColor(R.color.color_33));
            textView.setTextSize(12);
            if (discuss.discuss_number == 1) {
                textView.setText("中评(" + discuss.sum + ")");
            } else if (discuss.discuss_number == 2) {
                textView.setText("差评(" + discuss.sum + ")");
            } else {
                textView.setText("好评(" + discuss.sum + ")");
            }
            ll_1.addView(textView);
            count += discuss.sum;
        }
        tv_evaluate.setText("评价(".concat(String.valueOf(count)).concat(")"));

        //评论人头像
        ImgLoader.display(mContext, bean.discuss_user.avatar, img_head);
        //评论人姓名
        tv_name.setText(bean.discuss_user.user_nicename);
        //评论人分数
        ratingBar.setLevel(bean.product_discuss.discuss_grade);
        //评论人内容
        tv_content.setText(bean.product_discuss.discuss_content);

        //评论图片
        if (bean.pic_url_arr.size() > 0) {
            ll_2.setVisibility(View.VISIBLE);
            ll_2.removeAllViews();
            // picUrls and imgViews are shared by every click lambda, so the viewer gets the full
            // lists by the time a tap happens, and num fixes the tapped index.
            List<String> picUrls = new ArrayList<>();
            List<ImageView> imgViews = new ArrayList<>();
            int size = 0;
            for (EvaluateBean.Picture picture : bean.pic_url_arr) {
                picUrls.add(picture.pic_url);

                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtil.dp2px(80), DpUtil.dp2px(80));
                params.setMargins(0, 0, DpUtil.dp2px(15), 0);
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImgLoader.display(mContext, picture.pic_url, imageView);
                imgViews.add(imageView);
                final int num = size;
                imageView.setOnClickListener(view -> AllUtils.startImagePage((Activity) mContext, picUrls, imgViews, num));
                ll_2.addView(imageView);
                size++;
            }
        } else {
            ll_2.setVisibility(View.GONE);
        }
    }

    /**
     * 设置显示的时分秒
     */
    private String getTv(long time) {
        // Pads to two digits: 7 gives "07", 12 gives "12".
        String str;
        if (time >= 10) {
            str = time + "";
        } else {
            str = "0" + time;
        }
        return str;
    }

    /**
     * 倒计时运行
     */
    private void startRun() {
        // No timer is started when hours, minutes and seconds are all zero, whatever mDay is.
        if (mHour == 0 && mMin == 0 && mSecond == 0) {
            return;
        }
        // The task runs on the Timer thread and only posts a message, so view updates happen in
        // timeHandler on the thread that created it.
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = Message.obtain();
                message.what = 1;
                timeHandler.sendMessage(message);
            }
        };

        // Fires immediately, then every 1000 ms, until the Timer is cancelled.
        mTimer.schedule(task, 0, 1000);
    }

    @SuppressLint("HandlerLeak")
    private Handler timeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                computeTime();
                tv_hour.setText(getTv(mHour));
                tv_minute.setText(getTv(mMin));
                tv_second.setText(getTv(mSecond));
                if (mDay > 0) {
                    tv_day.setVisibility(View.VISIBLE);
                    tv_1.setVisibility(View.VISIBLE);
                    tv_day.setText(String.valueOf(mDay));
                } else {
                    tv_day.setVisibility(View.GONE);
                    tv_1.setVisibility(View.GONE);
                }
                // At zero the timer stops, an open spec dialog is closed and the selection is
                // cleared, and the product and specs are reloaded so the new activity state shows.
                if (mSecond == 0 && mHour == 0 && mMin == 0 && mDay == 0) {//倒计时结束
                    mTimer.cancel();
                    if (dialog.isShowing()){
                        dialog.dismiss();
                    }
                    mSelectedSku = null;
                    getSku();
                    initData();
                }
            }
        }
    };

    /**
     * 计算时分秒
     */
    private void computeTime() {
        // Subtracts one second with borrowing: 0:01:00 becomes 0:00:59, and 1 day 00:00:00 becomes
        // 0 days 23:59:59.
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mDay--;
                    mHour = 23;
                    mMin = 59;
                    mSecond = 59;
                }
            }
        }

        // Hours above 23 are shown as whole days, so 48 hours shows "2天"; otherwise the day views
        // are hidden.
        if (mHour > 23) {
            tv_day.setVisibility(View.VISIBLE);
            tv_1.setVisibility(View.VISIBLE);
            long day = mHour / 24;
            tv_day.setText(String.valueOf(day).concat("天"));
        } else {
            tv_day.setVisibility(View.GONE);
            tv_1.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化时间
     */
    private void initTime(long time) {
        // Splits a count of seconds: 90061 gives 1 day, 1 hour, 1 minute, 1 second. Negative or
        // zero parts are stored as 0.
        long day = time / 86400;
        long hour = time % 86400 / 3600;
        long minute = time % 3600 / 60;
        long second = time % 60;

        if (day > 0) {
            mDay = day;
        } else {
            mDay = 0;
        }
        if (hour > 0) {
            mHour = hour;
        } else {
            mHour = 0;
        }
        if (minute > 0) {
            mMin = minute;
        } else {
            mMin = 0;
        }
        if (second > 0) {
            mSecond = second;
        } else {
            mSecond = 0;
        }
    }

    private String getSign() {
        // The signature is the uid stored in SpUtil with a fixed suffix, passed through
        // Encript.md5; it is appended to the cart URL in onClick.
        String sign = SpUtil.getInstance().getStringValue("uid")
                + "SIGN_SALT_PLACEHOLDER";
        return Encript.md5(sign);
    }

    /**
     * 添加到购物车
     */
    private void addCar(String sid, int pNum) {
        // Sends the spec sid, the quantity and the current roomId, then toasts success or the
        // server message; the screen itself is not refreshed.
        MainHttpUtil.getAddCar(sid, pNum, roomId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    ToastUtil.show("加入购物车成功");
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Activity and bargain goods reload when the screen comes back, so countdowns and group
        // lists are refetched. Normal goods, and any resume before the first successful load
        // (goodsInfoBean null), do not reload.
        if (goodsInfoBean != null && goodsInfoBean.is_activity == 1) {//如果有活动，刷新界面
            mSelectedSku = null;
            getSku();
            initData();
        } else if (goodsInfoBean != null && goodsInfoBean.is_group == 1) {//如果是砍价商品，刷新界面
            mSelectedSku = null;
            getSku();
            initData();
        }
    }

    /**
     * 商品详情图
     */
    private void initDetailsImg() {
        // Each detail picture first shows ic_default, then is loaded at full width with ic_default
        // as both placeholder and error image; adjustViewBounds lets the height follow the
        // picture.
        if (goodsInfoBean.sub_graph_pic.size() > 0) {
            ll_img.removeAllViews();
            for (int i = 0; i < goodsInfoBean.sub_graph_pic.size(); i++) {
                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(params);
                imageView.setAdjustViewBounds(true);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageResource(R.mipmap.ic_default);
                ll_img.addView(imageView);

                ImgLoader.loadPicsFitWidth(mContext, goodsInfoBean.sub_graph_pic.get(i).pic_url,
                        R.mipmap.ic_default, R.mipmap.ic_default, imageView);
            }
        }
    }

    @Override
    public void onJoinGrabbingClick(GrabbingUserBean bean) {
        //加入拼团
        if (!canClick()) {
            return;
        }
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }

        // Joining another user's group: the group id is kept so onAdded sends it as "GrabbingId"
        // to the pay screen. getSku is also refreshed, and the dialog updates if that response
        // comes back while it is open.
        isOnlyBuy = false;
        mGrabbingId = bean.group_id;
        dialog.setAddCar(false);
        getSku();
        showSkuDialog(skus);
    }

    @Override
    public void onGrabbingGoodsClick(GrabbingGoodsBean bean) {
        //推荐
        if (!canClick()) {
            return;
        }
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        // Switches this screen to a recommended bargain product in place, clearing the spec
        // selection; mActId and roomId keep their current values until the new response arrives.
        productId = bean.product_id;
        productCode = null;
        mSelectedSku = null;
        initData();
        getSku();
    }

    /**
     * 抢单活动
     *
     * @param lookMore 1 有用户正在抢单，0 显示为你推荐
     */
    private void initGrabbingView(List<GrabbingUserBean> user, List<GrabbingGoodsBean> goods, int lookMore) {
        // A null user list counts as empty; the section is hidden only when there are neither
        // users nor recommended goods.
        if (user == null) {
            user = new ArrayList<>();
        }
        if (user.size() == 0 && goods.size() == 0) {
            view_grabbing.setVisibility(View.GONE);
            return;
        }

        view_grabbing.setVisibility(View.VISIBLE);
        if (lookMore == 0) {//显示为你推荐
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rv_grabbing.getLayoutParams();
            // Recommendation mode uses a fixed 148dp horizontal list. User mode sizes the list at
            // 55dp per user, so 3 users give 165dp with a vertical list.
            params.height = DpUtil.dp2px(148);//恢复初始高度
            rv_grabbing.setLayoutParams(params);

            tv_grabbing_title.setText("为您推荐更多的抢单活动");
            rv_grabbing.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // In recommendation mode the click listener on rl_all is removed.
            rl_all.setOnClickListener(null);
        } else {//推荐正在抢单的用户
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rv_grabbing.getLayoutParams();
            params.height = DpUtil.dp2px(55) * user.size();
            rv_grabbing.setLayoutParams(params);

            tv_grabbing_title.setText("以下用户正在抢单");
            rv_grabbing.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        }
        // The adapter reports join and recommendation taps back to onJoinGrabbingClick and
        // onGrabbingGoodsClick.
        OrderGrabbingUserAdapter adapter = new OrderGrabbingUserAdapter(mContext, user, goods, lookMore);
        adapter.setJoinGrabbingClick(this);
        rv_grabbing.setAdapter(adapter);
    }

    /**
     * 初始化查看大图的插件
     */
    private void initImg(ImageView view, int i) {
        // The viewer gets one view entry per banner URL, each filled with the tapped view, and
        // opens at index i.
        listImgView = new ArrayList<>();
        for (int j = 0; j < mListMapBannerUrl.size(); j++) {
            listImgView.add(view);
        }
        AllUtils.startImagePage((Activity) mContext, mListMapBannerUrl, listImgView, i);
    }

    /**
     * 标签
     */
    private void initLabel() {
        // Labels wrap inside the screen width minus 40dp; each label gets a 10dp right margin, and
        // the count comes from labels, read each time the layout asks.
        nll_label.init(ScreenDimenUtil.getInstance().getScreenWdith() - DpUtil.dp2px(40));
        nll_label.setGetItemCount(() -> labels.size());
        nll_label.setAdd((itemView, position, parent) -> ViewUtil.setMargins(itemView, 0, 0, DpUtil.dp2px(10), 0));
        nll_label.setGetView(new NewLineLayout.GetView() {
            TextView textv;

            @Override
            public View getView(Context mContext, int position) {
                String lable = labels.get(position);
                // Each label is single-line color_ff5 text at 13sp with a stroke of the same
                // color, rounded by 3dp, and it carries its own text as the tag.
                textv = new TextView(mContext);
                textv.setText(lable);
                textv.setTextSize(13);
                textv.setGravity(Gravity.CENTER);
                textv.setSingleLine();
                textv.setTag(lable);
                textv.setTextColor(ViewUtil.getColor(mContext, R.color.color_ff5));
                textv.setPadding(DpUtil.dp2px(8), DpUtil.dp2px(3), DpUtil.dp2px(8), DpUtil.dp2px(3));
                ViewUtil.setLayoutParams(textv, 1, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                ViewUtil.setStrokeDrawable(textv, DpUtil.dp2px(1) / 2, DpUtil.dp2px(3), ViewUtil.getColor(mContext, R.color.color_ff5));
                return textv;
            }
        });
        // Applies the labels set by initData; this runs only for turntable goods.
        nll_label.refresh();
    }
}
