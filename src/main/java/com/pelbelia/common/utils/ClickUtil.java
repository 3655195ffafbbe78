/*
 * A global click throttle: canClick returns true at most once per 500 ms, and one timestamp is
 * shared by every caller in the process.
 */
package com.pelbelia.common.utils;

/**
 * 防止重复点击
 */
public class ClickUtil {

    private static final int CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    /**
     * 两次点击间隔不足 500ms 时返回 false
     */
    public static boolean canClick() {
        long now = System.currentTimeMillis();
        // A rejected click does not reset the timer, so the window runs from the last accepted
        // click; clicks at 0, 300 and 600 ms are accepted, rejected and accepted.
        if (now - sLastClickTime < CLICK_INTERVAL) {
            return false;
        }
        sLastClickTime = now;
        return true;
    }
}
