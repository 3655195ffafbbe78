/*
 * Shows a paged list of wallet income records. The "Points" extra chooses red-packet records
 * (value 1), commission records (any other value) or a third kind (extra absent). main loads page
 * 1, and the scroll listener asks for the next page when the list settles on its last item.
 * initData appends each page to mList and sets isEnd when a page comes back short or empty.
 * walletType switches the category filter, resets paging and reloads from page 1. A category panel
 * is shown and hidden with animations, and Back closes it before leaving.
 */
package com.pelbelia.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.IncomeDetailsAdapter;
import com.pelbelia.main.bean.IncomeDetailsBean;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.shop.PointsMallActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 收益明细
 */
public class WalletDetailsActivity extends AbsActivity implements View.OnClickListener {

    /**
     * The same list instance is held by the adapter. It is appended to in initData and cleared in
     * walletType, each followed by an adapter notification.
     */
    private List<IncomeDetailsBean.DetailsData> mList;
    private RecyclerView rv;
    private RelativeLayout rl_title;
    private TextView tv_withdrawal;
    private FrameLayout fl_root;
    private TextView tv_title;
    private RelativeLayout rl_type;
    private LinearLayout ll_type;
    private TextView tv_type;
    private TextView tv_0;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private RelativeLayout v_bg;

    /**
     * Refreshed in every onScrolled call and read when scrolling goes idle.
     */
    private int lastVisibleItemPosition;//判断recyclerview的滑动状态
    /**
     * Starts at 1, is raised before each load-more request and is reset to 1 by walletType.
     */
    private int page;//加载更多初始页数设定
    /**
     * Set by a short or empty page and copied into the adapter's own isEnd; walletType clears
     * both.
     */
    private boolean isEnd = false;//有无下页加载
    /**
     * Stays 0 when the "Points" extra is absent, which makes initData request income_type 3.
     */
    private int moneyType = 0;//金钱类型（红包1 ；佣金2）

