package com.pelbelia.main.utils;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.LoginInvalidEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginUtil {
    public static void logout() {
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    // 登录失效时退出登录
    private static LoginUtil sReceiver;

    public static synchronized void listen() {
        if (sReceiver == null) {
            sReceiver = new LoginUtil();
            EventBus.getDefault().register(sReceiver);
        }
    }

    @Subscribe
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        logout();
    }
}
