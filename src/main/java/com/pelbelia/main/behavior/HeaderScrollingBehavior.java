/*
 * Makes a content LinearLayout follow a header view with id image inside a CoordinatorLayout.
 * Vertical nested scrolls first push the header up until it reaches its collapsed height, and
 * leftover downward scroll pulls it back to its resting position. Every header move triggers
 * onDependentViewChanged, which keeps the content placed at the header's bottom edge. The header
 * is stored in a weak reference the first time layoutDependsOn sees it, and the scroll callbacks
 * read it from there, so that must happen before scrolling starts.
 */
package com.pelbelia.main.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelbelia.common.utils.ScreenDimenUtil;
import com.pelbelia.main.R;

import java.lang.ref.WeakReference;

public class HeaderScrollingBehavior extends CoordinatorLayout.Behavior<LinearLayout> {
    /**
     * Weak, so the behavior does not keep the header view alive; it is set once and never
     * replaced.
     */
    private WeakReference<View> dependentView;

    public HeaderScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //是否依赖于View
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, LinearLayout child, View dependency) {
        if (null != dependency && dependency.getId() == R.id.image) {
            if (dependentView == null) {
                dependentView = new WeakReference<>(dependency);
            }
            return true;
        }
        return false;
    }

    /**
     * 高度为MATCH_PARENT时，布局高度减去依赖控件收起后的高度
     */
    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, LinearLayout child, int layoutDirection) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // A MATCH_PARENT child is laid out shorter than the parent by the collapsed header height,
        // so 1920 minus 200 gives 1720 and the content exactly fills the space left under a
        // collapsed header.
        if (lp.height == CoordinatorLayout.LayoutParams.MATCH_PARENT) {
            child.layout(0, 0, parent.getWidth(),
                    (int) (parent.getHeight() - getDependentViewCollapsedHeight()));
            return true;
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * @描述 控件translationY随dependency的移动而移动
     */
    @Override
    public boolean onDependentViewChanged(
            CoordinatorLayout parent, LinearLayout child, View dependency
    ) {
        Resources resources = dependency.getResources();
        //收起后的高度
        float collapsedTop = resources.getDimension(R.dimen.collapsed_search_height)+ ScreenDimenUtil.getInstance().getStatusBarHeight();

        float collapseFraction = Math.abs(//这个是移动距离，有负数
                dependency.getTranslationY()
                        / (dependency.getHeight() - collapsedTop  )
        );
        float y = resources.getDimension(R.dimen.collapsed_float_offset_y);
        //这个是执行这个行为的控件的高度,child是xml中的控件
        float childHeight = child.getHeight()+ y;
        //状态栏高度
        float statusHeight=ScreenDimenUtil.getInstance().getStatusBarHeight();
        // Places the content top at the header's current bottom, plus the status bar height scaled
        // by how collapsed the header is; with height 600 and translation 0 the content sits at
        // 600, and when fully collapsed it also gets the full status bar offset.
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY() + statusHeight * collapseFraction );
        return true;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
    }

    /**
     * @描述 开始
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        //判定是否为需要联动的条件
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * @描述 向上滚动时先移动依赖控件，直到收起
     * @param dy        当前垂直的滚动量
     * @param consumed  所消耗的距离
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout parent, @NonNull LinearLayout child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        //只处理向上滚动
        if (dy < 0) return;
        //拿到依赖控件
        View view = getDependentView();
        // Positive dy pushes the content up. With height 600 and collapsed height 200 the header
        // may travel to -400, so from -380 a dy of 50 clamps it at -400 and consumes 20, leaving
        // 30 for the content.
        float translationY = view.getTranslationY();
        float position;
        //拿到依赖控件的移动距离
        position = translationY - dy;
        float h = position;//移动距离-负数
        float collapsedOffsetRange = -(view.getHeight() - getDependentViewCollapsedHeight());//移动距离的负数（固定）

        // Above the limit the header absorbs all of dy and the content does not move. At the limit
        // the header is clamped and absorbs only what it still moved; the rest is left for the content.
        if (h > collapsedOffsetRange) {
            //依赖控件设置移动的高度，向上
            view.setTranslationY(position);
            consumed[1] = dy;
        }else{
            view.setTranslationY(collapsedOffsetRange);
            consumed[1] = (int) (translationY - collapsedOffsetRange);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, LinearLayout child, View target, float velocityX, float velocityY) {
        // Returning false lets the scrolling target fling on its own; the header moves only
        // through the scroll callbacks.
        return false;
    }

    /**
     * @描述 向下滚动剩余的距离用于展开依赖控件
     * @param dyUnconsumed 沿y 轴未消耗的滚动量
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Only negative leftover scroll, which arrives once the content has reached its top,
        // expands the header.
        if (dyUnconsumed > 0)
            return;
        //拿到依赖控件
        View view = getDependentView();
        float translationY = view.getTranslationY();
        // From -400 a leftover of -150 gives -250; from -100 it gives 50, which is clamped to 0 so
        // the header never moves below its resting place.
        float position = translationY - dyUnconsumed;
        //不超过初始位置
        if(position<0){
            view.setTranslationY(position);
        }else{
            view.setTranslationY(0);
        }

    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout child, @NonNull View target, int type) {
    }

    private float getDependentViewCollapsedHeight() {
        return getDependentView().getResources().getDimension(R.dimen.collapsed_header_height);
    }

    private int getCollapsedSearchHeight(){
        return (int) getDependentView().getResources().getDimension(R.dimen.collapsed_search_height);
    }

    private View getDependentView() {
        return dependentView.get();
    }
}
