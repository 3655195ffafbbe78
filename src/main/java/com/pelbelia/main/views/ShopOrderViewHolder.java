/*
 * Shows the user's shop orders as a refreshable list filtered by a status tab, with an action per
 * order button. The host MyOrderActivity holds the shared state: mOrderType picks both the
 * highlighted tab and the query filter, while mUserType and mRoomId go to the adapter, the list
 * request and the detail screen. A tab click writes mOrderType, repaints the tab strip through
 * initTab and reloads the list through refreshView.initData, which fetches pages through the
 * DataHelper's loadData. Button callbacks are routed by orderType and buttonType to confirm
 * dialogs, HTTP calls or other screens; a successful cancel or confirm reloads the list, and so
 * does every onResume.
 */
package com.pelbelia.main.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.activity.WebViewActivity;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.custom.CommonRefreshView;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.interfaces.OnItemClickListener;
import com.pelbelia.common.utils.DialogUitl;
import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.common.utils.ProgressDiglogUtils;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.floatingview.utils.SystemUtils;
import com.pelbelia.main.R;
import com.pelbelia.main.activity.MyOrderActivity;
import com.pelbelia.main.evaluate.EvaluateActivity;
import com.pelbelia.main.goods.AddressListActivity;
import com.pelbelia.main.goods.OrderDetailsActivity;
import com.pelbelia.main.goods.OrderPayActivity;
import com.pelbelia.main.goods.adapter.LiveOrderAdapter;
import com.pelbelia.main.goods.bean.LiveOrderBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 我的订单
 */

public class ShopOrderViewHolder extends AbsMainViewHolder implements View.OnClickListener, OnItemClickListener<LiveOrderBean>, LiveOrderAdapter.OnLiveOrderItemButtonOnClick {

    private CommonRefreshView refreshView;
    private LiveOrderAdapter mAdapter;
    /**
     * Host activity, cast from mContext in init; its mOrderType, mUserType and mRoomId are read
     * and written directly by this holder.
     */
    private MyOrderActivity myOrderActivity;
    private TextView tv_all;
    private TextView tv_pay;
    private TextView tv_send;
    private TextView tv_receiving;
    private TextView tv_complete;
    /**
     * Underline under the selected tab, sized in initView and moved sideways by initTab.
     */
    private RelativeLayout rl_tab_position;
    private RelativeLayout rl_top;
    /**
     * Loading dialog, shown in this holder only while a receipt confirmation is in flight.
     */
    private ProgressDiglogUtils progressDiglogUtils;

