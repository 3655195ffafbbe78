/*
 * Draws a banner page indicator as a row of rounded bars, one per page, with the selected page's
 * bar longer and fully opaque. The banner reports the page count and each selection; the view
 * stores them and redraws. Its size comes from the density-scaled bar sizes, not from the parent's
 * limits.
 */
package com.pelbelia.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.to.aboomy.banner.Indicator;

/**
 * 轮播指示器：one short dash a page, the current page's longer and opaque, in the point colour.
 */
public class DashPointView extends View implements Indicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Sizes in pixels, scaled from dp by the screen density. mPoint is both the bar height and the
     * width of an unselected bar; mDash is the width of the selected bar.
     */
    private final float mPoint;
    private final float mDash;
    private final float mGap;
    private int mColor = Color.WHITE;
    private int mCount;
    private int mSelected;

    public DashPointView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mPoint = 5 * density;
        mDash = 14 * density;
        mGap = 5 * density;
    }

    public void setPointColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void initIndicatorCount(int count) {
        mCount = count;
        mSelected = 0;
        // With one page or none the indicator is hidden, since there is nothing to switch between.
        setVisibility(count > 1 ? VISIBLE : GONE);
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mSelected = position;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 with 3 pages: 28 + 2 × (10 + 10) = 68 px wide and 10 px tall. The
        // gap after the last bar is not counted.
        int width = mCount == 0 ? 0 : (int) (mDash + (mCount - 1) * (mPoint + mGap));
        setMeasuredDimension(width, (int) mPoint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        float r = mPoint / 2;
        for (int i = 0; i < mCount; i++) {
            boolean selected = i == mSelected;
            float w = selected ? mDash : mPoint;
            // Unselected bars keep the RGB of the point colour but take alpha 0x80, about half
            // opaque.
            mPaint.setColor(selected ? mColor : (mColor & 0x00FFFFFF) | 0x80000000);
            mRect.set(x, 0, x + w, mPoint);
            canvas.drawRoundRect(mRect, r, r, mPaint);
            x += w + mGap;
        }
    }
}
