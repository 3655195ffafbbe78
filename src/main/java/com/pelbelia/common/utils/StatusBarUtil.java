/*
 * Sets the status bar background color and icon contrast on an activity's window, and reads the
 * status bar height. setStatusColor clears translucency and enables system bar background drawing
 * before setting the color, then passes the icon tint to setStatusBarDarkTheme.
 */
package com.pelbelia.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与文字颜色
 */
public class StatusBarUtil {

    /**
     * dark 为 true 时状态栏文字为深色（用于浅色背景）
     */
    public static void setStatusBarDarkTheme(Activity activity, boolean dark) {
        // The light status bar flag exists only from API 23; earlier versions keep their default
        // icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and toggles only the light-status-bar bit, so other system UI
        // flags set elsewhere are kept.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 设置状态栏颜色，dark 为 true 时状态栏文字为深色
     */
    public static void setStatusColor(Activity activity, int colorRes, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor has no effect while the translucent flag is set or unless the window
        // draws system bar backgrounds, so these two steps come first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        setStatusBarDarkTheme(activity, dark);
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Returns 0 when the framework dimension cannot be found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
