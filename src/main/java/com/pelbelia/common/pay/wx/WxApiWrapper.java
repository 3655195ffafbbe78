/*
 * Holds one lazily created WeChat IWXAPI for the app ID set most recently. setAppID drops the
 * cached instance when a different non-null ID arrives, and getWxApi builds and registers a new
 * instance on its next call. getWxApi builds nothing until an app ID has been set.
 */
package com.pelbelia.common.pay.wx;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台接口：按服务器给的 appid 创建 IWXAPI
 */
public class WxApiWrapper {

    private static WxApiWrapper sInstance;
    private String mAppID;
    private IWXAPI mWxApi;

    private WxApiWrapper() {
    }

    public static WxApiWrapper getInstance() {
        if (sInstance == null) {
            synchronized (WxApiWrapper.class) {
                if (sInstance == null) {
                    sInstance = new WxApiWrapper();
                }
            }
        }
        return sInstance;
    }

    public void setAppID(String appID) {
        if (appID != null && !appID.equals(mAppID)) {
            mWxApi = null;
        }
        mAppID = appID;
    }

    /**
     * 当前 appid 的 IWXAPI，没有 appid 时为 null
     */
    public IWXAPI getWxApi(Context context) {
        if (mWxApi == null && mAppID != null && !mAppID.isEmpty()) {
            // Uses the application context, so the cached instance holds no activity.
            mWxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), mAppID, true);
            mWxApi.registerApp(mAppID);
        }
        return mWxApi;
    }
}
