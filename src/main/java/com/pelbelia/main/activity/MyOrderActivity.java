/*
 * Order-list screen built on a two-page ViewPager whose pages start as empty FrameLayouts. Each
 * page's view holder is created the first time that page is loaded. loadPageData creates the
 * holder, attaches it to its frame, subscribes it to the activity lifecycle and calls loadData on
 * every visit. A page-change listener loads the selected page and marks only that holder as
 * showing. Intent extras userType, orderType and roomId are kept in public fields that default to
 * 1, -1 and null.
 */
package com.pelbelia.main.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.ViewPagerAdapter;
import com.pelbelia.main.R;
import com.pelbelia.main.views.AbsMainViewHolder;
import com.pelbelia.main.views.ShopOrderViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends AbsActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private List<FrameLayout> mViewList;
    private AbsMainViewHolder[] mViewHolders;
    private ShopOrderViewHolder shopOrderViewHolder;
    /**
     * Stays -1 when the intent has no orderType extra.
     */
    public int mOrderType=-1;
    public int mUserType=1;
    public String mRoomId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected void main() {
        mUserType=getIntent().getIntExtra("userType",1);
        setWindowStatusBar(this, R.color.white);
        if (getIntent().hasExtra("orderType")){
            mOrderType=getIntent().getIntExtra("orderType",-1);
        }
        if (getIntent().hasExtra("roomId")){
            mRoomId=getIntent().getStringExtra("roomId");
        }
        mViewPager = findViewById(R.id.viewPager);
        // A limit of 2 keeps both pages alive once they are created, so switching pages does not
        // destroy a holder's views.
        mViewPager.setOffscreenPageLimit(2);
        mViewList = new ArrayList<>();
        FrameLayout f;
        for (int i = 0; i < 2; i++) {
            f = new FrameLayout(mContext);
            f.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(f);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Loads the page first, so a holder created here already exists when setShowed
                // runs below.
                loadPageData(position);
                if (mViewHolders != null) {
                    for (int i = 0, length = mViewHolders.length; i < length; i++) {
                        AbsMainViewHolder vh = mViewHolders[i];
                        if (vh != null) {
                            vh.setShowed(position == i);
                        }
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Sized to match the two frames; loadPageData returns early while this is null, so the
        // array must exist before initTab.
        mViewHolders = new AbsMainViewHolder[2];

        initTab();
    }

    @Override
    public void onClick(View v) {

    }




    /**
     * 初始化页面数据
     */
    private void initTab() {
        loadPageData(0);
    }

    /**
     * 加载页面数据
     */
    private void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        // The position must be 0 or 1, or this index lies outside the array.
        AbsMainViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return;
            }
            FrameLayout fl = mViewList.get(position);
            if (fl == null) {
                return;
            }
            // Only position 0 gets a holder (ShopOrderViewHolder); any other position leaves vh
            // null and returns below, so that page stays empty.
            switch (position) {
                case 0:
                    vh = shopOrderViewHolder =new ShopOrderViewHolder(mContext, fl);
                    break;
            }
            if (vh == null) {
                return;
            }
            // Stored before it is attached, so later visits skip creation and only reload.
            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        if (vh != null) {
            // Runs on every load, so reselecting a page fetches its data again.
            vh.loadData();
        }
    }

}
