/*
 * Shows the paged list of reviews for one product, whose id comes from the launching intent.
 * CommonRefreshView drives the loading: it takes the adapter from the helper, calls loadData with
 * a page number, and turns each response's info array into beans through processData. The refresh
 * and load-more hooks are left empty, so this activity adds nothing to what the view does with
 * results.
 */
package com.pelbelia.main.shop;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.R;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.adapter.GoodsEvaluateAdapter;
import com.pelbelia.main.shop.bean.GoodsEvaluateBean;

import java.util.Arrays;
import java.util.List;

/**
 * 商品评价列表
 */
public class GoodsEvaluateListActivity extends AbsActivity implements View.OnClickListener {

    private String mProductId;
    private CommonRefreshView refreshView;
    private GoodsEvaluateAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_evaluate_list;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        // Read once here. loadData uses it for every page, and a missing extra leaves it null for
        // every request.
        mProductId = getIntent().getStringExtra("productId");
        findViewById(R.id.img_back).setOnClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Layout shown when the list has no data.
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new GoodsEvaluateAdapter(mContext);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<GoodsEvaluateBean>() {
            @Override
            public RefreshAdapter<GoodsEvaluateBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page index supplied by CommonRefreshView. The product id stays the same
                // across pages.
                MainHttpUtil.getGoodsEvaluateList(mProductId, p, callback);
            }

            @Override
            public List<GoodsEvaluateBean> processData(String[] info) {
                // Arrays.toString wraps the elements in brackets, separated by ", ". When each
                // element is a JSON object string, this gives a JSON array: {"star":5} and
                // {"star":3} become [{"star":5}, {"star":3}].
                return JSON.parseArray(Arrays.toString(info), GoodsEvaluateBean.class);
            }

            @Override
            public void onRefreshSuccess(List<GoodsEvaluateBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<GoodsEvaluateBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Starts the first load. It must come after setDataHelper, because loading goes through
        // the helper.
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
        // Cancels by the same name as the request method used in loadData.
        MainHttpUtil.cancel("getGoodsEvaluateList");
        super.onDestroy();
    }
}
