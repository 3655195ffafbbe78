/*
 * Lists the user's own shop goods under three tabs: 0 stock, 1 on sale, 2 under review. selectTab
 * stores the tab in mType, recolours the tab labels, passes the type to the adapter and reloads.
 * loadData reads mType on every call, so each reload fetches the current tab. Row action buttons
 * call updateShopGoods and drop the row when the server returns code 0. A row tap opens the goods
 * detail, except for rejected goods in the review tab.
 */
package com.pelbelia.main.shop;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.GoodsInfoActivity;
import com.pelbelia.main.goods.bean.LiveGoodsBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.adapter.MyShopGoodsAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * 我的店铺：0库存商品 1店铺商品 2审核中
 */
public class MyShopActivity extends AbsActivity implements View.OnClickListener, OnItemClickListener<LiveGoodsBean>, MyShopGoodsAdapter.OnGoodsShopItemClick {

    private CommonRefreshView refreshView;
    private MyShopGoodsAdapter mAdapter;
    private TextView tv_tab0;
    private TextView tv_tab1;
    private TextView tv_tab2;
    /**
     * Current tab, and also the type sent to the server. It starts at 1, so the screen opens on
     * the on-sale tab.
     */
    private int mType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_shop;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        findViewById(R.id.img_back).setOnClickListener(this);
        tv_tab0 = findViewById(R.id.tv_tab0);
        tv_tab1 = findViewById(R.id.tv_tab1);
        tv_tab2 = findViewById(R.id.tv_tab2);
        tv_tab0.setOnClickListener(this);
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new MyShopGoodsAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnGoodsShopItemOnClick(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveGoodsBean>() {
            @Override
            public RefreshAdapter<LiveGoodsBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // mType is read when each page is requested, not when the helper is made, so a tab
                // switch followed by initData loads the new tab.
                MainHttpUtil.getMyShopGoods(mType, p, callback);
            }

            @Override
            public List<LiveGoodsBean> processData(String[] info) {
                return JSON.parseArray(Arrays.toString(info), LiveGoodsBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveGoodsBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<LiveGoodsBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Also performs the first load through initData, so main() has no separate initData call.
        selectTab(mType);
    }

    private void selectTab(int type) {
        mType = type;
        int normalColor = getResources().getColor(R.color.color_33);
        int selectedColor = getResources().getColor(R.color.color_d1);
        tv_tab0.setTextColor(type == 0 ? selectedColor : normalColor);
        tv_tab1.setTextColor(type == 1 ? selectedColor : normalColor);
        tv_tab2.setTextColor(type == 2 ? selectedColor : normalColor);
        // The adapter gets the new type before the reload starts.
        mAdapter.setType(type);
        // Reloads from the first page for the tab just chosen.
        refreshView.initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back is handled before the canClick check, so canClick never blocks it.
        if (id == R.id.img_back) {
            finish();
            return;
        }
        if (!canClick()) {
            return;
        }
        if (id == R.id.tv_tab0) {
            selectTab(0);
        } else if (id == R.id.tv_tab1) {
            selectTab(1);
        } else if (id == R.id.tv_tab2) {
            selectTab(2);
        }
    }

    /**
     * type 1下架商品 2上架商品 3移除商品
     */
    @Override
    public void onGoodsShopItemClick(int type, LiveGoodsBean bean, int position) {
        // type is passed through unchanged (1 take down, 2 put up, 3 remove). The toast shows the
        // server message whatever the code is.
        MainHttpUtil.updateShopGoods(bean.product_id, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (code == 0) {
                    // Only code 0 removes the row at the position captured when it was clicked.
                    mAdapter.removeData(position);
                }
            }
        });
    }

    @Override
    public void onItemClick(LiveGoodsBean bean, int position) {
        // Only in the review tab (2) and only for audit_status 2 is the detail page replaced by
        // the refusal text. An empty refuse falls back to a default message.
        if (mType == 2 && bean.audit_status == 2) {
            ToastUtil.show(TextUtils.isEmpty(bean.refuse) ? "商品审核失败" : bean.refuse);
            return;
        }
        GoodsInfoActivity.forward(bean.product_id, mContext);
    }

    @Override
    public void onItemLongClick(LiveGoodsBean bean, int position) {
    }

    @Override
    protected void onDestroy() {
        // Only the list request is cancelled here.
        MainHttpUtil.cancel("getMyShopGoods");
        super.onDestroy();
    }
}
