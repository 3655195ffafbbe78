/*
 * Lists the refund requests a merchant has to handle, page by page, in a CommonRefreshView. The
 * view's DataHelper fetches each page with MainHttpUtil.getAfterSaleList, parses it into
 * Merchant_Bean rows and gives them to Merchant_Adapter. The activity is the adapter's button
 * listener, and the handler ignores orderState and buttonState. So every row or button tap opens
 * OrderDetailsActivity for that order in seller mode. The list loads once, at the end of main(),
 * and onDestroy cancels the list request.
 */
package com.pelbelia.main.aftersale;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.aftersale.merchant.Merchant_Adapter;
import com.pelbelia.main.aftersale.merchant.Merchant_Bean;
import com.pelbelia.main.goods.OrderDetailsActivity;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 售后（商家待处理的退款申请）
 */
public class After_sale_Activity extends AbsActivity implements View.OnClickListener, Merchant_Adapter.OnLiveOrderItemButtonOnClick {

    private CommonRefreshView refreshView;
    private Merchant_Adapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sale;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        findViewById(R.id.img_back).setOnClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new Merchant_Adapter(mContext, 0);
        mAdapter.setOnLiveOrderItemButtonOnClick(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<Merchant_Bean>() {
            @Override
            public RefreshAdapter<Merchant_Bean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getAfterSaleList(p, callback);
            }

            @Override
            public List<Merchant_Bean> processData(String[] info) {
                // Each element of info is one JSON object text, and Arrays.toString joins them as
                // "[a, b]", which is a JSON array. For example, two records give "[{...}, {...}]",
                // and an empty array gives "[]", which parses to an empty list.
                return JSON.parseArray(Arrays.toString(info), Merchant_Bean.class);
            }

            // The four result callbacks are left empty, so the activity adds nothing of its own
            // after a refresh or a page load succeeds or fails.
            @Override
            public void onRefreshSuccess(List<Merchant_Bean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<Merchant_Bean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // The list is loaded only here, with no onResume reload, so coming back from the order
        // details keeps the list as it was.
        refreshView.initData();
    }

    @Override
    public void onLiveOrderItemButtonOnClick(int orderState, int buttonState, Merchant_Bean order) {
        // Returns without opening anything when canClick() is false.
        if (!canClick()) {
            return;
        }
        // 立即处理和点击整行都进入该售后的订单详情（卖家身份）
        Intent intent = new Intent(mContext, OrderDetailsActivity.class);
        intent.putExtra("orderId", order.order_id);
        // The order is identified only by order_id, with userType fixed at 1, so orderState and
        // buttonState never change where the tap leads.
        intent.putExtra("userType", 1);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Asks MainHttpUtil to cancel the pending request named getAfterSaleList before the base
        // class tears down.
        MainHttpUtil.cancel("getAfterSaleList");
        super.onDestroy();
    }
}
