/*
 * A base class for view-backed page sections. The constructor inflates the subclass's layout
 * without attaching it, then calls init. Subclasses can find views in init, but their own field
 * initializers have not run yet at that point. addToParent attaches the view once,
 * subscribeActivityLifeCycle registers the empty lifecycle hooks with an AbsActivity, and canClick
 * throttles clicks per instance.
 */
package com.pelbelia.common.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelbelia.common.activity.AbsActivity;
import com.pelbelia.common.interfaces.LifeCycleListener;

/**
 * 页面 ViewHolder 基类：构造时加载 getLayoutId() 的布局并调用 init()，addToParent() 后显示在 parentView 中
 */
public abstract class AbsViewHolder implements LifeCycleListener {

    private static final int CLICK_INTERVAL = 500;

    protected Context mContext;
    private final ViewGroup mParentView;
    private final View mContentView;
    /**
     * Kept per instance, unlike ClickUtil's process-wide timestamp.
     */
    private long mLastClickTime;

    public AbsViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mParentView = parentView;
        // Passing the parent with attachToRoot false produces layout params from the parent
        // without adding the view yet.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
        init();
    }

    protected abstract int getLayoutId();

    public abstract void init();

    protected <T extends View> T findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public void addToParent() {
        // Skips the add when the view already has a parent, so repeated calls do not throw.
        if (mParentView != null && mContentView != null && mContentView.getParent() == null) {
            mParentView.addView(mContentView);
        }
    }

    /**
     * 订阅所在 Activity 的生命周期
     */
    public void subscribeActivityLifeCycle() {
        // Only AbsActivity contexts are registered; any other context silently gets no lifecycle
        // callbacks.
        if (mContext instanceof AbsActivity) {
            ((AbsActivity) mContext).addLifeCycleListener(this);
        }
    }

    /**
     * 防止重复点击：两次点击间隔不足 500ms 时返回 false
     */
    protected boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        mLastClickTime = now;
        return true;
    }

    @Override
    public void onReStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
