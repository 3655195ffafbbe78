/*
 * Stand-in for the banner library's Banner (com.to.aboomy.banner, an image-carousel library that
 * no registry here serves), written from the app's callers (NewsViewHolder, ShoppingMallAdapter,
 * GoodsInfoActivity). It pages the views that its HolderCreator makes from the items given to
 * setPages in a ViewPager, lays the indicator over their bottom, and turns to the next page on a
 * timer while auto-play is on.
 */
package com.to.aboomy.banner;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {

    /** A tap on a page: the page's view and its index in the items. */
    public interface OnPageItemClickListener {
        void onPageItemClick(View view, int position);
    }

    private final ViewPager mPager;
    private final List<Object> mPages = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private HolderCreator mHolderCreator;
    private Indicator mIndicator;
    private OnPageItemClickListener mOnPageClickListener;
    private boolean mAutoPlay;
    private boolean mTurning;
    private long mTurningTime = 3000;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            int count = mPages.size();
            if (!mTurning || count < 2) {
                return;
            }
            int next = mPager.getCurrentItem() + 1;
            mPager.setCurrentItem(next >= count ? 0 : next, true);
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPager = new ViewPager(context);
        mPager.setAdapter(new PageAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mIndicator != null) {
                    mIndicator.onPageSelected(position);
                }
            }
        });
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setIndicator(Indicator indicator) {
        if (mIndicator != null) {
            removeView(mIndicator.getView());
        }
        mIndicator = indicator;
        if (indicator != null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_BOTTOM);
            lp.addRule(CENTER_HORIZONTAL);
            lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
            addView(indicator.getView(), lp);
            indicator.initIndicatorCount(mPages.size());
            indicator.onPageSelected(mPager.getCurrentItem());
        }
        return this;
    }

    public Banner setHolderCreator(HolderCreator holderCreator) {
        mHolderCreator = holderCreator;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
        if (!autoPlay) {
            stopTurning();
        }
        return this;
    }

    public Banner setAutoTurningTime(long turningTime) {
        mTurningTime = turningTime;
        return this;
    }

    /** multiWidth: how much of the neighbouring pages shows at each side; pageMargin: the gap between pages. */
    public Banner setPageMargin(int multiWidth, int pageMargin) {
        mPager.setPadding(multiWidth, 0, multiWidth, 0);
        mPager.setClipToPadding(false);
        mPager.setPageMargin(pageMargin);
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        mPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setOnPageClickListener(OnPageItemClickListener listener) {
        mOnPageClickListener = listener;
        return this;
    }

    public Banner setRoundCorners(final float radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(radius > 0);
        return this;
    }

    public void setPages(List<?> pages) {
        setPages(pages, 0);
    }

    /** Shows these items, starting at page startPosition (kept within range). */
    public void setPages(List<?> pages, int startPosition) {
        mPages.clear();
        if (pages != null) {
            mPages.addAll(pages);
        }
        mPager.getAdapter().notifyDataSetChanged();
        int start = Math.max(0, Math.min(startPosition, mPages.size() - 1));
        mPager.setCurrentItem(start, false);
        if (mIndicator != null) {
            mIndicator.initIndicatorCount(mPages.size());
            mIndicator.onPageSelected(start);
        }
        if (mAutoPlay) {
            startTurning();
        } else {
            stopTurning();
        }
    }

    public int getCurrentPager() {
        return mPager.getCurrentItem();
    }

    public void startTurning() {
        mHandler.removeCallbacks(mTurn);
        mTurning = mPages.size() > 1;
        if (mTurning) {
            mHandler.postDelayed(mTurn, mTurningTime);
        }
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurn);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holding a page pauses the turning; letting go starts the count again.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mHandler.removeCallbacks(mTurn);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mTurning) {
            mHandler.removeCallbacks(mTurn);
            mHandler.postDelayed(mTurn, mTurningTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlay) {
            startTurning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = mHolderCreator != null
                    ? mHolderCreator.createView(container.getContext(), position, mPages.get(position))
                    : new View(container.getContext());
            if (mOnPageClickListener != null) {
                view.setOnClickListener(v -> mOnPageClickListener.onPageItemClick(v, position));
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
