/*
 * Shows one shop's header and a two-column, paged grid of its goods for the shop id passed to
 * forward. CommonRefreshView drives paging through the DataHelper: it asks for the adapter, calls
 * loadData with a page number, and hands each response to processData. processData fills the
 * header from the first parsed response only and returns that page's goods.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.custom.ItemDecoration;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.ShopDetailAdapter;
import com.pelbelia.main.bean.GoodsBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.List;

/**
 * 商城
 */

public class ShopDetailActivity extends AbsActivity implements OnItemClickListener<GoodsBean> {

    private ImageView mCover;
    private TextView mTitle;
    private TextView mDes;
    private TextView mPhoneNum;
    private CommonRefreshView mRefreshView;
    private ShopDetailAdapter mAdapter;
    private String mToUid;
    /**
     * Set by the first parsed response so the header views are filled once rather than on every
     * page.
     */
    private boolean mLoaded;

    /**
     * Entry point; the shop id travels as the toUid extra that main reads back.
     */
    public static void forward(Context context, String toUid) {
        Intent intent = new Intent(context, ShopDetailActivity.class);
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_detail;
    }

    @Override
    protected void main() {
        mToUid = getIntent().getStringExtra("toUid");
        mCover = findViewById(R.id.cover);
        mTitle = findViewById(R.id.title);
        mDes = findViewById(R.id.des);
        mPhoneNum = findViewById(R.id.phone_num);
        mRefreshView = findViewById(R.id.refreshView);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false));
        ItemDecoration decoration = new ItemDecoration(mContext, 0, 6, 0);
        decoration.setOnlySetItemOffsetsButNoDraw(true);
        mRefreshView.setItemDecoration(decoration);
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<GoodsBean>() {
            @Override
            public RefreshAdapter<GoodsBean> getAdapter() {
                // Created on the first request and reused afterwards, with this activity
                // registered as its click listener.
                if (mAdapter == null) {
                    mAdapter = new ShopDetailAdapter(mContext);
                    mAdapter.setOnItemClickListener(ShopDetailActivity.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // With an empty or missing shop id no request is sent.
                if (!TextUtils.isEmpty(mToUid)) {
                    MainHttpUtil.getShopDetail(mToUid, p, callback);
                }
            }

            @Override
            public List<GoodsBean> processData(String[] info) {
                // info[0] holds a list array of goods for the page; only the first response's
                // shopinfo object, read for thumb, name, des and tel, is used for the header.
                if (info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    if (!mLoaded) {
                        mLoaded = true;
                        // Any exception while filling the header is caught and dropped, so the
                        // page's goods are still parsed and returned.
                        try {
                            JSONObject shopInfo = JSON.parseObject(obj.getString("shopinfo"));
                            if (mCover != null) {
                                ImgLoader.display(mContext, shopInfo.getString("thumb"), mCover);
                            }
                            if (mTitle != null) {
                                mTitle.setText(shopInfo.getString("name"));
                            }
                            if(mDes!=null){
                                mDes.setText(shopInfo.getString("des"));
                            }
                            if (mPhoneNum != null) {
                                mPhoneNum.setText(shopInfo.getString("tel"));
                            }
                        } catch (Exception e) {
                        }
                    }
                    return JSON.parseArray(obj.getString("list"), GoodsBean.class);
                }
                // An empty info array yields null rather than an empty list.
                return null;
            }

            // The refresh and load-more hooks are left empty, so this activity adds nothing beyond
            // what CommonRefreshView does with the results.
            @Override
            public void onRefreshSuccess(List<GoodsBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<GoodsBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Starts the first page load once the helper is installed.
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(GoodsBean bean, int position) {

    }

    @Override
    public void onItemLongClick(GoodsBean bean, int position) {

    }


    @Override
    public void onDestroy() {
        // Cancels pending requests under the getShopDetail tag before the base teardown runs.
        MainHttpUtil.cancel("getShopDetail");
        super.onDestroy();
    }
}
