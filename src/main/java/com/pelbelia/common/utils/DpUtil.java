/*
 * Converts dp to pixels using the application's display density, rounding half away from zero.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppContext;

/**
 * dp 与 px 换算
 */
public class DpUtil {

    public static int dp2px(int dpVal) {
        float scale = CommonAppContext.sInstance.getResources().getDisplayMetrics().density;
        // With density 2.75, 3 dp gives 8.25 + 0.5, truncated to 8; -3 dp gives -8.25 - 0.5,
        // truncated toward zero to -8.
        return (int) (dpVal * scale + (dpVal >= 0 ? 0.5f : -0.5f));
    }
}
