/*
 * Rotates through a list of child views with ViewFlipper, sliding each one out upward as the next
 * slides in from below. setViews replaces the children and gives each one a click handler that
 * carries its index. It starts the timed flipping only when there is more than one view. Each
 * click reads the listener at the moment of the tap, so the listener can be set before or after
 * setViews.
 */
package com.pelbelia.common.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 向上滚动的公告栏：shows the given views one at a time, each rolling up out of sight as the
 * next rolls in, every three seconds; a tap reports the view's position.
 */
public class UpRollView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private static final int INTERVAL = 3000;

    private OnItemClickListener mOnItemClickListener;

    public UpRollView(Context context) {
        super(context);
        init();
    }

    public UpRollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        // Values are relative to the view's own size: the incoming view starts one full height
        // below and ends in place, and the outgoing view moves one height up.
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    private static Animation roll(float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        // Each slide takes 500 ms within the 3000 ms flip interval.
        a.setDuration(500);
        return a;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setViews(List<View> views) {
        // Stops the timer first so no flip runs while the children are being swapped.
        stopFlipping();
        removeAllViews();
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            // Copied to a final local so each lambda keeps its own index.
            final int position = i;
            View view = views.get(i);
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, v);
                }
            });
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single view stays still, and an empty list shows nothing.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
