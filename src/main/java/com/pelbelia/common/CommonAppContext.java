package com.pelbelia.common;

import android.app.Application;

/**
 * 应用 Application，供各工具类取得 Context
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
