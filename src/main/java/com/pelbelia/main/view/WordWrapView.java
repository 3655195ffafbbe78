/*
 * Flow layout that places children left to right and starts a new row when the next child would
 * pass the content width, with a fixed spacing between items and between rows. onMeasure adds up
 * row widths and heights, and onLayout repeats the same break test while placing children.
 * TextView children get fixed padding when they are added.
 */
package com.pelbelia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 自动换行的标签布局：子控件从左到右排列，一行放不下时换到下一行
 */
public class WordWrapView extends ViewGroup {

    private int mSpacing;//标签之间的间距
    private int mPaddingHor;//标签文字左右内边距
    private int mPaddingVer;//标签文字上下内边距

    public WordWrapView(Context context) {
        this(context, null);
    }

    public WordWrapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordWrapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels, rounding to the nearest pixel; at density 2.0 this gives 20, 24
        // and 10 px.
        mSpacing = (int) (10 * density + 0.5f);
        mPaddingHor = (int) (12 * density + 0.5f);
        mPaddingVer = (int) (5 * density + 0.5f);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only TextView children get this padding, and it replaces whatever padding they had
        // before being added.
        if (child instanceof TextView) {
            child.setPadding(mPaddingHor, mPaddingVer, mPaddingHor, mPaddingVer);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int totalHeight = 0;
        int usedWidth = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A child may be at most as wide as the content area (clamped to zero if padding
            // exceeds the width); its height is unconstrained.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(contentWidth, 0), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Example: with content width 300 and spacing 20, a row already 200 wide plus a child
            // 90 wide gives 310, so that child starts a new row. Because of the lineWidth > 0
            // test, a child wider than the whole row still goes on the current row instead of
            // leaving an empty row.
            if (lineWidth > 0 && lineWidth + mSpacing + cw > contentWidth) {
                //换行
                totalHeight += lineHeight + mSpacing;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? mSpacing : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        // The last row's height is added here because inside the loop a row is added only when it
        // wraps; with no visible children the height is just the padding.
        totalHeight += lineHeight;
        usedWidth = Math.max(usedWidth, lineWidth);

        // When the width is not exact, it is the widest row plus padding, capped at the available
        // width.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(usedWidth + getPaddingLeft() + getPaddingRight(), maxWidth);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            // Same break test as in onMeasure, with x counted from the left padding and one
            // spacing already added after each child.
            if (x > getPaddingLeft() && x + cw > contentRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mSpacing;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
