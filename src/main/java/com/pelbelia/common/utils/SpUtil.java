/*
 * A lazily created singleton wrapping one private preferences file. Each call fetches the file
 * again from the application context, and writes use commit, so they finish on the calling thread
 * before returning.
 */
package com.pelbelia.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbelia.common.CommonAppContext;

/**
 * SharedPreferences 存取（每次调用都从当前 Application 取得）
 */
public class SpUtil {

    private static final String SP_NAME = "SharedPreferences";
    private static SpUtil sInstance;

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        if (sInstance == null) {
            synchronized (SpUtil.class) {
                if (sInstance == null) {
                    sInstance = new SpUtil();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences getSp() {
        return CommonAppContext.sInstance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存一个字符串
     */
    public void setStringValue(String key, String value) {
        // commit writes to disk before returning, so a read right after sees the value; the
        // calling thread is blocked meanwhile.
        getSp().edit().putString(key, value).commit();
    }

    /**
     * 获取一个字符串，没有时返回 ""
     */
    public String getStringValue(String key) {
        // A missing key reads as "", which cannot be told apart from a stored empty string.
        return getSp().getString(key, "");
    }

    /**
     * 删除一个值
     */
    public void removeValue(String key) {
        getSp().edit().remove(key).commit();
    }
}
