/*
 * Keeps an activity's content view sized to the part of the window the soft keyboard leaves
 * visible. On creation it takes the first child of android.R.id.content and listens for every
 * global layout pass. On each pass it compares the current visible height with the last one seen;
 * when the height changes, it rewrites the child's FrameLayout height and requests a new layout.
 */
package com.pelbelia.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android 适配键盘挡住输入框问题
 */
public class AndroidBug5497Workaround2 {
    private Activity activity;
    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * 为activity添加键盘适配
     *
     * @param activity activity
     */
    public static void assistActivity(Activity activity){
        // The instance is not stored; the listener registered in the constructor references it, so
        // it lives as long as the view tree observer holds that listener.
        new AndroidBug5497Workaround2(activity);
    }

    private AndroidBug5497Workaround2(Activity activity) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Requires content to already have a child, so this must run after setContentView;
        // otherwise getChildAt(0) returns null and the next line throws.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Skips work when the height is unchanged, because requestLayout below triggers another
        // global layout pass that would otherwise resize again. usableHeightPrevious starts at 0,
        // so the first pass always resizes.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            //减去可见区域顶部的偏移
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Rect rect = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                usableHeightSansKeyboard -= rect.top;
            }
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A shrink of more than a quarter of the root height counts as the keyboard being
            // open. With root 2000 and usable 1200, the difference 800 exceeds 500, so the height
            // becomes 1200; with usable 1900, the difference 100 does not, so the height stays
            // 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }



    private int computeUsableHeight() {
        Rect r = new Rect();
        //获取ContentView的顶部
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int top = r.top;
        Rect rect = new Rect();
        //可见的高度
        mChildOfContent.getWindowVisibleDisplayFrame(rect);
        // On KITKAT and later, the decor frame's top offset is added back, so the result spans
        // from the screen top to the bottom of the visible area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return (rect.bottom - rect.top)+top;
        }else {
            return (rect.bottom - rect.top);
        }
    }
}
