/*
 * Fades the ll_sl group inside its child as the view with id image moves up, from fully opaque
 * when that view is untranslated to transparent when it is fully collapsed.
 */
package com.pelbelia.main.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelbelia.main.R;

public class HeaderLogoBehavior extends CoordinatorLayout.Behavior<View> {

    public HeaderLogoBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return null != dependency && dependency.getId() == R.id.image;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        if (null != dependency) {
            if (dependency.getId() == R.id.image) {
                Resources resources = dependency.getResources();
                //伸缩的Math
                float collapseFraction = Math.abs(//这个是移动距离，有负数
                        dependency.getTranslationY()
                                / (dependency.getHeight()
                                - resources.getDimension(R.dimen.collapsed_header_height))
                );
                // The fraction is the header's upward travel over its collapsible range: with
                // height 600, collapsed height 200 and translation -200 it is 0.5, so the alpha is
                // 0.5, and at -400 the alpha reaches 0. The child must contain ll_sl.
                LinearLayout ll_sl = child.findViewById(R.id.ll_sl);
                ll_sl.setAlpha(1- collapseFraction);
                return true;
            }
        }
        return false;
    }
}
