/*
 * Base class for the main screen's page holders. loadData and setShowed are empty hooks for
 * subclasses, and isFirstLoadData lets a subclass do loading only once.
 */
package com.pelbelia.main.views;

import android.content.Context;
import android.view.ViewGroup;

import com.pelbelia.common.views.AbsViewHolder;

/**
 * 主页各页面的 ViewHolder 基类
 */
public abstract class AbsMainViewHolder extends AbsViewHolder {

    private boolean mFirstLoadData = true;

    public AbsMainViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    public void loadData() {
    }

    /**
     * 第一次调用时返回 true，之后返回 false
     */
    protected boolean isFirstLoadData() {
        // The flag is cleared on the first call, so each instance returns true only once.
        if (mFirstLoadData) {
            mFirstLoadData = false;
            return true;
        }
        return false;
    }

    public void setShowed(boolean showed) {
    }
}
