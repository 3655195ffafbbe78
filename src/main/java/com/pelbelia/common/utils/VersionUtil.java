/*
 * Returns the app version string held by CommonAppConfig, the same value CustomUpdateParser
 * compares against.
 */
package com.pelbelia.common.utils;

import com.pelbelia.common.CommonAppConfig;

/**
 * 版本号
 */
public class VersionUtil {

    public static String getVersionName() {
        return CommonAppConfig.getInstance().getVersion();
    }
}
