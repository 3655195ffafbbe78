/*
 * Shows the user's own order-grabbing records as a paged list. A CommonRefreshView fetches each
 * page through MainHttpUtil.getMyGrabbing, turns the string array into GrabbingInfoBean items and
 * hands them to GrabbingInfoAdapter. The first load is not started in main() but in onResume. The
 * list is therefore fetched when the screen first appears and again each time it returns to the
 * front. onDestroy cancels the pending request.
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
import com.pelbelia.main.discount.adapter.GrabbingInfoAdapter;
import com.pelbelia.main.discount.bean.GrabbingInfoBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 我的抢单
 */
public class GrabbingListInfoActivity extends AbsActivity implements View.OnClickListener {

    private CommonRefreshView refreshView;
    private GrabbingInfoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grabbing_list_info;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        findViewById(R.id.img_back).setOnClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new GrabbingInfoAdapter(mContext);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<GrabbingInfoBean>() {
            @Override
            public RefreshAdapter<GrabbingInfoBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getMyGrabbing(p, callback);
            }

            @Override
            public List<GrabbingInfoBean> processData(String[] info) {
                // Joins the element JSON texts into one JSON array text before parsing; for
                // example, two records become "[{...}, {...}]".
                return JSON.parseArray(Arrays.toString(info), GrabbingInfoBean.class);
            }

            // The result callbacks are empty, so the activity does nothing extra after a load
            // succeeds or fails.
            @Override
            public void onRefreshSuccess(List<GrabbingInfoBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<GrabbingInfoBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs right after main() on first open, so the single initData call below
        // covers both the first load and every return to this screen.
        super.onResume();
        // 从详情、支付返回时刷新状态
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
        // Cancels the pending getMyGrabbing request before the base class tears down.
        MainHttpUtil.cancel("getMyGrabbing");
        super.onDestroy();
    }
}
