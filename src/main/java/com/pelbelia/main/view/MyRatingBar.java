/*
 * Builds a row of five clickable star images in code. setLevel(n) shows the on drawable for the
 * first n stars and the off drawable for the rest, and tapping star i calls setLevel(i).
 */
package com.pelbelia.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelbelia.common.utils.DpUtil;
import com.pelbelia.main.R;

/**
 * 评价星级：5颗星，setLevel(n) 点亮前 n 颗；点第 i 颗星设为 i 级
 */
public class MyRatingBar extends LinearLayout {

    private static final int MAX = 5;
    private int mLevel;

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(DpUtil.dp2px(12), DpUtil.dp2px(12));
            params.setMargins(0, 0, DpUtil.dp2px(3), 0);
            star.setLayoutParams(params);
            // The loop index is 0-based, so the click captures i + 1; tapping the third star sets
            // level 3.
            final int level = i + 1;
            star.setOnClickListener(v -> setLevel(level));
            addView(star);
        }
        setLevel(0);
    }

    /**
     * 设置点亮的星数（0-5）
     */
    public void setLevel(int level) {
        mLevel = level;
        // Levels outside 0 to 5 are stored as given: 7 lights every star and -1 lights none.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < level ? R.drawable.shape_star_on : R.drawable.shape_star_off);
        }
    }

    public int getLevel() {
        return mLevel;
    }
}
