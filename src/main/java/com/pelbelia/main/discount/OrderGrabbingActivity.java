/*
 * Shows the products that can be grabbed, as a paged list. A CommonRefreshView asks
 * MainHttpUtil.getGrabbingGoods for each page, parses the string array into OrderGrabbingBean
 * items and gives them to OrderGrabbingAdapter. Loading starts once, at the end of main(). The
 * back button finishes the activity, and onDestroy cancels the list request.
 */
package com.pelbelia.main.discount;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.discount.adapter.OrderGrabbingAdapter;
import com.pelbelia.main.discount.bean.OrderGrabbingBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 抢单商品
 */
public class OrderGrabbingActivity extends AbsActivity implements View.OnClickListener {

    private CommonRefreshView refreshView;
    private OrderGrabbingAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_grabbing;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        findViewById(R.id.img_back).setOnClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new OrderGrabbingAdapter(mContext);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<OrderGrabbingBean>() {
            @Override
            public RefreshAdapter<OrderGrabbingBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getGrabbingGoods(p, callback);
            }

            @Override
            public List<OrderGrabbingBean> processData(String[] info) {
                // Joins the element JSON texts into one JSON array text for fastjson; for example,
                // {"{..}","{..}"} becomes "[{..}, {..}]", and an empty array gives an empty list.
                return JSON.parseArray(Arrays.toString(info), OrderGrabbingBean.class);
            }

            // The result callbacks are left empty; the activity adds no handling of its own after
            // a load.
            @Override
            public void onRefreshSuccess(List<OrderGrabbingBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<OrderGrabbingBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Called after setDataHelper, so the helper is in place when loading begins; there is no
        // reload on resume.
        refreshView.initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending getGrabbingGoods request before the base class tears down.
        MainHttpUtil.cancel("getGrabbingGoods");
        super.onDestroy();
    }
}
