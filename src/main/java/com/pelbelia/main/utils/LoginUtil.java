package com.pelbelia.main.utils;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.LoginInvalidEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginUtil {
    public static void logout() {
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    // mend: logout() had no caller while every logout path posts LoginInvalidEvent; one receiver,
    // registered once by listen(), clears the login on the posting thread.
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
