/*
 * Helpers for views built in code. They set GradientDrawable backgrounds, add a pressed overlay
 * through FocusedUtil, and set layout params. The layout param helpers either replace a view's
 * params with a new typed instance or edit the existing ones. The chosen params class has to suit
 * the parent, since each layout reads its own params type.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 代码设置 View 的背景与布局参数
 */
public class ViewUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * 圆角纯色背景
     */
    public static void setDrawable(View view, int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        view.setBackground(drawable);
    }

    /**
     * 圆角描边背景
     */
    public static void setStrokeDrawable(View view, int strokeWidth, int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // The width is clamped to at least 1 px so the outline never vanishes; no fill is set, so
        // the inside stays transparent.
        drawable.setStroke(Math.max(strokeWidth, 1), color);
        view.setBackground(drawable);
    }

    /**
     * 按下时显示半透明遮罩
     */
    public static void setFocusedEffect(View view, int radius) {
        FocusedUtil.buttonStroke(view, radius);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Existing margin params are edited in place. Other params are copied into
        // MarginLayoutParams, keeping only width and height. A view with no params gets
        // wrap_content on both axes.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp;
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) lp;
        } else if (lp != null) {
            mlp = new ViewGroup.MarginLayoutParams(lp);
        } else {
            mlp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mlp.setMargins(left, top, right, bottom);
        view.setLayoutParams(mlp);
    }

    /**
     * type 1：可设外边距的布局参数
     */
    public static void setLayoutParams(View view, int type, int width, int height) {
        // Any type other than 1 gives plain params that carry no margins.
        if (type == 1) {
            view.setLayoutParams(new ViewGroup.MarginLayoutParams(width, height));
        } else {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }

    public static void setLayoutParamsLinear(View view, int width, int height) {
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public static void setLayoutParamsRelative(View view, int width, int height) {
        view.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    public static RelativeLayout.LayoutParams getRelativeLayoutParams(View view) {
        // Throws ClassCastException if the view's params are not RelativeLayout.LayoutParams, such
        // as a child of a LinearLayout; null params return null.
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view that is not yet attached may have no params, and new plain ones are created.
        // Otherwise the existing params keep their type and margins.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        // Still needed after editing in place, because setLayoutParams is what requests a new
        // layout.
        view.setLayoutParams(lp);
    }
}
