package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 自动换行的标签布局：refresh() asks GetItemCount how many items there are and GetView for each,
 * and lays them out left to right in rows no wider than the width given to init, starting a new
 * row where the next item would not fit.
 */
public class NewLineLayout extends LinearLayout {

    public interface GetItemCount {
        int getItemCount();
    }

    public interface GetView {
        View getView(Context context, int position);
    }

    /** Called for each item before it is placed (to set its margins): the item, its position, the item count. */
    public interface Add {
        void add(View view, int position, int count);
    }

    private int mLineWidth;
    private GetItemCount mGetItemCount;
    private GetView mGetView;
    private Add mAdd;

    public NewLineLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NewLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** The widest a row may be, in px. */
    public void init(int lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setGetItemCount(GetItemCount getItemCount) {
        mGetItemCount = getItemCount;
    }

    public void setGetView(GetView getView) {
        mGetView = getView;
    }

    public void setAdd(Add add) {
        mAdd = add;
    }

    /** Builds the rows again from the callbacks. */
    public void refresh() {
        removeAllViews();
        if (mGetItemCount == null || mGetView == null) {
            return;
        }
        int count = mGetItemCount.getItemCount();
        int maxWidth = mLineWidth > 0 ? mLineWidth : Integer.MAX_VALUE;
        LinearLayout row = null;
        int used = 0;
        for (int i = 0; i < count; i++) {
            View view = mGetView.getView(getContext(), i);
            if (view == null) {
                continue;
            }
            if (!(view.getLayoutParams() instanceof MarginLayoutParams)) {
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (mAdd != null) {
                mAdd.add(view, i, count);
            }
            int width = measureWidth(view);
            if (row == null || used + width > maxWidth) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                used = 0;
            }
            row.addView(view);
            used += width;
        }
    }

    /** The item's width with its side margins. */
    private static int measureWidth(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = view.getMeasuredWidth();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof MarginLayoutParams) {
            width += ((MarginLayoutParams) lp).leftMargin + ((MarginLayoutParams) lp).rightMargin;
        }
        return width;
    }
}
