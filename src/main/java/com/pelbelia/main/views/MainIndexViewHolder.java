/*
 * Hosts the home tab: a pager whose pages are created lazily as child view holders, plus header
 * buttons for the cart, the address list and search. init builds the category list first, then one
 * FrameLayout per category with the pager adapter, then the page listener and the holder array, so
 * each step depends on the lists built before it. Both loadData and page selection go through
 * loadPageData, which creates a page's holder on first use, attaches it and then asks it to load.
 * The holder registers with EventBus at construction, unregisters in onDestroy and receives search
 * events on the main thread.
 */
package com.pelbelia.main.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.common.custom.MyViewPager;
import com.pelbelia.common.event.LiveSearchEvevt;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.StatusBarUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.goods.AddressListActivity;
import com.pelbelia.main.goods.SearchInfoActivity;
import com.pelbelia.main.shop.bean.ShoppingMallTypeBean;
import com.pelbelia.main.utils.Encript;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 首页
 * */
public class MainIndexViewHolder extends AbsMainViewHolder implements View.OnClickListener {
    /**
     * One entry per pager page; index i here matches index i in mViewList and mViewHolders.
     */
    private List<ShoppingMallTypeBean> mTypeList;
    private List<FrameLayout> mViewList;
    /**
     * Page holders filled lazily and sized to mTypeList in initViewPager; a null slot means that
     * page has not been created yet.
     */
    private AbsMainViewHolder[] mViewHolders;
    private RelativeLayout rl_top;
    private MyViewPager mViewPager;
    private ShopRecommendViewHolder shopRecommendViewHolder;
    private LinearLayout ll_shopping_car;
    private LinearLayout ll_address;
    private RelativeLayout rl_search;
    private AppBarLayout app_bar;
    private ShopTypeViewHolder shopTypeViewHolder;
    private RelativeLayout rl_image;

