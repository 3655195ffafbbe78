package com.pelbelia.main.shop;

import android.support.v7.widget.GridLayoutManager;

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
 * 红包专区：可用红包购买的商品
 */
public class PointsMallActivity extends AbsActivity implements OnItemClickListener<ShoppingMallIndexBean> {

    private CommonRefreshView refreshView;
    private ShopActGoodsAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_points_mall;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new GridLayoutManager(mContext, 2));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new ShopActGoodsAdapter(mContext, true);
        mAdapter.setOnItemClickListener(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShoppingMallIndexBean>() {
            @Override
            public RefreshAdapter<ShoppingMallIndexBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getPointsMallGoods(p, callback);
            }

            @Override
            public List<ShoppingMallIndexBean> processData(String[] info) {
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
        if (!canClick()) {
            return;
        }
        GoodsInfoActivity.forward(bean.product_id, mContext);
    }

    @Override
    public void onItemLongClick(ShoppingMallIndexBean bean, int position) {

    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("getPointsMallGoods");
        super.onDestroy();
    }
}
