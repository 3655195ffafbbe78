/*
 * Accepts exactly 11 digits where the first is 1 and the second is 3 through 9; a null input
 * returns false without matching.
 */
package com.pelbelia.common.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class ValidatePhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean validateMobileNumber(String mobileNumber) {
        return mobileNumber != null && MOBILE.matcher(mobileNumber).matches();
    }
}
