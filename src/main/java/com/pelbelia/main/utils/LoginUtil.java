/*
 * Clears the stored login info, either through a direct call to logout or when a LoginInvalidEvent
 * reaches a registered instance.
 */
package com.pelbelia.main.utils;

import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.event.LoginInvalidEvent;

import org.greenrobot.eventbus.Subscribe;

public class LoginUtil {
    public static void logout() {
        CommonAppConfig.getInstance().clearLoginInfo();
    }

    /**
     * Uses EventBus's default posting thread mode, so logout runs on whichever thread posted the
     * event.
     */
    @Subscribe
    public void onLoginInvalidEvent(LoginInvalidEvent e) {
        logout();
    }
}
