/*
 * Stores itself in sInstance at startup, giving static helpers a Context, and registers one
 * LoginUtil with the default EventBus.
 */
package com.pelbelia.common;

import android.app.Application;

import com.pelbelia.main.utils.LoginUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用 Application，供各工具类取得 Context；登录失效的订阅者在这里注册一次
 */
public class CommonAppContext extends Application {

    public static CommonAppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        EventBus.getDefault().register(new LoginUtil());
    }
}
