/*
 * Shows the mall's recommended goods in a two-column staggered grid whose adapter also receives
 * header data from a separate top-data request. The first loadData only fetches the top data. Its
 * first response gives the header bean to the adapter and starts the goods list through
 * refreshView.initData, and sets isLoad. After that, each page-1 list load fetches the top data
 * again alongside the goods. Adapter callbacks open category screens or, after a login check, a
 * goods detail screen; a scroll listener clears the adapter's recorded red-packet position once
 * scrolling starts.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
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
import com.pelbelia.main.R;
import com.pelbelia.main.activity.LoginActivity;
import com.pelbelia.main.discount.OrderGrabbingActivity;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.PointsMallActivity;
import com.pelbelia.main.shop.adapter.ShoppingMallAdapter;
import com.pelbelia.main.shop.bean.ShopTopDataBean;
import com.pelbelia.main.shop.bean.ShoppingMallIndexBean;

import java.util.Arrays;
import java.util.List;

/**
 * 推荐
 */

public class ShopRecommendViewHolder extends AbsMainViewHolder implements ShoppingMallAdapter.OnTypeItemClickListener, OnItemClickListener<ShoppingMallIndexBean>, View.OnClickListener {

    private CommonRefreshView refreshView;
    private ShoppingMallAdapter mAdapter;

    /**
     * Category passed with every goods request; it stays 0 in this holder.
     */
    private int mType = 0;
    private boolean isRedPacketClick = false;
    private ProgressDiglogUtils progressDiglogUtils;
    /**
     * False until the first top-data response arrives; it decides whether that response starts the
     * list and whether page-1 loads refetch the top data.
     */
    private boolean isLoad = false;
    /**
     * Header data parsed from getShoppingMallTop; it stays null until a response with code 0 is
     * parsed.
     */
    private ShopTopDataBean indexTopBean;