    public MainIndexViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        // Registered here so inputSearchEvent receives events for the holder's whole lifetime;
        // onDestroy must run to unregister, or the bus keeps a reference to this holder.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_index_shop;
    }

    @Override
    public void init() {
        // Order matters: initView sizes its page list from mTypeList, and initViewPager sizes
        // mViewHolders from the same list, so initTopData must run first.
        initTopData();
        initView();
        initViewPager();
    }

    //初始化数据
    private void initTopData() {
        // Only the recommend entry with category id 0 is added, so the pager has exactly one page,
        // and index 0 is the one loadPageData maps to ShopRecommendViewHolder.
        mTypeList = new ArrayList<>();
        ShoppingMallTypeBean bean = new ShoppingMallTypeBean();
        bean.category_id = "0";
        bean.category_name = "首页";
        mTypeList.add(bean);
    }

    @SuppressLint("NewApi")
    private void initView() {
        app_bar = findViewById(R.id.app_bar);
        ll_shopping_car = findViewById(R.id.ll_shopping_car);
        ll_address = findViewById(R.id.ll_address);
        rl_search = findViewById(R.id.rl_search);
        ll_shopping_car.setOnClickListener(this);
        ll_address.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setCanScroll(false);
        rl_top = findViewById(R.id.rl_top);
        // The top padding equals the status bar height, which keeps the header content below the
        // status bar.
        rl_top.setPadding(0, ScreenDimenUtil.getInstance().getStatusBarHeight(), 0, 0);
        mViewList = new ArrayList<>();
        // Each FrameLayout is an empty container that a page holder attaches itself to later, in
        // loadPageData.
        for (int i = 0; i < mTypeList.size(); i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        // With the single category, a size of 1 fails this test and the default offscreen limit
        // stays; with 4 categories the limit would be 3, keeping every page alive.
        if (mTypeList.size() > 1) {
            mViewPager.setOffscreenPageLimit(mTypeList.size() - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
    }

    private void initViewPager() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Creates the holder on the first visit and then loads it; afterwards only the
                // holder at the selected index is marked shown, and all others are marked hidden.
                loadPageData(position);
                for (int i = 0, length = mViewHolders.length; i < length; i++) {
                    AbsMainViewHolder vh = mViewHolders[i];
                    if (vh != null) {
                        vh.setShowed(position == i);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Created after the listener is attached; until then loadPageData returns early because
        // this array is still null.
        mViewHolders = new AbsMainViewHolder[mTypeList.size()];
    }

    /**
     * Index 0 becomes a ShopRecommendViewHolder, and any other index becomes a ShopTypeViewHolder
     * whose type id is parsed from the category id, so a non-numeric id throws
     * NumberFormatException. The new holder is stored before it is attached so later calls reuse
     * it, and loadData runs on every call, not only the first.
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout container = mViewList.get(position);
            if (container == null) {
                return;
            }
            if (position == 0) {//推荐页
                vh = shopRecommendViewHolder = new ShopRecommendViewHolder(mContext, container);
            } else {
                vh = shopTypeViewHolder = new ShopTypeViewHolder(mContext, container);
                shopTypeViewHolder.setTypeId(Integer.parseInt(mTypeList.get(position).category_id));

            }

            if (vh == null) {
                return;
            }
            mViewHolders[position] = vh;
            // Attaches the holder to its FrameLayout and hooks it into the activity lifecycle
            // before its first data load.
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            vh.loadData();
        }
    }

    @Override
    public void loadData() {
        // mContext must be an Activity because of the cast below, otherwise a ClassCastException
        // is thrown.
        if (mViewPager != null) {
            //每次回首页都跳转回第一个页面
            mViewPager.setCurrentItem(0, true);
            //重置当前页面为浅色
            StatusBarUtil.setStatusColor((Activity) mContext, R.color.white, true);
            // The current item is read after the jump above, so with the single page this loads
            // page 0.
            loadPageData(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void setShowed(boolean showed) {
        super.setShowed(showed);
        // Forwards visibility to the current page's holder. The catch swallows the case where that
        // slot is still null, leaving only this holder's own state updated.
        if (mViewHolders != null && mViewPager != null) {
            try {
                mViewHolders[mViewPager.getCurrentItem()].setShowed(showed);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The cart and address buttons both require login and open LoginActivity otherwise; search
        // opens without login.
        int id = view.getId();
        if (id == R.id.ll_shopping_car) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                LoginActivity.forward(mContext);
            } else {
                // Appends the uid and the MD5 sign as extra query parameters joined with '&'; for
                // a uid of 7 the result is the base URL followed by "&uid=7&sign=" and the hash.
                String cartUrl = HtmlConfig.SHOPPING_CAR
                        .concat("&uid=").concat(CommonAppConfig.getInstance().getUid())
                        .concat("&sign=").concat(getSign());
                WebViewActivity.forward2(mContext, cartUrl);
            }
        } else if (id == R.id.ll_address) {
            if (!CommonAppConfig.getInstance().isLogin()) {
                LoginActivity.forward(mContext);
            } else {
                mContext.startActivity(new Intent(mContext, AddressListActivity.class));
            }
        } else if (id == R.id.rl_search) {
            Intent intent = new Intent(mContext, SearchInfoActivity.class);
            // The search type 0 passed here is the same value that inputSearchEvent filters on.
            intent.putExtra("SearchType", 0);
            mContext.startActivity(intent);
        }
    }

    //滚动到顶部
    public void scrollListTop() {
        // Delegates to the recommend page holder that loadPageData creates for index 0.
        shopRecommendViewHolder.scrollToTop();
    }

    //获取md5签名
    private String getSign() {
        // The sign is the MD5 of the uid stored in SpUtil joined with a fixed suffix; the cart URL
        // takes its uid from CommonAppConfig, so both sources must hold the same value for the
        // sign to match the uid.
        return Encript.md5(SpUtil.getInstance().getStringValue("uid") + "YOUR_SIGN_SALT");
    }

    //搜索
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void inputSearchEvent(LiveSearchEvevt evt) {
        // Only search type 0 is handled, and the keyword is URL-encoded before it is appended; for
        // example, "red shoes" becomes "red%20shoes".
        if (evt.getSearchType() == 0) {
            String key = evt.getSearch();
            String searchUrl = HtmlConfig.SHOPPING_MALL_SEARCH
                    + "&keywords=" + Uri.encode(key);
            WebViewActivity.forward2(mContext, searchUrl);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in the constructor.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
