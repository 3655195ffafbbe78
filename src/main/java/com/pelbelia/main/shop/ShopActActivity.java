/*
 * Grid list of campaign goods. Which list is shown depends on two inputs: the "ActType" extra (0
 * or 1) and mPoints, which a subclass sets before main() runs. Both choose the title, how the
 * adapter formats prices, and which request loadData sends. Tapping an item opens
 * GoodsInfoActivity, carrying the campaign id and name when the item has them.
 */
package com.pelbelia.main.shop;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.adapter.ShopActGoodsAdapter;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;

import java.util.Arrays;
import java.util.List;

/**
 * 活动商品（限时购、现金购），子类 PointsMallActivity：红包专区
 */
public class ShopActActivity extends AbsActivity implements OnItemClickListener<ShoppingMallIndexBean> {

    private CommonRefreshView refreshView;
    private ShopActGoodsAdapter mAdapter;
    private int mActType;//0限时购、1现金购
    /**
     * main() reads this flag, so it must be set before super.main() runs, as PointsMallActivity
     * does.
     */
    protected boolean mPoints;//红包专区

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_act;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        // Defaults to 0 (limited-time) when the extra is missing.
        mActType = getIntent().getIntExtra("ActType", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(mPoints ? "红包专区" : mActType == 0 ? "限时购" : "现金购");
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        refreshView = findViewById(R.id.refreshView);
        // Two columns per row.
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 2));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        // The flag decides whether prices are shown as red-packet amounts or in yuan.
        mAdapter = new ShopActGoodsAdapter(mContext, mPoints);
        mAdapter.setOnItemClickListener(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShoppingMallIndexBean>() {
            @Override
            public RefreshAdapter<ShoppingMallIndexBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The points list takes only a page number. The campaign list also takes mActType.
                if (mPoints) {
                    MainHttpUtil.getPointsMallGoods(p, callback);
                } else {
                    MainHttpUtil.getShopActGoods(mActType, p, callback);
                }
            }

            @Override
            public List<ShoppingMallIndexBean> processData(String[] info) {
                // The same array-joining step as the other lists: the info elements are joined
                // into one JSON array text and parsed into beans.
                return JSON.parseArray(Arrays.toString(info), ShoppingMallIndexBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShoppingMallIndexBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ShoppingMallIndexBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        refreshView.initData();
    }

    @Override
    public void onItemClick(ShoppingMallIndexBean bean, int position) {
        // The canClick check runs first, so a tap it rejects opens nothing.
        if (!canClick()) {
            return;
        }
        Intent intent = new Intent(mContext, GoodsInfoActivity.class);
        intent.putExtra("productId", bean.product_id);
        // The campaign extras are added only for a non-empty activity_id. Otherwise the detail
        // page gets only productId.
        if (!TextUtils.isEmpty(bean.activity_id)) {
            intent.putExtra("ActId", bean.activity_id);
            intent.putExtra("ActName", bean.activity_name);
        }
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(ShoppingMallIndexBean bean, int position) {

    }

    @Override
    protected void onDestroy() {
        // Cancels both requests, because which one was sent depends on mPoints.
        MainHttpUtil.cancel("getShopActGoods");
        MainHttpUtil.cancel("getPointsMallGoods");
        super.onDestroy();
    }
}
