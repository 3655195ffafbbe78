/*
 * Shows short toasts on the application context and silently skips null or empty text. The
 * resource overload resolves the string through WordUtil first.
 */
package com.pelbelia.common.utils;

import android.widget.Toast;

import com.pelbelia.common.CommonAppContext;

/**
 * 提示
 */
public class ToastUtil {

    public static void show(String s) {
        if (s == null || s.length() == 0) {
            return;
        }
        Toast.makeText(CommonAppContext.sInstance, s, Toast.LENGTH_SHORT).show();
    }

    public static void show(int res) {
        show(WordUtil.getString(res));
    }
}
