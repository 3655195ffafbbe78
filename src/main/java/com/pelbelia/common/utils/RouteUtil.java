/*
 * Opens an activity in another module by its class-name string, so no compile-time dependency is
 * needed, and starts it from the application context.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.CommonAppContext;

/**
 * 公共模块打开主模块的页面（按类名，公共模块不依赖主模块）
 */
public class RouteUtil {

    /**
     * 余额提现
     */
    public static void forwardCash() {
        Context context = CommonAppContext.sInstance;
        Intent intent = new Intent();
        intent.setClassName(context, "com.pelbelia.main.activity.CashWithdrawalActivity");
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK;
        // without it, startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
