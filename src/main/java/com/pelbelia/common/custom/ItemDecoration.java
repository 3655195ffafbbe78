/*
 * Spaces the gaps between RecyclerView items and paints them. Sizes are given in dp and turned
 * into pixels once, in the constructor. getItemOffsets works out each item's column and row from
 * the layout manager and gives the item its share of the column gap plus a row gap; onDraw reuses
 * those offsets to fill the same strips with the paint colour.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 列表分割线：columns of a grid (or items of a list) are dividerWidth dp apart, rows dividerHeight
 * dp apart, the gaps painted in color unless only the offsets are wanted.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mDividerWidth;
    private final int mDividerHeight;
    private boolean mOnlySetItemOffsetsButNoDraw;
    private boolean mDrawBorderTopAndBottom;

    public ItemDecoration(Context context, int color, float dividerWidth, float dividerHeight) {
        float density = context.getResources().getDisplayMetrics().density;
        // dp to px: 10 dp at density 3 gives 30 px.
        mDividerWidth = Math.round(dividerWidth * density);
        mDividerHeight = Math.round(dividerHeight * density);
        mPaint.setColor(color);
    }

    /** true: only space the items, paint nothing in the gaps. */
    public void setOnlySetItemOffsetsButNoDraw(boolean onlySetItemOffsetsButNoDraw) {
        mOnlySetItemOffsetsButNoDraw = onlySetItemOffsetsButNoDraw;
    }

    /** true: a row gap above the first row and below the last one too. */
    public void setDrawBorderTopAndBottom(boolean drawBorderTopAndBottom) {
        mDrawBorderTopAndBottom = drawBorderTopAndBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position, such as one being removed, gets no offsets.
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int count = state.getItemCount();
        int spanCount = 1;
        int column = 0;
        int row = position;
        int lastRow = count - 1;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager.SpanSizeLookup lookup = ((GridLayoutManager) lm).getSpanSizeLookup();
            spanCount = ((GridLayoutManager) lm).getSpanCount();
            column = lookup.getSpanIndex(position, spanCount);
            row = lookup.getSpanGroupIndex(position, spanCount);
            lastRow = lookup.getSpanGroupIndex(count - 1, spanCount);
        } else if (lm instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) lm).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // A negative span index is treated as the first column.
            column = lp.getSpanIndex() < 0 ? 0 : lp.getSpanIndex();
            // Only the first spanCount positions count as the top row; lastRow -1 never matches,
            // so no bottom border is added here.
            row = position < spanCount ? 0 : 1;
            lastRow = -1;
        }
        // Each column gives up the same share of the gaps, so all columns stay equally wide.
        outRect.left = column * mDividerWidth / spanCount;
        // E.g. with 3 columns and a 30 px gap, the columns get left/right of 0/20, 10/10 and 20/0,
        // so each loses 20 px and neighbouring edges add up to 30. Multiplying before dividing
        // keeps the integer shares exact. With one span, as in a plain list, both are 0.
        outRect.right = mDividerWidth - (column + 1) * mDividerWidth / spanCount;
        // Every row except the first gets the row gap above it; the first row gets it only as a
        // top border.
        if (row > 0) {
            outRect.top = mDividerHeight;
        } else if (mDrawBorderTopAndBottom) {
            outRect.top = mDividerHeight;
        }
        if (mDrawBorderTopAndBottom && row == lastRow) {
            outRect.bottom = mDividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOnlySetItemOffsetsButNoDraw) {
            return;
        }
        Rect offsets = new Rect();
        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
            View child = parent.getChildAt(i);
            // Offsets are worked out again for each child, so the painted strips match the spacing
            // exactly.
            getItemOffsets(offsets, child, parent, state);
            int l = child.getLeft();
            int t = child.getTop();
            int r = child.getRight();
            int b = child.getBottom();
            // The side strips also span the top and bottom gaps, so the corners are filled; the
            // top and bottom strips cover only the child's width.
            c.drawRect(l - offsets.left, t - offsets.top, l, b + offsets.bottom, mPaint);
            c.drawRect(r, t - offsets.top, r + offsets.right, b + offsets.bottom, mPaint);
            c.drawRect(l, t - offsets.top, r, t, mPaint);
            c.drawRect(l, b, r, b + offsets.bottom, mPaint);
        }
    }
}
