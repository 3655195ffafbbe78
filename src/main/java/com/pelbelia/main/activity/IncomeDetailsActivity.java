/*
 * Shows the signed-in user's income details in two lists, chosen by the type field (1 from the
 * tv_hb_details tab, 2 from tv_fz_details), and loads them page by page through
 * MainHttpUtil.incomeDetails. main() sets up a RecyclerView whose adapter shares mList, then loads
 * page 1; a scroll listener asks for the next page when scrolling stops on the last item and isEnd
 * is false. Each successful response is parsed with Gson, page 1 also fills the header (name,
 * member number, avatar, two amounts), and its rows are appended to mList. Switching tabs, or an
 * OK return from withdrawal, goes through init(), which clears the list and restarts at page 1.
 */
package com.pelbelia.main.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.glide.ImgLoader;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.common.utils.SpUtil;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.IncomeDetailsAdapter;
import com.pelbelia.main.bean.IncomeDetailsBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.utils.Encript;

import java.util.ArrayList;
import java.util.List;

/**
 * 收入详情
 */
public class IncomeDetailsActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Gets a top margin equal to the status bar height in initView, so the title row sits below
     * the status bar.
     */
    private RelativeLayout rl_title;
    private TextView tv_name, tv_userNum, tv_hb, tv_fz, tv_withdrawal;
    private TextView tv_hb_details, tv_fz_details;
    private RoundedImageView rimg_head;
    private RecyclerView rv;
    private FrameLayout fl_root;

    /**
     * Sent with every page request and copied into the adapter's type field by init().
     */
    private int type = 1;//1红包 2返佣
    /**
     * Starts at 1; main() and init() reset it to 1, and the scroll listener increments it before
     * each load-more request.
     */
    private int page;//当前页
    /**
     * Refreshed from the layout manager on every scroll and read when scrolling goes idle, to
     * decide whether the bottom was reached.
     */
    private int lastVisibleItemPosition;
    /**
     * Set to true once a response shows there is no more data, which blocks load-more requests
     * until a later response sets it back to false.
     */
    private boolean isEnd = false;
    /**
     * The same list instance the adapter holds, so rows are added or cleared here and then
     * announced with notify calls.
     */
    private List<IncomeDetailsBean.DetailsData> mList;
    /**
     * Set only from page 1's credit_money, so it stays null until the first page arrives.
     */
    private String userMoney;//用户红包金额
    /**
     * Matched in onActivityResult to recognise the return from CashWithdrawalActivity.
     */
    private static int RequestCode = 10001;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_income_details;
    }

    @Override
    protected void main() {
        initView();

        mList = new ArrayList<>();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(layoutManager);
        IncomeDetailsAdapter adapter = new IncomeDetailsAdapter(mList);
        rv.setAdapter(adapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // More rows load only when scrolling has settled, the last visible position is the
                // adapter's last item, and isEnd is false. For example, last visible position 19
                // with an item count of 20 moves page from 1 to 2 and fetches page 2.
                super.onScrollStateChanged(recyclerView, newState);
                //当前状态为停止滑动状态SCROLL_STATE_IDLE时
                //当前状态为停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition + 1) == rv.getAdapter().getItemCount() && !isEnd) {
                    //调用加载更多的函数
                    page++;
                    initData(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后一个可见的条目位置
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        // Page 1 is requested first, so the header is filled before any later page is asked for.
        page = 1;
        initData(page);
    }


    private void initView() {
        rl_title = findViewById(R.id.rl_title);
        //设置stateBar
        int statusBar = ScreenDimenUtil.getInstance().getStatusBarHeight();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_title.getLayoutParams();
        layoutParams.setMargins(0, statusBar, 0, 0);
        rl_title.setLayoutParams(layoutParams);

        rimg_head = findViewById(R.id.rimg_head);
        tv_name = findViewById(R.id.tv_name);
        tv_userNum = findViewById(R.id.tv_userNum);
        tv_hb = findViewById(R.id.tv_hb);
        tv_fz = findViewById(R.id.tv_fz);
        tv_withdrawal = findViewById(R.id.tv_withdrawal);
        tv_hb_details = findViewById(R.id.tv_hb_details);
        tv_fz_details = findViewById(R.id.tv_fz_details);
        rv = findViewById(R.id.rv);
        fl_root = findViewById(R.id.fl_root);
        tv_hb_details.setOnClickListener(this);
        tv_fz_details.setOnClickListener(this);
        tv_hb_details.setSelected(true);
        tv_fz_details.setSelected(false);
        tv_withdrawal.setOnClickListener(this);
    }


    /**
     * The page parameter shadows the field, so the value captured for this request decides header
     * filling and end detection when its response arrives.
     */
    private void initData(final int page) {
        MainHttpUtil.incomeDetails(page, type, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Code 0 is treated as success; any other code only shows msg and leaves the list
                // and header unchanged.
                if (code == 0) {
                    // Only info[0] is read, as the JSON for IncomeDetailsBean.
                    IncomeDetailsBean bean = new Gson().fromJson(info[0], IncomeDetailsBean.class);
                    // Header fields are applied only from page 1; later pages only add rows.
                    if (page == 1) {
                        tv_name.setText(bean.user_nicename);
                        tv_userNum.setText("会员编号：" + bean.user_login);
                        if (bean.avatar != null && bean.avatar.length() > 1) {
                            ImgLoader.display(mContext, bean.avatar, rimg_head);
                        }
                        userMoney = bean.credit_money;
                        tv_hb.setText(moneyText(userMoney));
                        tv_fz.setText(moneyText(bean.valid_drill));
                    }
                    // The empty-state view fl_root is hidden on each success and shown again only
                    // for an empty first page, in which case the list is hidden instead.
                    fl_root.setVisibility(View.GONE);
                    if (page == 1 && bean.data.size() == 0){
                        rv.setVisibility(View.GONE);
                        fl_root.setVisibility(View.VISIBLE);
                    }else{
                        // A first page with fewer than 20 rows ends paging. For example, 7 rows
                        // set isEnd in both the activity and the adapter, so scrolling to the
                        // bottom triggers no further request.
                        if (page == 1 && bean.data.size() <20){
                            rv.setVisibility(View.VISIBLE);
                            IncomeDetailsAdapter adapter = (IncomeDetailsAdapter)rv.getAdapter();
                            isEnd = true;
                            adapter.isEnd = true;
                            // Redraws position mList.size(), the one just after the existing rows,
                            // so the adapter can show it with isEnd set.
                            rv.getAdapter().notifyItemChanged(mList.size());
                        }else if (page >1 && bean.data.size() == 0){
                            rv.setVisibility(View.VISIBLE);
                            IncomeDetailsAdapter adapter = (IncomeDetailsAdapter)rv.getAdapter();
                            isEnd = true;
                            adapter.isEnd = true;
                            rv.getAdapter().notifyItemChanged(mList.size());
                        }else {
                            isEnd = false;
                            rv.setVisibility(View.VISIBLE);
                            // More pages may follow, so the position just after the rows is
                            // announced as removed before the new rows are appended.
                            rv.getAdapter().notifyItemRemoved(mList.size());
                        }

                        for (IncomeDetailsBean.DetailsData data : bean.data) {
                            mList.add(data);
                        }
                        // A full refresh follows the append, so every new row is bound.
                        rv.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                // Any transport error shows a toast and closes the screen.
                super.onError();
                ToastUtil.show("数据加载出错，请稍后再试");
                finish();
            }
        });
    }

    /**
     * Enlarges the integer part of an amount to 18dp with a dip-based AbsoluteSizeSpan and leaves
     * the dot and decimals at the view's size. For example, "123.45" enlarges indices 0 to 3
     * ("123"), while "100" has no dot and is enlarged whole.
     */
    private CharSequence moneyText(String money) {
        SpannableStringBuilder style = new SpannableStringBuilder(money);
        if (money.contains(".")) {
            int index = money.indexOf(".");
            style.setSpan(new AbsoluteSizeSpan(18, true), 0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            style.setSpan(new AbsoluteSizeSpan(18, true), 0, money.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return style;
    }


    @Override
    public void onClick(View v) {
        // Returns early when the base class's canClick() refuses the click.
        if (!canClick()) {
            return;
        }
        if (v == tv_hb_details) {
            init(1);
        } else if (v == tv_fz_details) {
            init(2);
        } else if (v == tv_withdrawal) {
            // userMoney is parsed as a number. Withdrawal opens only when it is at least 100; before
            // the first page has arrived it is null and counts as less.
            if (userMoney == null || Double.valueOf(userMoney) < 100) {
                ToastUtil.show("红包满100元即可提现！");
                return;
            }
            Intent intent = new Intent(mContext, CashWithdrawalActivity.class);
            intent.putExtra("mode",0);
            // Opened for a result with mode 0; a RESULT_OK return reloads tab 1 through
            // onActivityResult.
            startActivityForResult(intent, RequestCode);
        }
    }


    /**
     * Restyles the two tabs, then resets the shared state for the chosen type. It empties mList,
     * sets page to 1, clears the adapter's end flag, passes the adapter the type and notifies it,
     * so the old rows disappear before the new page 1 is requested.
     */
    private void init(int type) {
        if (type == 1) {
            tv_hb_details.setTextColor(getResources().getColor(R.color.color_d1));
            tv_fz_details.setTextColor(getResources().getColor(R.color.color_99));
            tv_hb_details.setSelected(true);
            tv_fz_details.setSelected(false);
        } else if (type == 2) {
            tv_hb_details.setTextColor(getResources().getColor(R.color.color_99));
            tv_fz_details.setTextColor(getResources().getColor(R.color.color_d1));
            tv_hb_details.setSelected(false);
            tv_fz_details.setSelected(true);
        }
        mList.clear();
        page = 1;
        this.type = type;
        IncomeDetailsAdapter adapter = (IncomeDetailsAdapter)rv.getAdapter();
        adapter.isEnd = false;
        adapter.type = this.type;
        rv.getAdapter().notifyDataSetChanged();
        // Cancels requests under the same tag that page loads use before starting page 1 of the
        // new type.
        MainHttpUtil.cancel("incomeDetails");
        initData(page);
    }

    //uid加盐后的md5签名
    public String getSign2() {
        // Builds an MD5 through Encript.md5 over the uid stored in SpUtil followed by a fixed
        // suffix string.
        String uid = SpUtil.getInstance().getStringValue("uid");
        return Encript.md5(uid + "YOUR_SIGN_SALT");
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending "incomeDetails" request before the activity is destroyed.
        MainHttpUtil.cancel("incomeDetails");
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the withdrawal request reloads tab 1, whose page 1
        // refreshes the header amounts and userMoney.
        if (requestCode == RequestCode && resultCode == RESULT_OK){
            init(1);
        }

    }
}
