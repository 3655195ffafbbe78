/*
 * Pairs a SwipeRefreshLayout and a RecyclerView with a footer label and an empty-state container,
 * all inflated from view_refresh. Callers set a layout manager and a DataHelper first, and the
 * adapter is attached on the first refresh. A pull, initData and end-of-list scrolling all lead
 * into load(page), which stamps each request with a number so that only the newest answer changes
 * state. mPage, mPageSize, mHasMore and mLoadingMore decide whether another page is requested and
 * which footer text shows.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbelia.common.R;
import com.pelbelia.common.adapter.RefreshAdapter;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载的列表。
 * initData() (or a pull) loads page 1 and replaces the list; reaching the end of the list loads
 * the next page and adds it. An empty page, or one shorter than the longest page seen so far,
 * ends the list. Pages come from the DataHelper: loadData asks the server for page p with the
 * given callback, processData turns the answer's info into items.
 */
public class CommonRefreshView extends FrameLayout {

    /**
     * Supplies the pages. getAdapter is read once, in setDataHelper. loadData should answer
     * through the given callback, and until it does the spinner or the loading footer stays. The
     * on… hooks run after the view has been updated.
     */
    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }

    private final SwipeRefreshLayout mSwipe;
    private final RecyclerView mRecyclerView;
    private final TextView mFooter;
    private final FrameLayout mEmptyContainer;
    @SuppressWarnings("rawtypes")
    private DataHelper mDataHelper;
    @SuppressWarnings("rawtypes")
    private RefreshAdapter mAdapter;
    private int mEmptyLayoutId;
    private boolean mShowFooter = true;
    /** The last page that loaded. */
    private int mPage;
    /** The longest page seen since the last refresh. */
    private int mPageSize;
    private boolean mHasMore;
    private boolean mLoadingMore;
    /** Each request's number; answers to older requests are dropped. */
    private int mRequest;

    public CommonRefreshView(Context context) {
        this(context, null);
    }

    public CommonRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        mSwipe = findViewById(R.id.refresh_swipe);
        mRecyclerView = findViewById(R.id.refresh_recycler);
        mFooter = findViewById(R.id.refresh_footer);
        mEmptyContainer = findViewById(R.id.refresh_empty);
        mSwipe.setColorSchemeResources(R.color.color_d1);
        mSwipe.setOnRefreshListener(this::refresh);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up hides a finished footer, but not one that shows a page is loading.
                if (dy < 0 && !mLoadingMore) {
                    mFooter.setVisibility(GONE);
                }
                // At the end of a list that has been moved off its top (a list that fits the
                // screen asks for no more).
                if (!recyclerView.canScrollVertically(1) && (dy > 0 || recyclerView.canScrollVertically(-1))) {
                    loadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A drag at the very end (which scrolls nothing) asks again, e.g. after a failed page.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !recyclerView.canScrollVertically(1)
                        && recyclerView.canScrollVertically(-1)) {
                    loadMore();
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    /** The layout shown when a refresh brings no rows. */
    public void setEmptyLayoutId(int layoutId) {
        mEmptyLayoutId = layoutId;
        mEmptyContainer.removeAllViews();
    }

    /** Whether "正在加载..." / "没有更多了" shows under the list while loading more and at its end. */
    public void setShowFooter(boolean showFooter) {
        mShowFooter = showFooter;
        if (!showFooter) {
            mFooter.setVisibility(GONE);
        }
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
        mAdapter = dataHelper.getAdapter();
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /** Loads page 1 again, showing the refresh spinner. */
    public void initData() {
        if (mDataHelper == null) {
            return;
        }
        mSwipe.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        if (mDataHelper == null) {
            mSwipe.setRefreshing(false);
            return;
        }
        // Attaching the adapter here and not in setDataHelper means the list has no adapter until
        // the first refresh.
        if (mRecyclerView.getAdapter() != mAdapter) {
            mRecyclerView.setAdapter(mAdapter);
        }
        // A refresh cancels a pending load-more: its flag is cleared, and the newer request number
        // makes its answer be ignored.
        mLoadingMore = false;
        mFooter.setVisibility(GONE);
        load(1);
    }

    private void loadMore() {
        // Nothing loads without a helper, while a page is pending, after the list has ended, or
        // during a refresh.
        if (mDataHelper == null || mLoadingMore || !mHasMore || mSwipe.isRefreshing()) {
            return;
        }
        mLoadingMore = true;
        showFooter(R.string.views_loading_more);
        // Asks for the page after the last one that loaded, so a page that failed is requested
        // again next time.
        load(mPage + 1);
    }

    @SuppressWarnings("unchecked")
    private void load(final int page) {
        // E.g. a load-more takes number 4 and a pull then takes 5; when page 2 answers as number
        // 4, it no longer matches mRequest and is dropped.
        final int request = ++mRequest;
        mDataHelper.loadData(page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (request != mRequest) {
                    return;
                }
                // A non-zero code counts as a failure; the server's message is shown when there is
                // one.
                if (code != 0) {
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtil.show(msg);
                    }
                    failed(page);
                    return;
                }
                // A null info reaches processData as an empty array, and a null result becomes an
                // empty list, so an empty answer ends paging instead of failing.
                List list = mDataHelper.processData(info != null ? info : new String[0]);
                if (list == null) {
                    list = new ArrayList();
                }
                if (page == 1) {
                    loadedFirst(list);
                } else {
                    loadedMore(page, list);
                }
            }

            @Override
            public void onError() {
                if (request != mRequest) {
                    return;
                }
                ToastUtil.show(R.string.views_load_failure);
                failed(page);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void loadedFirst(List list) {
        mSwipe.setRefreshing(false);
        mPage = 1;
        mPageSize = list.size();
        // An empty first page means there is nothing more; any non-empty first page allows a
        // request for page 2.
        mHasMore = !list.isEmpty();
        mAdapter.refreshData(list);
        showEmpty(mAdapter.getItemCount() == 0);
        mDataHelper.onRefreshSuccess(list, list.size());
    }

    @SuppressWarnings("unchecked")
    private void loadedMore(int page, List list) {
        mLoadingMore = false;
        mPage = page;
        // E.g. page 1 brings 20 items; page 2 brings 20, and 20 >= 20, so more may follow; page 3
        // brings 7, and 7 < 20, so paging stops and "no more" shows.
        mHasMore = !list.isEmpty() && list.size() >= mPageSize;
        // The largest page seen becomes the full-page size that later pages are compared with.
        mPageSize = Math.max(mPageSize, list.size());
        mAdapter.insertList(list);
        if (mHasMore) {
            mFooter.setVisibility(GONE);
        } else {
            showFooter(R.string.views_no_more);
        }
        mDataHelper.onLoadMoreSuccess(list, list.size());
    }

    private void failed(int page) {
        // A failed first page stops the spinner but keeps the old rows, mPage and mHasMore; a
        // failed later page only clears the loading state, so the same page can be requested
        // again.
        if (page == 1) {
            mSwipe.setRefreshing(false);
            mDataHelper.onRefreshFailure();
        } else {
            mLoadingMore = false;
            mFooter.setVisibility(GONE);
            mDataHelper.onLoadMoreFailure();
        }
    }

    private void showFooter(int textRes) {
        // With the footer switched off, the text is neither set nor shown.
        if (mShowFooter) {
            mFooter.setText(textRes);
            mFooter.setVisibility(VISIBLE);
        }
    }

    private void showEmpty(boolean empty) {
        if (empty && mEmptyLayoutId != 0) {
            // The empty layout is inflated once and then reused; setEmptyLayoutId clears it so
            // that a new id takes effect.
            if (mEmptyContainer.getChildCount() == 0) {
                LayoutInflater.from(getContext()).inflate(mEmptyLayoutId, mEmptyContainer, true);
            }
            mEmptyContainer.setVisibility(VISIBLE);
        } else {
            mEmptyContainer.setVisibility(GONE);
        }
    }
}