    public ShopRecommendViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_shop_recommend;
    }

    @Override
    public void init() {
        progressDiglogUtils = new ProgressDiglogUtils(mContext);
        initRv();
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only the first load fetches top data. The goods list starts from getTopData's answer,
        // so it waits for the header data.
        if (!isFirstLoadData()) {
            return;
        }
        getTopData();
    }

    private void initRv(){
        refreshView=findViewById(R.id.refreshView);
        StaggeredGridLayoutManager staggeredGridLayoutManager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        refreshView.setLayoutManager(staggeredGridLayoutManager);
        // The adapter is created with whatever indexTopBean holds now; getTopData later passes the
        // parsed bean through setTopBean.
        mAdapter = new ShoppingMallAdapter(mContext, indexTopBean);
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
                // The goods request is sent first. On page 1 with isLoad set, as on a
                // pull-to-refresh, the header is refetched too; the first initData is called from
                // getTopData before isLoad is set.
                MainHttpUtil.getShoppingMallIndexGoods(p,mType,callback);
                if(p==1&&isLoad){
                    getTopData();
                }
            }

            @Override
            public List<ShoppingMallIndexBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), ShoppingMallIndexBean.class);
            }

            @Override
            public void onRefreshSuccess(List<ShoppingMallIndexBean> list, int listCount) {
                // Each outcome, success or failure, refresh or load-more, closes the loading
                // dialog if it is showing.
                if(progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onRefreshFailure() {
                if(progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onLoadMoreSuccess(List<ShoppingMallIndexBean> loadItemList, int loadItemCount) {
                if(progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }

            @Override
            public void onLoadMoreFailure() {
                if(progressDiglogUtils.isShowing()) {
                    progressDiglogUtils.dismiss();
                }
            }
        });
        refreshView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag or fling begins while isRedPacketClick is set and a position is
                // recorded, that item is redrawn and the record is reset to -1.
                if ((newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING)) {
                    if (isRedPacketClick && mAdapter.getRedPacketClickPosition() != -1) {
                        mAdapter.notifyItemChanged(mAdapter.getRedPacketClickPosition());
                        mAdapter.setRedPacketClickPosition(-1);
                        isRedPacketClick = false;
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(int position, String titile, String typeId) {
        if (!canClick()) {
            return;
        }
        // Type ids "1" and "7" open native screens; any other id opens the web search page with
        // "&id=" plus the id.
        if(typeId.equals("1")){
            mContext.startActivity(new Intent(mContext,OrderGrabbingActivity.class));
        }else if(typeId.equals("7")){
            mContext.startActivity(new Intent(mContext,PointsMallActivity.class));
        }else {
            WebViewActivity.forward2(mContext, HtmlConfig.SHOPPING_MALL_SEARCH+"&id="+typeId);
        }
    }

    private class GalleryItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 10 dp spacing used for every gap this decoration sets.
         */
        private int offset = DpUtil.dp2px(10);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // With offset 30 px, every item gets 30 bottom. Span 0 gets 30 left and 15 right, and
            // span 1 gets 15 left and 30 right. The exceptions are positions 0 and 1 in span 0 and
            // position 0 in span 1, which keep 0 on the sides.
            int itemPosition = parent.getChildAdapterPosition(view);
            outRect.bottom = offset;
            StaggeredGridLayoutManager.LayoutParams layoutParams=(StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
            // A span index of -1 means the item has no span yet, so only the bottom gap is set.
            if(layoutParams.getSpanIndex()!=-1){
                if(layoutParams.getSpanIndex()%2==0){
                    if(itemPosition!=0&&itemPosition!=1){
                        outRect.right=offset/2;
                        outRect.left = offset;
                    }
                }else {
                    if(itemPosition!=0){
                        outRect.left=offset/2;
                        outRect.right = offset;
                    }
                }
            }
        }
    }

    /**
     * 商城顶部数据
     */
    private void getTopData(){
        MainHttpUtil.getShoppingMallTop(new HttpCallback2() {
            @Override
            public void onSuccess(int code, String msg, String info) {
                // The top data is taken only from a response with code 0; the goods list starts
                // after the first response either way.
                if(code==0){
                    Gson gson = new Gson();
                    // Gson maps the raw info string straight into ShopTopDataBean.
                    indexTopBean= gson.fromJson(info, ShopTopDataBean.class);
                    // The adapter may not exist yet if this response arrives early, so the bean is
                    // then only kept in the field.
                    if(mAdapter!=null){
                        mAdapter.setTopBean(indexTopBean);
                    }
                }
                // Only the first response starts the goods list; later ones come from page-1
                // loads, which the list has already started itself.
                if(!isLoad) {
                    refreshView.initData();
                }
                isLoad=true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        //判断登录
        if (!CommonAppConfig.getInstance().isLogin()) {
            // Guests are sent to login and the click stops here.
            LoginActivity.forward(mContext);
            return;
        }
        v.getId();
    }

    @Override
    public void onItemClick(ShoppingMallIndexBean bean, int position) {
        if (!canClick()) {
            return;
        }
        //判断登录
        if (!CommonAppConfig.getInstance().isLogin()) {
            LoginActivity.forward(mContext);
            return;
        }
        Intent intent=new Intent(mContext, GoodsInfoActivity.class);
        // Activity id and name are passed only when activity_id is non-empty; the product id is
        // always passed.
        if(!TextUtils.isEmpty(bean.activity_id)){
            intent.putExtra("ActId",bean.activity_id);
            intent.putExtra("ActName",bean.activity_name);
        }
        intent.putExtra("productId", bean.product_id);
        mContext.startActivity(intent);
    }

    @Override
    public void onItemLongClick(ShoppingMallIndexBean bean, int position) {

    }

    public void scrollToTop() {
        // Jumps to the first item at once, without a smooth scroll.
        refreshView.getRecyclerView().scrollToPosition(0);
    }


}
