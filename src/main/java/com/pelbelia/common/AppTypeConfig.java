/*
 * Keeps a few per-user values in the private SharedPreferences file named by SP_NAME: the goods
 * and live search histories, which read back as "" when unset, plus a login flag, merchant info
 * and user identity. Every call reopens the file through the Application held in
 * CommonAppContext.sInstance, so none of them works before that field is set.
 */
package com.pelbelia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户类型信息与搜索历史（搜索历史为逗号分隔的关键词）
 */
public class AppTypeConfig {

    private static final String SP_NAME = "AppTypeConfig";

    private static SharedPreferences getSp() {
        return CommonAppContext.sInstance.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 商品搜索历史，没有时返回 ""
     */
    public static String getGoodsSearch() {
        return getSp().getString("goodsSearch", "");
    }

    public static void writeGoodsSearch(String search) {
        // commit() stores the value synchronously before returning, so a read right after it sees
        // the new history.
        getSp().edit().putString("goodsSearch", search).commit();
    }

    /**
     * 直播搜索历史，没有时返回 ""
     */
    public static String getLiveSearch() {
        return getSp().getString("liveSearch", "");
    }

    public static void writeLiveSearch(String search) {
        getSp().edit().putString("liveSearch", search).commit();
    }

    public static void writeTuanYouLogin(int tuanYouLogin) {
        getSp().edit().putInt("tuanYouLogin", tuanYouLogin).commit();
    }

    public static void writeMerchantInfo(String merchantInfo) {
        getSp().edit().putString("merchantInfo", merchantInfo).commit();
    }

    public static void writeUserIdentity(int userIdentity) {
        getSp().edit().putInt("userIdentity", userIdentity).commit();
    }
}
