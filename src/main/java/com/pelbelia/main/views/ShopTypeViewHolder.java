/*
 * Shows one product category as a page: a header block of category data on top of a two-column
 * staggered grid of goods loaded page by page. On the first loadData the category data is
 * requested with mTypeId. Its result goes to the adapter, and only then does refreshView.initData
 * start paging goods through the DataHelper, which sends the same mTypeId with each page. Category
 * taps open a web search page, and goods taps open the goods detail page for users who are logged
 * in. setTypeId has to be called before loadData, because both requests read mTypeId.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.HtmlConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpCallback2;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.adapter.ShopTypeAdapter;
import com.pelbelia.main.shop.bean.ShopTypeTopBean;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;

import java.util.Arrays;
import java.util.List;

public class ShopTypeViewHolder extends AbsMainViewHolder implements ShopTypeAdapter.OnTypeItemClickListener, OnItemClickListener<ShoppingMallIndexBean> {

    private CommonRefreshView refreshView;
    private ShopTypeAdapter mAdapter;
    private HttpCallback mGetVideoCallback;
    /**
     * Category id sent with the header request and with every goods page request; stays 0 until
     * setTypeId is called.
     */
    private int mTypeId;
    /**
     * Header data for the adapter; null when the adapter is built in initRv, and handed over later
     * through setTopBean once getTopData succeeds.
     */
    private ShopTypeTopBean topBean;
    private ProgressDiglogUtils progressDiglogUtils;


    public ShopTypeViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_shop_type;
    }

    @Override
    public void init() {
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        initRv();
    }

    private void initRv() {
        refreshView = findViewById(R.id.refreshView);
        // Two vertical spans; GalleryItemDecoration uses the span index from this manager to tell
        // the left column from the right.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        refreshView.setLayoutManager(layoutManager);
        mAdapter = new ShopTypeAdapter(mContext, topBean);
        mAdapter.OnTypeItemClickListener(this);
        mAdapter.setOnItemClickListener(this);
        refreshView.setItemDecoration(new GalleryItemDecoration());
       refreshView.setDataHelper(new CommonRefreshView.DataHelper<ShoppingMallIndexBean>() {
            @Override
            public RefreshAdapter<ShoppingMallIndexBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // p is the page number supplied by CommonRefreshView; mTypeId is read at call
                // time, so each page uses the current category.
                MainHttpUtil.getShoppingMallIndexGoods(p, mTypeId, callback);
            }

            @Override
            public List<ShoppingMallIndexBean> processData(String[] info) {
                // Arrays.toString joins the element strings as "[a, b]". When each element is a
                // JSON object string, e.g. {"{..}", "{..}"} becomes "[{..}, {..}]", which fastjson
                // parses as a JSON array of beans.
                return JSON.parseArray(Arrays.toString(info), ShoppingMallIndexBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShoppingMallIndexBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<ShoppingMallIndexBean> list, int listCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }

        });
    }

    /**
     * 点击分类、二级菜单
     * **/
    @Override
    public void onItemClick(int position, String categoryId) {
        if (!canClick()) {
            return;
        }
        // grade is always 2; categoryId "12", for example, appends "&id=12&grade=2". position is
        // not used.
        String url = HtmlConfig.SHOPPING_MALL_SEARCH + "&id=" + categoryId+ "&grade=" + 2  ;
        WebViewActivity.forward2(mContext, url);
    }




    @Override
    public void onItemClick(ShoppingMallIndexBean bean, int position) {
        if (!canClick()) {
            return;
        }
        // A guest is sent to login instead of the goods page.
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        GoodsInfoActivity.forward(bean.product_id, mContext);
    }

    /**
     * 获取顶部数据
     */
    private void getTopData() {
        MainHttpUtil.getShopType(mTypeId, new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // Only code 0 counts as success; on any other code the message is shown and the
                // goods list is never started.
                if (code == 0) {
                    Gson gson = new Gson();
                    topBean = gson.fromJson(info, ShopTypeTopBean.class);
                    if (mAdapter != null) {
                        mAdapter.setTopBean(topBean);
                    }
                    // Goods paging starts only after the header data is in the adapter.
                    refreshView.initData();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    public void setTypeId(int typeId) {
        mTypeId = typeId;
    }

    /**
     * 填充顶部数据
     */
    @Override
    public void loadData() {
        // Only the first call proceeds; every later call returns without fetching again.
        if (isFirstLoadData()) {
        } else {
            return;
        }
        getTopData();
    }



    /**
     * 长按
     */
    @Override
    public void onItemLongClick(ShoppingMallIndexBean bean, int position) {

    }


    private class GalleryItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * 10dp converted to pixels once for this decoration instance.
         */
        private int offset = DpUtil.dp2px(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Adapter position of the child; position 0 is excluded from side insets below.
            int itemPosition = parent.getChildAdapterPosition(view);
            final int padding = offset;
            // Every item, position 0 included, gets a bottom gap of one full offset.
            outRect.bottom = padding;
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // getSpanIndex returns -1 while the view has no span yet; in that case only the bottom
            // gap is applied.
            if (params.getSpanIndex() != -1) {
                // The left column gets the full offset on its outer edge and half on the inner
                // edge, and the right column mirrors this. The two inner halves add up to one full
                // gap, e.g. 30px outer edges with a 15px + 15px = 30px gap between columns.
                if (params.getSpanIndex() % 2 == 0) {//左边一列
                    // The item at position 0 keeps zero left and right insets.
                    if (itemPosition != 0) {
                        outRect.right = padding / 2;
                        outRect.left = padding;
                    }

                } else {//右边一列
                    if (itemPosition != 0) {
                        outRect.left = padding / 2;
                        outRect.right = padding;
                    }
                }
            }
        }
    }

}