    public ShopOrderViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_order;
    }


    @Override
    public void init() {
        // The holder must be built with a MyOrderActivity context, otherwise this cast throws
        // ClassCastException.
        myOrderActivity=(MyOrderActivity)mContext;
        progressDiglogUtils=new ProgressDiglogUtils(mContext);
        rl_top = findViewById(R.id.rl_top);
        rl_top.setVisibility(View.GONE);
        // initView has to run before the next line because it is what looks up refreshView.
        initView();
        refreshView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        refreshView.setEmptyLayoutId(R.layout.view_null_data);
        mAdapter = new LiveOrderAdapter(mContext);
        // The user type is handed to the adapter once here, before any data loads.
        mAdapter.setmUserType(myOrderActivity.mUserType);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnLiveOrderItemButtonOnClick(this);
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<LiveOrderBean>() {
            @Override
            public RefreshAdapter<LiveOrderBean> getAdapter() {
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // mOrderType is read on every call, so after a tab click the reload asks for the
                // newly selected status.
                MainHttpUtil.myLiveOrder(myOrderActivity.mUserType, p, myOrderActivity.mOrderType,callback);
            }

            @Override
            public List<LiveOrderBean> processData(String[] info) {
                // Arrays.toString joins the elements as "[a, b]", which is a JSON array when each
                // element is an object's JSON text, e.g. {"{x}","{y}"} becomes "[{x}, {y}]".
                return JSON.parseArray(Arrays.toString(info), LiveOrderBean.class);
            }

            @Override
            public void onRefreshSuccess(List<LiveOrderBean> list, int listCount) {
            }

            @Override
            public void onRefreshFailure() {
            }

            @Override
            public void onLoadMoreSuccess(List<LiveOrderBean> loadItemList, int loadItemCount) {
            }

            @Override
            public void onLoadMoreFailure() {
            }
        });
        // Highlights the tab for the mOrderType the activity started with.
        initTab();
    }

    private void initView(){
        tv_all = findViewById(R.id.tv_all);
        tv_pay = findViewById(R.id.tv_pay);
        tv_send = findViewById(R.id.tv_send);
        tv_receiving = findViewById(R.id.tv_receiving);
        tv_complete = findViewById(R.id.tv_complete);
        tv_all.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_receiving.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
        rl_tab_position = findViewById(R.id.rl_tab_position);
        refreshView = findViewById(R.id.refreshView);
        ViewGroup.LayoutParams params = rl_tab_position.getLayoutParams();
        // The indicator is 3 dp tall and one fifth of the screen wide, matching the five tabs,
        // e.g. 216 px on a 1080 px screen.
        params.height = DpUtil.dp2px(3);
        params.width = SystemUtils.getScreenWidth(mContext) / 5;
        rl_tab_position.setLayoutParams(params);
    }

    /**
     * 初始化顶部选项卡
     */
    private void initTab() {
        int normalColor = mContext.getResources().getColor(R.color.black);
        int selectedColor = mContext.getResources().getColor(R.color.color_d1);
        tv_all.setTextColor(normalColor);
        tv_send.setTextColor(normalColor);
        tv_pay.setTextColor(normalColor);
        tv_receiving.setTextColor(normalColor);
        tv_complete.setTextColor(normalColor);
        // location stays {0, 0} when mOrderType matches no case, so the indicator goes to x 0 and
        // every tab stays black.
        int[] location = new int[2];
        switch (myOrderActivity.mOrderType) {
            case -1://全部
                tv_all.setTextColor(selectedColor);
                tv_all.getLocationInWindow(location);
                break;
            case 0://待付款
                tv_pay.setTextColor(selectedColor);
                tv_pay.getLocationInWindow(location);
                break;
            case 1://待发货
                tv_send.setTextColor(selectedColor);
                tv_send.getLocationInWindow(location);
                break;
            case 2:
                tv_receiving.setTextColor(selectedColor);
                tv_receiving.getLocationInWindow(location);
                break;
            case 3://已完成
                tv_complete.setTextColor(selectedColor);
                tv_complete.getLocationInWindow(location);
                break;
        }

        // If the indicator is already visible it slides to the new tab over 250 ms with
        // deceleration; otherwise it is shown and placed there without animation.
        if (rl_tab_position.getVisibility() == View.VISIBLE) {
            rl_tab_position.animate().translationX(location[0]).setInterpolator(new DecelerateInterpolator()).setDuration(250).start();
        } else {
            rl_tab_position.setVisibility(View.VISIBLE);
            rl_tab_position.setTranslationX(location[0]);
        }
    }


    @Override
    public void onClick(View v) {
        // Taps are dropped while canClick() returns false; every click handler in this holder
        // checks the same guard.
        if (!canClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_all) {
            // Each branch sets the status code (-1 for all, then 0 to 3 in tab order), repaints
            // the tabs and reloads the list.
            myOrderActivity.mOrderType = -1;
            initTab();
            refreshView.initData();
        } else if (id == R.id.tv_pay) {
            myOrderActivity.mOrderType = 0;
            initTab();
            refreshView.initData();
        } else if (id == R.id.tv_send) {
            myOrderActivity.mOrderType = 1;
            initTab();
            refreshView.initData();
        } else if (id == R.id.tv_receiving) {
            myOrderActivity.mOrderType = 2;
            initTab();
            refreshView.initData();
        } else if (id == R.id.tv_complete) {
            myOrderActivity.mOrderType = 3;
            initTab();
            refreshView.initData();
        }
    }

    @Override
    public void onItemClick(LiveOrderBean bean, int position) {
        if (!canClick()) {
            return;
        }
        // The detail screen gets room id, order id, status, user type and is_hair under these
        // keys, so renaming a key here needs the same change where it is read.
        Intent intent=new Intent(mContext, OrderDetailsActivity.class);
        intent.putExtra("roomId",myOrderActivity.mRoomId);
        intent.putExtra("orderId",bean.order_id);
        intent.putExtra("orderStatus",bean.type);
        intent.putExtra("userType",myOrderActivity.mUserType);
        intent.putExtra("is_hair",bean.is_hair);
        mContext.startActivity(intent);
    }

    @Override
    public void onLiveOrderItemButtonOnClick(int orderType, int buttonType, final LiveOrderBean bean) {
        if (!canClick()) {
            return;
        }
        // orderType and buttonType come from the adapter's button callback, not from the selected
        // tab; pairs not listed below do nothing.
        if (orderType == 1) {
            switch (buttonType) {
                case 2://取消订单
                    cancelOrder(bean);
                    break;
                case 4://查看物流
                    // The logistics page URL is CommonAppConfig.HOST plus a fixed query, with
                    // order_sn appended as is.
                    String linkUrl = CommonAppConfig.HOST + "/index.php?g=Appapi&m=Shoppings&a=logistics&order_sn="+bean.order_sn;
                    WebViewActivity.forward(mContext, linkUrl);
                    break;
            }
        } else if (orderType == 2) {
            switch (buttonType) {
                case 1://去支付
                    Intent intent = new Intent(mContext, OrderPayActivity.class);
                    // The pay screen is keyed by order_sn under "order", while the evaluate and
                    // address screens get order_id.
                    intent.putExtra("order", bean.order_sn);
                    mContext.startActivity(intent);
                    break;
                case 3://确定收货
                    confirmReceipt(bean);
                    break;
                case 5://去评价
                    Intent intent2 = new Intent(mContext, EvaluateActivity.class);
                    intent2.putExtra("order_id", bean.order_id);
                    mContext.startActivity(intent2);
                    break;
            }
        }else if(orderType==3){
            switch (buttonType) {
                case 5://填写地址
                    Intent intent = new Intent(mContext, AddressListActivity.class);
                    intent.putExtra("updateAddressId",bean.order_id);
                    mContext.startActivity(intent);
                    break;
                case 6://延长收货
                    // Only the confirm callback sends the extension request, then closes the
                    // dialog.
                    DialogUitl.showSimpleDialog(mContext, "收货时间延长7天，是否确定延长？","取消", "确定", true, true, new DialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String content) {
                            extendReceipt(bean.order_id);
                            dialog.dismiss();
                        }
                    });
                    break;
            }
        }

    }

    @Override
    public void onItemLongClick(LiveOrderBean bean, int position) {

    }

    /**
     * 取消订单
     */
    private void cancelOrder(final LiveOrderBean bean) {
        DialogUitl.showSimpleDialog(mContext, "是否确定取消该订单？","放弃", "取消", true, true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                // The dialog is closed before the request starts, so it does not stay on screen
                // while waiting.
                dialog.dismiss();
                MainHttpUtil.userCancelOrder(bean.order_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Code 0 reloads the list so the cancelled order shows its new state; any
                        // other code shows the server's message.
                        if (code == 0) {
                            ToastUtil.show("订单已取消");
                            refreshView.initData();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
            }
        });
    }

    /**
     * 确定收货
     */
    private void confirmReceipt(final LiveOrderBean bean) {
        DialogUitl.showSimpleDialog(mContext, "请确认已经收到货！","取消", "确认", true, true, new DialogUitl.SimpleCallback() {
            @Override
            public void onConfirmClick(Dialog dialog, String content) {
                dialog.dismiss();
                // The loading dialog is dismissed in both onSuccess and onError so it cannot stay
                // open after the request ends.
                progressDiglogUtils.showLoadDialog("收货中...", true);
                MainHttpUtil.userConfirmReceipt(bean.order_id, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        progressDiglogUtils.dismiss();
                        if (code == 0) {
                            refreshView.initData();
                        } else {
                            ToastUtil.show(msg);
                        }
                    }

                    @Override
                    public void onError() {
                        // Keeps the base callback's error handling before the local dismiss and
                        // toast.
                        super.onError();
                        progressDiglogUtils.dismiss();
                        ToastUtil.show("网络链接失败，请稍后再试！");
                    }
                });
            }
        });
    }

    /**
     * 延长收货
     */
    private void extendReceipt(String orderId){
        // Unlike cancel and confirm, a successful extension only shows a toast and does not reload
        // the list.
        MainHttpUtil.delayedReceipt(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code==0){
                    ToastUtil.show("延长收货时间成功");
                }else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes changes made in the detail, pay, evaluate or address
        // screens appear on return.
        refreshView.initData();
    }

}
