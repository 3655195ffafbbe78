/*
 * A lazily created singleton that reads the screen width in pixels and the status bar height from
 * the application's resources. It holds no state of its own, so every call reads current values.
 */
package com.pelbelia.common.utils;

import android.content.res.Resources;

import com.pelbelia.common.CommonAppContext;

/**
 * 屏幕尺寸
 */
public class ScreenDimenUtil {

    private static ScreenDimenUtil sInstance;

    private ScreenDimenUtil() {
    }

    public static ScreenDimenUtil getInstance() {
        if (sInstance == null) {
            synchronized (ScreenDimenUtil.class) {
                if (sInstance == null) {
                    sInstance = new ScreenDimenUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * 屏幕宽度
     */
    public int getScreenWdith() {
        // Follows the current orientation, so the value changes on rotation.
        return CommonAppContext.sInstance.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度
     */
    public int getStatusBarHeight() {
        Resources res = CommonAppContext.sInstance.getResources();
        // Looks up the framework's status_bar_height dimension by name; an identifier of 0 means
        // it was not found, and 0 is returned.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return res.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
