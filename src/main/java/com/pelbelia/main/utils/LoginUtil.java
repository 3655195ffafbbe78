package com.pelbelia.main.utils;

import com.pelbelia.common.CommonAppConfig;

public class LoginUtil {
    public static void logout() {
        CommonAppConfig.getInstance().clearLoginInfo();
    }
}
