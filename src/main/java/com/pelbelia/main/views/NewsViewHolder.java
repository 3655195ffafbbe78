/*
 * Shows the news tab: a top banner, a rolling headline strip, four category tabs and a refreshable
 * news list. init binds the views and starts two independent requests, one for banner items and
 * one for up to three headlines. It then configures the list and selects type 13, which triggers
 * the first list load. Tab clicks call initType with 13 to 16, which stores the type that the
 * list's loadData reads, recolors the tab labels and restarts paging. A progress dialog shown for
 * page 1 is dismissed by whichever list callback runs next.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.to.aboomy.banner.Banner;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.UpRollView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.StatusBarUtil;
import com.pelbelia.common.utils.ViewUtil;
import com.pelbelia.common.views.DashPointView;
import com.pelbelia.common.views.ImageRadius5HolderCreator;
import com.pelbelia.common.views.ZoomOutSlideTransformer;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.NewsInfoActivity;
import com.pelbelia.main.adapter.NewsItemAdapter;
import com.pelbelia.main.bean.NewsDataBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.bean.ShopIndexBannerBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsViewHolder extends AbsMainViewHolder implements OnItemClickListener<NewsDataBean>, View.OnClickListener {

    private NewsItemAdapter adapter;
    private CommonRefreshView refreshView;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private LinearLayout ll_1;
    private LinearLayout ll_2;
    private LinearLayout ll_3;
    private LinearLayout ll_4;
    /**
     * The category sent with every list request; it is set only by initType, and the shown callers
     * pass values 13 to 16.
     */
    private int newsType;
    private ProgressDiglogUtils progressDiglogUtils;
    private Banner banner;
    /**
     * bannerImgList and bannerBeanList are parallel lists filled in the same loop, so a banner
     * page position indexes both the image URL and its bean.
     */
    private List<String> bannerImgList;
    private List<ShopIndexBannerBean> bannerBeanList;
    private UpRollView up_view;
    /**
     * Headline beans in the same order as the views given to up_view, so a rolling item position
     * maps directly to its news id.
     */
    private List<NewsDataBean> beanList;


    public NewsViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.holder_news;
    }

    @Override
    public void init() {
        progressDiglogUtils = (new ProgressDiglogUtils(mContext));
        banner = findViewById(R.id.banner);
        // The cast assumes the banner's parent is a LinearLayout. The top margin is the status bar
        // height plus 5dp, so the banner clears the status bar.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) banner.getLayoutParams();
        lp.setMargins(0, StatusBarUtil.getStatusBarHeight(mContext) + DpUtil.dp2px(5), 0, 0);
        banner.setLayoutParams(lp);
        // initTop must run before initType, which recolors tv_1 to tv_4, and refreshView must be
        // found before both initRv and initType use it.
        initTop();
        // getGGList and getBanner are asynchronous; their callbacks fill beanList and the banner
        // lists later, in whatever order the responses arrive.
        getGGList();
        getBanner();
        refreshView = findViewById(R.id.refreshView);
        initRv();
        // Selects the first tab and starts the initial list load.
        initType(13);
    }

    private void initRv() {
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        refreshView.setShowFooter(false);
        adapter = new NewsItemAdapter(mContext);
        adapter.setOnItemClickListener(this);
        // The refresh view asks this helper for the adapter, for each page of data and for
        // parsing. Every callback dismisses the dialog if it is still showing, so both the success
        // path and the failure path end with it closed.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<NewsDataBean>() {
            @Override
            public RefreshAdapter<NewsDataBean> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // Only the first page shows the blocking dialog; load-more pages load without it.
                if (p == 1)
                    progressDiglogUtils.showLoadDialog("请稍后...", true);
                // newsType is read at call time, so after a tab change every page request uses the
                // new type.
                MainHttpUtil.getNewsList(p, newsType, callback);
            }

            @Override
            public List<NewsDataBean> processData(String[] info) {
                if(progressDiglogUtils.isShowing()){
                    progressDiglogUtils.dismiss();
                }
                // Arrays.toString wraps the raw item strings as "[a, b]", which fastjson parses as
                // one JSON array. For example, the items {"id":1} and {"id":2} become [{"id":1},
                // {"id":2}], and an empty array gives "[]" and an empty list. This works only when
                // each element is a JSON object string.
                return JSON.parseArray(Arrays.toString(info), NewsDataBean.class);
            }

            @Override
            public void onRefreshSuccess(List<NewsDataBean> list, int i) {
                if(progressDiglogUtils.isShowing()){
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onRefreshFailure() {
                if(progressDiglogUtils.isShowing()){
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onLoadMoreSuccess(List<NewsDataBean> loadItemList, int loadItemCount) {
                if(progressDiglogUtils.isShowing()){
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onLoadMoreFailure() {
                if(progressDiglogUtils.isShowing()){
                    progressDiglogUtils.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemClick(NewsDataBean bean, int position) {
        Intent intent = new Intent(mContext, NewsInfoActivity.class);
        // Passes the news id under the key "ID", the same key that the headline strip uses.
        intent.putExtra("ID", bean.id);
        mContext.startActivity(intent);
    }

    @Override
    public void onItemLongClick(NewsDataBean bean, int position) {

    }

    private void initTop() {
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        ll_1 = findViewById(R.id.ll_1);
        ll_2 = findViewById(R.id.ll_2);
        ll_3 = findViewById(R.id.ll_3);
        ll_4 = findViewById(R.id.ll_4);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        ll_3.setOnClickListener(this);
        ll_4.setOnClickListener(this);
        up_view = findViewById(R.id.up_view);
        // Guards against clicks before getGGList succeeds; the strip holds exactly one view per
        // bean, so the position indexes beanList directly.
        up_view.setOnItemClickListener((position, view) -> {
            if (beanList != null && beanList.size() > 0) {
                Intent intent = new Intent(mContext, NewsInfoActivity.class);
                intent.putExtra("ID", beanList.get(position).id);
                mContext.startActivity(intent);
            }
        });
    }

    private void getBanner() {
        // Requests the banner for type 13; a non-zero code or empty data returns early and leaves
        // the banner unconfigured.
        MainHttpUtil.getNewsBanner(13, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (code == 0) {
                    if (data.length < 1) {
                        return;
                    }
                    bannerImgList = new ArrayList<>();
                    bannerBeanList = new ArrayList<>();
                    for (int i = 0; i < data.length; i++) {
                        // Each element is one JSON object string, decoded with a fresh Gson
                        // instance.
                        ShopIndexBannerBean bean = new Gson().fromJson(data[i], ShopIndexBannerBean.class);
                        bannerImgList.add(bean.banner_url);
                        bannerBeanList.add(bean);
                    }
                    DashPointView dashPointView = new DashPointView(mContext);
                    dashPointView.setPointColor(mContext.getResources().getColor(R.color.white));
                    // Configures a white dash-point indicator, rounded image pages, autoplay every
                    // 4000 ms and a zoom-out transformer; setPages comes last, after the click
                    // listener is in place.
                    banner.setIndicator(dashPointView)
                            .setHolderCreator(new ImageRadius5HolderCreator())
                            .setAutoPlay(true)
                            .setPageMargin(0, DpUtil.dp2px(7))
                            .setAutoTurningTime(4000)
                            .setPageTransformer(true, new ZoomOutSlideTransformer())
                            .setOnPageClickListener((bannerView, position) -> {

                                // The position indexes bannerBeanList, which holds the pages in
                                // the same order.
                                String jump_url = bannerBeanList.get(position).jump_url;
                                if (TextUtils.isEmpty(jump_url)) {
                                    return;
                                }
                                // Product-detail links open a native screen through a custom
                                // intent action, taking the product id as the text after the last
                                // '='; for example, "...&a=detail&id=42" gives "42". Every other
                                // URL opens in WebViewActivity.
                                if (jump_url.contains("m=PreferredShop&a=detail")) {
                                    String proId = jump_url.substring(jump_url.lastIndexOf("=") + 1, jump_url.length());
                                    Intent intent = new Intent();
                                    intent.setAction("com.nameniu.sogreat.live.goods.details");
                                    intent.putExtra("productId", proId);
                                    mContext.startActivity(intent);
                                } else {
                                    WebViewActivity.forward2(mContext, jump_url);
                                }
                            })
                            .setPages(bannerImgList);
                }
            }
        });
    }

    /**
     * Resets all four labels to color_99, then highlights the one that matches the type: 13 for
     * tv_1, 14 for tv_2, 15 for tv_3 and 16 for tv_4. Any other value leaves all labels gray but
     * still reloads. refreshView.initData restarts from page 1, which reaches loadData with the
     * new newsType and so shows the dialog again.
     */
    private void initType(int type) {
        this.newsType = type;
        tv_1.setTextColor(ViewUtil.getColor(mContext, R.color.color_99));
        tv_2.setTextColor(ViewUtil.getColor(mContext, R.color.color_99));
        tv_3.setTextColor(ViewUtil.getColor(mContext, R.color.color_99));
        tv_4.setTextColor(ViewUtil.getColor(mContext, R.color.color_99));
        switch (type) {
            case 13:
                tv_1.setTextColor(ViewUtil.getColor(mContext, R.color.color_d1));
                break;
            case 14:
                tv_2.setTextColor(ViewUtil.getColor(mContext, R.color.color_d1));
                break;
            case 15:
                tv_3.setTextColor(ViewUtil.getColor(mContext, R.color.color_d1));
                break;
            case 16:
                tv_4.setTextColor(ViewUtil.getColor(mContext, R.color.color_d1));
                break;
        }
        refreshView.initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tabs map in order: ll_1 to 13, ll_2 to 14, ll_3 to 15 and ll_4 to 16.
        if (id == R.id.ll_1) {
            initType(13);
        } else if (id == R.id.ll_2) {
            initType(14);
        } else if (id == R.id.ll_3) {
            initType(15);
        } else if (id == R.id.ll_4) {
            initType(16);
        }
    }

    private void getGGList() {
        // Headlines come from page 1 of type 15, the same type as the third tab.
        MainHttpUtil.getNewsList(1, 15, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                if (code == 0) {
                    if (data.length > 0) {
                        Gson gson = new Gson();
                        // Caps the strip at three items; for example, 8 items give 3 views and 2
                        // items give 2.
                        int size = Math.min(data.length, 3);
                        // beanList is assigned only on a non-empty success, so before that it
                        // stays null and the strip's click guard ignores taps.
                        beanList = new ArrayList<>();
                        List<View> list = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            NewsDataBean newsBean = gson.fromJson(data[i], NewsDataBean.class);
                            beanList.add(newsBean);
                            // Each headline is a plain TextView in color_33 with vertical
                            // centering, built in the same order as beanList.
                            TextView textView = new TextView(mContext);
                            textView.setTextColor(ViewUtil.getColor(mContext, R.color.color_33));
                            textView.setText(beanList.get(i).post_title);
                            textView.setGravity(Gravity.CENTER_VERTICAL);
                            list.add(textView);
                        }
                        up_view.setViews(list);
                    }
                }
            }
        });
    }

}
