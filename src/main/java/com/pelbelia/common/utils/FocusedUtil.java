/*
 * Gives views a pressed-state foreground: a translucent dark shape with the requested corner
 * radius that appears only while pressed. View.setForeground is not available on plain views below
 * API 23, so both methods do nothing there.
 */
package com.pelbelia.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * 按钮按下效果
 */
public class FocusedUtil {

    /**
     * 实心按钮：按下时变暗
     */
    public static void buttonFill(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A radius of 0 gives square corners, which suits filled buttons.
            view.setForeground(pressedMask(0));
        }
    }

    /**
     * 描边按钮：按下时显示圆角遮罩
     */
    public static void buttonStroke(View view, int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setForeground(pressedMask(radius));
        }
    }

    /**
     * Only the pressed state gets a drawable; in every other state the StateListDrawable draws
     * nothing, so the view looks unchanged.
     */
    private static StateListDrawable pressedMask(int radius) {
        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadius(radius);
        pressed.setColor(0x22000000);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        return states;
    }
}