    /**
     * Sent with every request as the category filter and changed only by walletType.
     */
    private int mType = 0;//收益类型：0全部分类   1.消费   2.社群   3.推广   4.提现   5.成本   6.其他

    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_wallet_details;
    }

    @Override
    protected void main() {
        setWindowStatusBar(this, R.color.white);
        rl_title = findViewById(R.id.rl_title);
        rv = findViewById(R.id.rv);
        fl_root = findViewById(R.id.fl_root);
        tv_withdrawal = findViewById(R.id.tv_withdrawal);
        tv_title = findViewById(R.id.tv_title);
        rl_type = findViewById(R.id.rl_type);
        tv_withdrawal.setOnClickListener(this);

        // The category bar is hidden and the list's margins are zeroed, although initType still
        // wires up its views.
        rl_type.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        rv.setLayoutParams(layoutParams);

        // A value of 1 sets up red-packet mode with a mall button. Any other value sets commission
        // mode and hides the button. Without the extra, the title and button keep their layout
        // text.
        if (getIntent().hasExtra("Points")) {
            if (getIntent().getIntExtra("Points",0)==1) {
                moneyType = 1;
                tv_title.setText("红包明细");
                tv_withdrawal.setText("红包专区");
            }else {
                moneyType = 2;
                tv_title.setText("佣金明细");
                tv_withdrawal.setVisibility(View.GONE);
            }
        }

        initType();

        //构造List数据
        mList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(layoutManager);
        IncomeDetailsAdapter adapter = new IncomeDetailsAdapter(mList);
        rv.setAdapter(adapter);

        //下滑加载更多监听
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling stops with the last visible position equal to the
                // adapter's final position; isEnd then stops further requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition + 1 == rv.getAdapter().getItemCount()) {
                    if (!isEnd) {
                        page += 1;
                        initData(page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            }
        });

        page = 1;
        initData(page);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initType() {
        ll_type = findViewById(R.id.ll_type);
        tv_type = findViewById(R.id.tv_type);
        tv_0 = findViewById(R.id.tv_0);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);

        v_bg = findViewById(R.id.v_bg);
        v_bg.setOnTouchListener((v, event) -> {
            hideAnim();
            return true;
        });

        tv_type.setOnClickListener(this);
        tv_0.setOnClickListener(this);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
        tv_3.setOnClickListener(this);
        tv_4.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        tv_6.setOnClickListener(this);
    }

    /**
     * 加载更多功能
     */
    private void initData(int p) {
        // Maps moneyType to the server's income_type: red packet 1 gives 4, commission 2 gives 2,
        // and the default 0 gives 3.
        int income_type = 2;
        if (moneyType == 1) {//红包
            income_type = 4;
        } else if (moneyType == 2) {//佣金
            income_type = 2;
        } else {
            income_type = 3;
        }
        MainHttpUtil.incomeDetails(p,income_type,mType, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    IncomeDetailsBean incomeDetailsBean = new Gson().fromJson(info[0], IncomeDetailsBean.class);

                    // The empty view is hidden on every successful response and shown again only
                    // when page 1 has no records.
                    fl_root.setVisibility(View.GONE);
                    // Example: page 1 with 12 records ends paging at once. Page 3 with 7 records
                    // falls to the last branch and leaves isEnd false, so the next scroll requests
                    // page 4; if that page is empty, paging ends.
                    if (p == 1 && incomeDetailsBean.data.size() == 0) {
                        rv.setVisibility(View.GONE);
                        fl_root.setVisibility(View.VISIBLE);
                        return;
                    } else if (p == 1 && incomeDetailsBean.data.size() < 20) {
                        rv.setVisibility(View.VISIBLE);
                        IncomeDetailsAdapter adapter = (IncomeDetailsAdapter) rv.getAdapter();
                        isEnd = true;
                        adapter.isEnd = true;
                        // Notifies the position mList.size(), just past the current records,
                        // before the new page is appended.
                        rv.getAdapter().notifyItemChanged(mList.size());//到达底部时的重新布局
                    } else if (p > 1 && incomeDetailsBean.data.size() == 0) {
                        rv.setVisibility(View.VISIBLE);
                        IncomeDetailsAdapter adapter = (IncomeDetailsAdapter) rv.getAdapter();
                        isEnd = true;
                        adapter.isEnd = true;
                        rv.getAdapter().notifyItemChanged(mList.size());//到达底部时的重新布局
                    } else {
                        isEnd = false;
                        rv.setVisibility(View.VISIBLE);
                        rv.getAdapter().notifyItemRemoved(mList.size());
                    }

                    for (IncomeDetailsBean.DetailsData detailsData : incomeDetailsBean.data)
                        mList.add(detailsData);
                    // After appending, a full refresh redraws everything, including the rows
                    // notified above.
                    rv.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtil.show(msg);
                }
            }

            @Override
            public void onError() {
                super.onError();
                ToastUtil.show("网络链接失败，请稍后再试");
                // Any failed request closes the screen, including load-more and category reloads.
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // In red-packet mode the button opens the points mall. Otherwise it opens cash withdrawal
        // with mode 1, and this branch also covers moneyType 0.
        if (v == tv_withdrawal) {
            if (moneyType == 1) {//红包商城
                startActivity(new Intent(mContext, PointsMallActivity.class));
            } else {//提现
                Intent it = new Intent(mContext, CashWithdrawalActivity.class);
                it.putExtra("mode", 1);
                startActivity(it);
            }
        } else if (v == tv_type) {
            // If v_bg is visible the panel slides out; otherwise v_bg is made visible first so the
            // slide-in animation can be seen.
            if (v_bg.getVisibility() == View.VISIBLE) {
                hideAnim();
            } else {
                v_bg.setVisibility(View.VISIBLE);
                showAnim();
            }
        } else if (v == tv_0) {
            walletType(0);
        } else if (v == tv_1) {
            walletType(1);
        } else if (v == tv_2) {
            walletType(2);
        } else if (v == tv_3) {
            walletType(3);
        } else if (v == tv_4) {
            walletType(4);
        } else if (v == tv_5) {
            walletType(5);
        } else if (v == tv_6) {
            walletType(6);
        }
    }

    private void showAnim() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_in);
        ll_type.startAnimation(anim);
    }

    private void hideAnim() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.anim_top_out);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // v_bg is hidden only when the exit animation ends, so it still counts as visible
                // while sliding out.
                v_bg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ll_type.startAnimation(anim);
    }

    private void walletType(int i) {
        // Sets the new filter, turns every option grey, then highlights the chosen one and copies
        // its label into tv_type.
        mType = i;
        int color0 = mContext.getResources().getColor(R.color.color_66);
        int color1 = mContext.getResources().getColor(R.color.color_d1);
        tv_0.setTextColor(color0);
        tv_1.setTextColor(color0);
        tv_2.setTextColor(color0);
        tv_3.setTextColor(color0);
        tv_4.setTextColor(color0);
        tv_5.setTextColor(color0);
        tv_6.setTextColor(color0);
        switch (i) {
            case 0:
                tv_0.setTextColor(color1);
                tv_type.setText("全部分类");
                break;
            case 1:
                tv_1.setTextColor(color1);
                tv_type.setText("消费");
                break;
            case 2:
                tv_2.setTextColor(color1);
                tv_type.setText("社群");
                break;
            case 3:
                tv_3.setTextColor(color1);
                tv_type.setText("推广");
                break;
            case 4:
                tv_4.setTextColor(color1);
                tv_type.setText("提现");
                break;
            case 5:
                tv_5.setTextColor(color1);
                tv_type.setText("成本");
                break;
            case 6:
                tv_6.setTextColor(color1);
                tv_type.setText("其他");
                break;
        }
        hideAnim();
        // Clears the list and both end flags before reloading, so the first page of the new
        // category starts from empty.
        mList.clear();
        isEnd = false;
        ((IncomeDetailsAdapter) rv.getAdapter()).isEnd = false;
        rv.getAdapter().notifyDataSetChanged();
        page = 1;
        // Cancels the pending "incomeDetails" request before the new fetch, so the new category
        // starts its own page-1 request.
        MainHttpUtil.cancel("incomeDetails");
        initData(page);
        // Returns to the top because the list now holds only the new category's records.
        rv.scrollToPosition(0);
    }

    @Override
    public void onBackPressed() {
        // While the category panel is open, Back only slides it out.
        if (v_bg.getVisibility() == View.VISIBLE) {
            hideAnim();
            return;
        }
        super.onBackPressed();
    }
}
