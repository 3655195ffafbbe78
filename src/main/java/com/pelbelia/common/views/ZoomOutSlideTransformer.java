/*
 * Scales ViewPager pages down as they move away from the center page.
 */
package com.pelbelia.common.views;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        if (position >= -1 || position <= 1) {
            float viewHeight = page.getHeight();
            float viewWidth = page.getWidth();
            // Scale is 1 minus the distance from center, floored at MIN_SCALE. For example,
            // position 0.1 gives 0.9, and any position at or beyond 0.2 either way gives 0.8.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            page.setScaleY(scale);
            page.setScaleX(scale);
        }

    }


}
