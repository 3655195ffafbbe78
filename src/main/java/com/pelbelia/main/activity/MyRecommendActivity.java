/*
 * Lists the users recommended by a given user, page by page, at level 1, 2 or 3. Level 1 uses
 * MyRecommendAdapter and deeper levels use RecommendLevel2Adapter. Scrolling to the last row while
 * idle loads the next page, unless a load is under way or the end was reached. Tapping a user
 * opens another instance of this screen one level deeper for that user, up to level 3.
 */
package com.pelbelia.main.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.R;
import com.pelbelia.main.adapter.MyRecommendAdapter;
import com.pelbelia.main.adapter.RecommendLevel2Adapter;
import com.pelbelia.main.http.MainHttpUtil;
import com.pelbelia.main.model.RecommendInfoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的推荐：我推荐的用户（一级），点击查看他推荐的用户（二级、三级）
 */
public class MyRecommendActivity extends AbsActivity implements MyRecommendAdapter.OnItemClickListener {
    /**
     * A page shorter than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView rv;
    private View fl_root;
    private List<RecommendInfoModel> mList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private String mToUid;
    private int mLevel;
    /**
     * The last page that loaded successfully. It is only updated in onSuccess, so after a failed
     * request the next scroll asks for the same page again.
     */
    private int page = 1;
    private boolean isEnd;
    /**
     * Set while a request is in flight so the scroll listener does not start a second one.
     */
    private boolean mLoading;

    public static void forward(Context context, String toUid, String name, int level) {
        Intent intent = new Intent(context, MyRecommendActivity.class);
        intent.putExtra("toUid", toUid);
        intent.putExtra("name", name);
        intent.putExtra("level", level);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_recommend;
    }

    @Override
    protected void main() {
        // A missing level defaults to 1; the title is replaced with the user's name only from
        // level 2 on.
        mLevel = getIntent().getIntExtra("level", 1);
        mToUid = getIntent().getStringExtra("toUid");
        TextView tv_title = findViewById(R.id.tv_title);
        if (mLevel > 1) {
            tv_title.setText(getIntent().getStringExtra("name") + "的推荐");
        }
        rv = findViewById(R.id.rv);
        fl_root = findViewById(R.id.fl_root);
        final LinearLayoutManager manager = new LinearLayoutManager(mContext);
        rv.setLayoutManager(manager);
        if (mLevel == 1) {
            MyRecommendAdapter adapter = new MyRecommendAdapter(mContext, mList);
            adapter.setOnItemClickListener(this);
            mAdapter = adapter;
        } else {
            RecommendLevel2Adapter adapter = new RecommendLevel2Adapter(mContext, mList, mLevel);
            adapter.setOnItemClickListener(this);
            mAdapter = adapter;
        }
        rv.setAdapter(mAdapter);
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isEnd && !mLoading
                        && manager.findLastVisibleItemPosition() == mAdapter.getItemCount() - 1) {
                    initData(page + 1);
                }
            }
        });
        initData(1);
    }

    private void initData(final int p) {
        mLoading = true;
        MainHttpUtil.getRecommendList(mToUid, mLevel, p, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                if (code != 0) {
                    ToastUtil.show(msg);
                    return;
                }
                // Joins the info strings into one JSON array with Arrays.toString, e.g. {a} and
                // {b} become [{a}, {b}], then parses that into models.
                List<RecommendInfoModel> list = JSON.parseArray(Arrays.toString(info), RecommendInfoModel.class);
                page = p;
                // Only the first page replaces the list and switches between the list and the
                // empty view; later pages append.
                if (p == 1) {
                    mList.clear();
                    boolean empty = list.size() == 0;
                    rv.setVisibility(empty ? View.GONE : View.VISIBLE);
                    fl_root.setVisibility(empty ? View.VISIBLE : View.GONE);
                }
                // Example: a page of 7 items ends the list, while a page of 20 may not. A page of
                // exactly 20 followed by an empty page ends on the empty one.
                if (list.size() < PAGE_SIZE) {
                    setEnd();
                }
                mList.addAll(list);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError() {
                super.onError();
                mLoading = false;
            }
        });
    }

    private void setEnd() {
        isEnd = true;
        // Marks the end on whichever adapter is in use, as chosen by level in main().
        if (mAdapter instanceof MyRecommendAdapter) {
            ((MyRecommendAdapter) mAdapter).isEnd = true;
        } else {
            ((RecommendLevel2Adapter) mAdapter).isEnd = true;
        }
    }

    @Override
    public void onItemClicked(View view, RecommendInfoModel bean) {
        // Level 3 is the deepest; taps there do nothing.
        if (mLevel >= 3) {
            return;
        }
        // A user whose recommend count is below 1 has nothing to show, so no screen is opened.
        if (bean.recommend < 1) {
            ToastUtil.show("该用户暂无推荐");
            return;
        }
        forward(mContext, bean.id, bean.user_nicename, mLevel + 1);
    }

    @Override
    protected void onDestroy() {
        MainHttpUtil.cancel("getRecommendList");
        super.onDestroy();
    }
}
