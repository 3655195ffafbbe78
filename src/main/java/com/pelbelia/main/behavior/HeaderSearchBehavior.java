/*
 * Moves and resizes a search bar child as the header view with id image collapses. The expand
 * fraction runs from 1 with the header at rest to 0 when it is fully collapsed. The child's top
 * and right margins are blended from that fraction, while its translation stays fixed. Each change
 * rewrites the layout params, which requests a new layout pass.
 */
package com.pelbelia.main.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;

public class HeaderSearchBehavior extends CoordinatorLayout.Behavior<View> {

    public HeaderSearchBehavior(Context context, AttributeSet attrs) {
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
                //伸缩的Math，展开比例
                float expandFraction = 1 - Math.abs(
                        dependency.getTranslationY()
                                / (dependency.getHeight()
                                - resources.getDimension(R.dimen.collapsed_header_height))
                );
                //状态栏高度
                float statusHeight=ScreenDimenUtil.getInstance().getStatusBarHeight();
                //这个是控件的开始位置
                float offsetY = child.getHeight() + statusHeight;
                float floatOffsetY = resources.getDimension(R.dimen.collapsed_float_offset_y);
                //这个是控件结束状态
                float endY = offsetY + floatOffsetY;

                float dependTop=(offsetY - (child.getHeight() + resources.getDimension(R.dimen.collapsed_float_offset_y)))/2 - endY;
                // This translation depends only on the child height, the status bar and the offset
                // dimension, not on the fraction.
                child.setTranslationY(offsetY - floatOffsetY);
                //标题两边距离
                float marginRight = resources.getDimension(R.dimen.collapsed_search_margin_right);
                float marginLeftRend = resources.getDimension(R.dimen.collapsed_float_zero);
                float marginLeft = resources.getDimension(R.dimen.collapsed_search_margin_left2right);
                //停留位置
                float marginTop = dependTop + (marginLeftRend - dependTop) * expandFraction
                        - resources.getDimension(R.dimen.collapsed_float_offset_y) * expandFraction;

                CoordinatorLayout.LayoutParams layoutParams =(CoordinatorLayout.LayoutParams)child.getLayoutParams(); //取控件当前的布局参数
                // The left margin is constant, while the right one moves from
                // collapsed_search_margin_right when collapsed to the left margin when expanded;
                // for example 60 and 16 at fraction 0.5 give 38. The top margin blends in the same
                // way, from dependTop to collapsed_float_zero minus the float offset.
                layoutParams.setMargins((int) marginLeft, (int) marginTop,(int) (marginRight + (marginLeft - marginRight) * expandFraction),0);// 设置margin

                child.setLayoutParams(layoutParams); //使设置好的布局参数应用到控件
                return true;
            }
        }
        return false;
    }
}
