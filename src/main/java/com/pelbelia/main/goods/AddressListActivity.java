/*
 * Shows the user's delivery addresses in a paged CommonRefreshView backed by
 * MainHttpUtil.getAddressList and AddressListAdapter. The updateAddressId extra picks one of two
 * modes. Without it, the list is view-only. With it, tapping an address sends setOrderAddress for
 * that order id and closes the screen when the server returns code 0. Long clicks do nothing, and
 * onDestroy cancels both requests.
 */
package com.pelbelia.main.goods;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.goods.adapter.AddressListAdapter;
import com.pelbelia.main.goods.bean.AddressListBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 收货地址：用户的地址列表；带 updateAddressId（订单id）打开时，点选一个地址设为该订单的收货地址
 */
public class AddressListActivity extends AbsActivity implements OnItemClickListener<AddressListBean> {

    private String mOrderId;
    private CommonRefreshView mRefreshView;
    private AddressListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        // A missing extra gives null, which means the view-only mode; the title and onItemClick
        // both check this.
        mOrderId = getIntent().getStringExtra("updateAddressId");
        ((TextView) findViewById(R.id.tv_title)).setText(mOrderId != null ? "选择收货地址" : "收货地址");
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        mAdapter = new AddressListAdapter(mContext);
        mAdapter.setOnItemClickListener(this);
        mRefreshView = findViewById(R.id.refreshView);
        // Uses its own empty view, view_address_empty, rather than the view_null_data shared by
        // other lists.
        mRefreshView.setEmptyLayoutId(R.layout.view_address_empty);
        mRefreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<AddressListBean>() {
            @Override
            public RefreshAdapter<AddressListBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                MainHttpUtil.getAddressList(p, callback);
            }

            @Override
            public List<AddressListBean> processData(String[] info) {
                // Joins the element JSON texts into one JSON array text before parsing; for
                // example, two addresses become "[{...}, {...}]".
                return JSON.parseArray(Arrays.toString(info), AddressListBean.class);
            }

            @Override
            public void onRefreshSuccess(List<AddressListBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<AddressListBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // The list loads once, after the helper is set; there is no reload on resume.
        mRefreshView.initData();
    }

    @Override
    public void onItemClick(AddressListBean bean, int position) {
        // Taps are ignored in view-only mode.
        if (mOrderId == null) {
            return;
        }
        MainHttpUtil.setOrderAddress(mOrderId, bean.address_id, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The server message is shown either way; only code 0 closes the screen, so after
                // a failure the list stays open for another pick.
                ToastUtil.show(msg);
                if (code == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onItemLongClick(AddressListBean bean, int position) {
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("getAddressList");
        // Cancels both the list request and any pending address update, each by name, before the
        // base class tears down.
        MainHttpUtil.cancel("setOrderAddress");
        super.onDestroy();
    }
}
