package com.pelbelia.common.utils;

import android.content.Context;
import android.content.Intent;

import com.pelbelia.common.CommonAppContext;

/**
 * 公共模块打开主模块的页面（按类名，公共模块不依赖主模块）
 */
public class RouteUtil {

    private static final String CASH_WITHDRAWAL = "com.pelbelia.main.activity.CashWithdrawalActivity";

    /**
     * 余额提现
     */
    public static void forwardCash() {
        Context context = CommonAppContext.sInstance;
        Intent intent = new Intent();
        intent.setClassName(context, CASH_WITHDRAWAL);
        intent.putExtra("mode", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
